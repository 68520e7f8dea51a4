/*
 * Contract for choosing the directory where cached files go.
 */
package com.cyvotia.app390133.cache2;

import android.content.Context;

import java.io.File;

public interface CacheDirProvider {

	public File getCacheDir(Context context);
	
}
