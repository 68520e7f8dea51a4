package com.cyvotia.app390133.cache.store;

import android.content.Context;

import com.cyvotia.app390133.util.HashUtils;
import com.cyvotia.app390133.util.Streams;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * Stores toMap() as one line per entry: the key and the value, each encoded with HashUtils and
 * joined by a colon.
 */
public abstract class FilePersistable extends AbstractPersistable {
    /**
     * Reads the key/value lines written by saveToFile and passes them to fromMap.
     */
    public boolean loadFromFile(Context context) throws IOException {
        InputStream input = null;

        try {
            input = openInput(context);
            // A null stream counts as nothing stored.
            if ( input == null ) {
                return false;
            }

            String[] values;
            Map map = new HashMap();

            // Load all our key/value pairs encoded as each line as k:v
            for (String k : Streams.readLines(input, "UTF-8")) {
                // A line with no colon makes values[1] throw, and the exception reaches the
                // caller.
                values = k.split(":");
                map.put( HashUtils.decodeToString(values[0]), HashUtils.decodeToString(values[1]) );
            }

            fromMap(map);
        } finally {
            // The stream is closed even when parsing or fromMap throws.
            if (input != null) {
                input.close();
            }
        }

        return true;
    }

    /**
     * Write the key/value list of this to a file.  If there's a problem with creating or appending
     * to this file, toss an Exception up to the caller and let them deal with it.
     *
     * @param context The Android context used for some operations
     * @return always false
     * @throws java.io.IOException If writing the file fails.
     */
    public boolean saveToFile(Context context) throws IOException  {
        boolean result = false;

        OutputStream output = null;

        try {
            output = openOutput(context);

            String value;
            Map map = toMap();
            Set<String> keys = map.keySet();
            for (String key : keys) {
                value = (String) map.get(key);
                // Null values are skipped, so after a reload those keys are absent rather than
                // mapped to null.
                if (value != null) {
                    output.write( HashUtils.encodeToBytes(key.getBytes()) );
                    output.write(":".getBytes());
                    output.write( HashUtils.encodeToBytes(value.getBytes()) );
                    output.write("\n".getBytes());
                }
            }

            output.flush();
        } finally {
            if (output != null) {
                output.close();
            }
        }

        return result;
    }

    protected abstract OutputStream openOutput(Context context) throws FileNotFoundException;
    protected abstract InputStream openInput(Context context) throws FileNotFoundException;
}
