/*
 * Uses the app cache folder from Context.getExternalCacheDir() and creates it if it is absent. It
 * defers to the parent class when Storage.isExternalStorageMounted() is false, when that call
 * returns null, or when creating the folder fails. Whatever is chosen is kept in cacheDir for
 * later calls.
 */
package com.cyvotia.app390133.cache2;

import android.content.Context;

import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Storage;

import java.io.File;

public final class ExternalCacheDirProvider extends ExternalDataCacheDir {

	@Override
	public final File getCacheDir(Context context) {
		if (cacheDir == null) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = context.getExternalCacheDir();
				if (cacheDir != null && !cacheDir.exists()) {
					if (!cacheDir.mkdirs()) {
						LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
						// clear the field so the parent computes its own path instead of returning this one
						cacheDir = null;
						cacheDir = super.getCacheDir(context);
					}
				} else if (cacheDir == null) {
					cacheDir = super.getCacheDir(context);
				}
			} else {
				cacheDir = super.getCacheDir(context);
			}
		}
		return cacheDir;
	}

}
