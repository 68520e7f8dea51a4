/*
 * File-backed persistable that keeps each entry in its own file under the storage module's cache
 * directory, named by getFileName(). getCacheFile() resolves that file once and serves openInput,
 * openOutput, getSize and evict. persist and restore wrap FilePersistable's save and load, logging
 * any exception and returning false.
 */
package com.cyvotia.app390133.cache.store;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.module.LoggerModule;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class AndroidCachePersistable extends FilePersistable implements CachePolicy {
    private File cacheFile;

    /**
     * The path is computed on the first call and kept, so a later change in getFileName()'s result
     * does not move the file.
     */
    public final File getCacheFile(Context context) {
        if ( cacheFile == null ) {
            File rootDir = SystemManager.getInstance().getStorageModule().getStorage().getCacheDir(context);
            cacheFile = new File(rootDir.getAbsolutePath() + System.getProperty("file.separator") + getFileName());
        }

        return cacheFile;
    }

    public abstract String getFileName();

    @Override
    public final long getSize(Context context) {
        File file = getCacheFile(context);
        return (file != null && file.exists()) ? file.length() : 0;
    }

    @Override
    public boolean evict(Context context, boolean hard) {
        if ( hard ) {
            File file = getCacheFile(context);
            if ( file != null && file.exists() ) {
                LoggerModule.getLogger().debug("Deleting file " + file.getAbsolutePath() + " in onRemove()");
                return file.delete();
            }
        }

        return true;
    }

    @Override
    public final boolean persist(Context context) {
        boolean result = false;

        try {
            result = saveToFile(context);
        } catch ( Exception e ) {
            ErrorReporter.logException(e);
        }

        return result;
    }

    /**
     * Any exception from loading is logged and reported as not restored.
     */
    @Override
    public final boolean restore(Context context) {
        boolean result = false;

        try {
            result = loadFromFile(context);
        } catch ( Exception e ) {
            ErrorReporter.logException(e);
        }

        return result;
    }

    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // FileOutputStream truncates an existing file, so every save rewrites it whole.
        return new FileOutputStream(getCacheFile(context));
    }

    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return new FileInputStream(getCacheFile(context));
    }
}
