package com.cyvotia.app390133.module;

import android.content.Context;
import android.os.Build;

import com.cyvotia.app390133.cache2.CacheDirProvider;
import com.cyvotia.app390133.cache2.ExternalCacheDirProvider;
import com.cyvotia.app390133.cache2.ExternalDataCacheDir;

/**
 * Provides preferred application storage device and  location for caches
 * and other data.
 */
public final class StorageModule extends ModuleBase {

    private CacheDirProvider storage;

    @Override
    protected boolean initialize(Context context) {
        // A provider kept from an earlier start is reused; release clears it, so the next start
        // chooses again.
        if (storage == null) {
            // Try api8 first
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ECLAIR_MR1) {
                storage = new ExternalCacheDirProvider();//SDK 8
            }
            // Drop back to api 7
            else {
                storage = new ExternalDataCacheDir();
            }
        }
        return true;
    }

    @Override
    protected void release(Context context) {
        storage = null;
    }

    public CacheDirProvider getStorage() {
        return storage;
    }
}
