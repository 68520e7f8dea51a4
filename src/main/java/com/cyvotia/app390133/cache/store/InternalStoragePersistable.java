/*
 * FilePersistable that stores its key/value lines in a named file in the app's private internal
 * storage, through Context.openFileOutput and openFileInput.
 */
package com.cyvotia.app390133.cache.store;

import android.content.Context;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.io.OutputStream;

public abstract class InternalStoragePersistable extends FilePersistable {
    private String fileName;

    public InternalStoragePersistable(String fileName) {
        this.fileName = fileName;
    }

    @Override
    protected final OutputStream openOutput(Context context) throws FileNotFoundException {
        // MODE_PRIVATE replaces any existing file rather than appending to it.
        return context.openFileOutput(this.fileName, Context.MODE_PRIVATE);
    }

    @Override
    protected final InputStream openInput(Context context) throws FileNotFoundException {
        return context.openFileInput(this.fileName);
    }

    /**
     * Points at the same file openFileOutput writes, since those files live in getFilesDir(); it
     * does not create the file.
     */
    public final File getFile(Context context) {
        return new File(context.getFilesDir().getAbsolutePath() + System.getProperty("file.separator") + fileName);
    }
}
