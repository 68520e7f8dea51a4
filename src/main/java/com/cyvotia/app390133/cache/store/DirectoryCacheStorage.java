/*
 * CacheStorage that keeps its file in the storage module's cache directory, the same place
 * AndroidCachePersistable keeps its per-entry files.
 */
package com.cyvotia.app390133.cache.store;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;

import java.io.File;

public final class DirectoryCacheStorage extends CacheStorage {
    public DirectoryCacheStorage(String fileName) {
        super(fileName);
    }

    @Override
    public final File getDirectory(Context context) {
        return SystemManager.getInstance().getStorageModule().getStorage().getCacheDir(context);
    }
}
