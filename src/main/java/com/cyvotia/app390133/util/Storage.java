/*
 * Reports whether primary external storage is currently mounted with read and write access.
 */
package com.cyvotia.app390133.util;

import android.os.Environment;

public final class Storage
{
	
	public static final boolean isExternalStorageMounted()
	{
		String state = Environment.getExternalStorageState();
		return android.os.Environment.MEDIA_MOUNTED.equals(state);
	}

}
