/*
 * Detects once, at class load, whether Context declares getExternalFilesDir(String) and exposes
 * the cached answer.
 */
package com.cyvotia.app390133.cache2;

public final class ExternalFilesCheck {

	private static boolean externalFilesAvailable = false;
	static {
		try {
			Class<?> contextClass = Class.forName("android.content.Context");
			contextClass.getDeclaredMethod("getExternalFilesDir", String.class);
			externalFilesAvailable = true;
		} catch (ClassNotFoundException e) {
			// A missing Context class fails class initialization outright instead of reporting
			// false.
			throw new RuntimeException(e);
		} catch (NoSuchMethodException e) {
			// Do nothing, external files not available on this platform
		}
	}

	public static boolean isExternalFilesAvailable() {
		return externalFilesAvailable;
	}

}
