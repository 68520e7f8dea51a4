/*
 * Saves a whole Cache to one gzip-compressed file under getDirectory() and reads it back. Each
 * line holds one entry: the HashUtils-encoded class name, '|', then comma-separated encoded
 * key:value pairs from toMap(). load() clears the cache, recreates each object by reflection,
 * feeds it to fromMap() and puts it under its own key, deleting the file on any error. save()
 * moves the old file to a _tmp path first and moves it back if writing throws an IOException.
 */
package com.cyvotia.app390133.cache.store;

import android.content.Context;

import com.cyvotia.app390133.cache.Cache;
import com.cyvotia.app390133.cache.CachePolicy;
import com.cyvotia.app390133.module.LoggerModule;
import com.cyvotia.app390133.util.HashUtils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

public abstract class CacheStorage {
    private final String entrySeparator = "|";
    private final String keyValueSeparator = ":";
    private final String fieldSeparator = ",";
    /**
     * Never changed in this class, so both load and save always use gzip.
     */
    private boolean compressed = true;
    private String fileName;

    public CacheStorage(String fileName) {
        this.fileName = fileName;
    }

    public final void load(Context context, Cache cache) throws IOException, ClassNotFoundException, IllegalAccessException, InstantiationException {
        InputStream inputStream = null;
        boolean corrupted = false;

        // Clearing first means a missing or empty file leaves the cache empty.
        cache.clear();

        String filePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        File persistanceFile = new File(filePath);
        if (persistanceFile.exists() && persistanceFile.length() > 0) {
            try {
                inputStream = new FileInputStream(persistanceFile);

                if (compressed) {
                    inputStream = new GZIPInputStream(inputStream);
                }

                InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
                BufferedReader bufferedReader = new BufferedReader(inputStreamReader);

                String line = bufferedReader.readLine();
                Map map = new HashMap();

                // Reading stops at end of file or at the first blank line; any lines after a blank
                // one are ignored.
                while (line != null && line.trim().length() > 0) {
                    MapPersistable persistable;

                    map.clear();

                    // A limit of -1 keeps empty trailing parts: an entry without fields, or a field
                    // with an empty value.
                    String[] elements = line.split("\\" + entrySeparator, -1);
                    // The class must have an accessible no-argument constructor and implement both
                    // MapPersistable and CachePolicy, or the entry fails and the file is purged.
                    persistable = (MapPersistable) Class.forName(new String(HashUtils.decode(elements[0]))).newInstance();

                    // This split has no limit, so trailing empty fields are dropped. An empty
                    // field part still yields one empty element, which the check below skips.
                    String[] fields = elements[1].split("\\" + fieldSeparator);

                    // An entry written with no fields is put in the cache without a fromMap() call
                    // and keeps its constructor defaults.
                    if (elements[1].length() > 0) {
                        for (int i = 0; i < fields.length; i++) {
                            // For example, the field "a:" splits into ["a", ""], so a value saved
                            // as null comes back as an empty part rather than a missing one.
                            String[] keyValue = fields[i].split("\\" + keyValueSeparator, -1);

                            map.put(new String(HashUtils.decode(keyValue[0])),
                                    new String(HashUtils.decode(keyValue[1])));
                        }

                        persistable.fromMap(map);
                    }

                    cache.put(((CachePolicy) persistable).getKey(), (CachePolicy) persistable);

                    line = bufferedReader.readLine();
                }
            } catch (Exception e) {
                // Any failure marks the file as corrupted; the finally block then deletes it
                // before the exception propagates, so the next load starts from nothing.
                corrupted = true;
                throw e;
            } finally {
                if (inputStream != null) {
                    inputStream.close();
                }

                if (corrupted) {
                    LoggerModule.getLogger().warn("Possible cache file corruption, purging cache");
                    persistanceFile.delete();
                }
            }
        }
    }

    /**
     * Synchronized on this storage instance, so two saves through it never interleave their
     * renames and writes.
     */
    public final synchronized void save(Context context, Cache cache) throws IOException {
        File persistanceFile = null, tmpFile = null;
        OutputStream outputStream = null;

        Set keys = cache.getKeys();

        String filePath = getDirectory(context).getAbsolutePath() + System.getProperty("file.separator") + fileName;
        String tmpPath = filePath + "_tmp";

        try {
            persistanceFile = new File(filePath);

            // Switch filenames to store the file in a temp location in case of error
            if (persistanceFile != null && persistanceFile.exists()) {
                tmpFile = new File(tmpPath);
                if (tmpFile != null && tmpFile.exists() && !tmpFile.delete()) {
                    throw new IOException("Could not delete temp file [" + tmpPath + "]");
                } else if (!persistanceFile.renameTo(tmpFile)) {
                    // Throw an exception to avoid overwriting the last good copy
                    throw new IOException("Could not rename store file [" + filePath + "] to temp file [" + tmpPath + "]");
                }
            }

            // The stream writes a new file; the last good copy, if any, waits at the temp path.
            outputStream = new FileOutputStream(persistanceFile);

            if (compressed) {
                outputStream = new GZIPOutputStream(outputStream);
            }

            StringBuilder line = new StringBuilder();
            for (Object k : keys) {
                MapPersistable persistable = (MapPersistable) cache.get((Comparable) k);

                // Keys whose value is no longer in the cache are skipped.
                if (persistable != null && persistable instanceof MapPersistable) {
                    Map map = persistable.toMap();
                    Set subKey = map.keySet();

                    // The class name is the first element, to create the right object on load
                    line.append(HashUtils.encode(persistable.getClass().getName().getBytes()));
                    line.append("|");

                    String key;
                    String value;

                    int counter = 0;
                    for (Object subK : subKey) {
                        key = (String) subK;
                        // Commas go only between pairs, as in C|k1:v1,k2:v2, with each part
                        // encoded.
                        if (counter > 0) {
                            line.append(",");
                        }

                        value = (String) map.get(key);
                        line.append(HashUtils.encode(key.getBytes()));
                        line.append(":");

                        // A null value writes nothing after the colon, which load reads back as an
                        // empty part.
                        if (value != null) {
                            line.append(HashUtils.encode(value.getBytes()));
                        }

                        counter++;
                    }

                    outputStream.write(line.toString().getBytes());
                    outputStream.write(System.getProperty("line.separator").getBytes());
                }

                // Reset for every key, including skipped ones, so no text carries over to the next
                // line.
                line.delete(0, line.length());
            }

            outputStream.flush();
        } catch (IOException e) {
            // Swap back the good copy
            if (tmpFile != null && persistanceFile != null) {
                // The earlier file is moved back if a copy was set aside, replacing the partial new
                // file.
                if (tmpFile.exists() && (!persistanceFile.exists() || persistanceFile.delete())) {
                    tmpFile.renameTo(persistanceFile);
                }
            }

            throw e;
        } finally {
            if (outputStream != null) {
                outputStream.close();
            }

            // After a successful write, the set-aside copy is no longer needed and is removed.
            if (tmpFile != null && tmpFile.exists()) {
                tmpFile.delete();
            }
        }

    }

    /**
     * Both load and save resolve fileName against this directory.
     */
    public abstract File getDirectory(Context context);
}
