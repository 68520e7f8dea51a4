/*
 * Resolves a cache folder under shared external storage, building a path such as
 * <storage>/Android/data/a.b/cache/ for package a.b, and keeps the result. It defers to the parent
 * class when storage is not mounted or the folder cannot be created.
 */
package com.cyvotia.app390133.cache2;

import android.content.Context;
import android.os.Environment;

import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.Storage;

import java.io.File;

public class ExternalDataCacheDir extends CacheDirBase {
	
	/**
	 * Cached result; once set, later calls return it without checking storage again.
	 */
	protected File cacheDir = null;

	@Override
	public File getCacheDir(Context context) {
		if (cacheDir == null) {
			if (Storage.isExternalStorageMounted()) {
				cacheDir = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/Android/data/" + context.getPackageName() + "/cache/");
				if (!cacheDir.exists() && !cacheDir.mkdirs()) {
					LoggerModule.getLogger().warn("Failed to create cache path [" + cacheDir + "]");
					cacheDir = super.getCacheDir(context);
				}
			} else
				cacheDir = super.getCacheDir(context);
		}
		return cacheDir;
	}
}
