package com.cyvotia.app390133.cache2;

import android.content.Context;

import java.io.File;

/**
 * Falls back to the application's internal cache directory.
 */
public class CacheDirBase implements CacheDirProvider {

	@Override
	public File getCacheDir(Context context) {
		return context.getCacheDir();
	}
}
