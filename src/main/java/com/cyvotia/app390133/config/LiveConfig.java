/*
 * Loads an AppConfig in three tiers: a fresh download, then the copy kept in the files directory,
 * then the bundled asset. initialize must run before load, because it sets the kept file, and
 * setDownloader must be called too; both fields are null until then. A download is attempted only
 * when the kept copy is missing or too old.
 */
package com.cyvotia.app390133.config;

import android.content.Context;

import com.cyvotia.app390133.download.FallbackDownloader;
import com.cyvotia.app390133.error.ErrorReporter;
import com.cyvotia.app390133.util.Json;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import org.json.JSONException;

/**
 * Config downloaded from url + key and kept in a file for the max life (ms; 0 or less: no age
 * limit). A failed download falls back to the kept copy, then to the bundled asset.
 */
public final class LiveConfig {
    private final String assetName;
    private final String url;
    private final String key;
    private FallbackDownloader downloader;
    private long maxLife = -1L;
    private File file;

    public LiveConfig(String assetName, String url, String key) {
        this.assetName = assetName;
        this.url = url;
        this.key = key;
    }

    public void initialize(Context context) {
        file = new File(context.getFilesDir(), "live-" + assetName);
    }

    public void setDownloader(FallbackDownloader downloader) {
        this.downloader = downloader;
    }

    public void setMaxLife(long maxLife) {
        this.maxLife = maxLife;
    }

    public AppConfig load(Context context) throws IOException, JSONException {
        // For example, with maxLife 3600000 a file modified two hours ago is refetched. The
        // default of -1 never expires a kept file.
        if (!file.exists() || (maxLife > 0 && System.currentTimeMillis() - file.lastModified() > maxLife)) {
            // The download goes to a separate .part file, so a bad or partial download never
            // overwrites the kept copy.
            File part = new File(file.getPath() + ".part");
            OutputStream out = new FileOutputStream(part);
            int status;
            try {
                status = downloader.fetch(url + key, out, null);
            } finally {
                out.close();
            }
            // The status is accepted only when bit 0x01000000 is set and bit 0x10000000 is clear.
            // For example, 0x01000000 passes and 0x11000000 fails.
            if ((status & 0x11000000) == 0x01000000) {
                try {
                    AppConfig config = read(context, part);
                    // The download is moved into place only after it has parsed as a config.
                    part.renameTo(file);
                    return config;
                } catch (JSONException e) {
                    ErrorReporter.logException(e);
                }
            }
            // Reached when the status check fails or the download did not parse as JSON; loading
            // then falls through to the kept copy.
            part.delete();
        }
        // If the refresh failed, this can be a stale copy. A copy that does not parse is logged
        // and skipped in favour of the asset.
        if (file.exists()) {
            try {
                return read(context, file);
            } catch (JSONException e) {
                ErrorReporter.logException(e);
            }
        }
        // This is the last tier, so errors reading the asset reach the caller.
        return new AssetConfigLoader(assetName).load(context);
    }

    private static AppConfig read(Context context, File source) throws IOException, JSONException {
        InputStream in = new FileInputStream(source);
        try {
            return new AppConfig(context, Json.readJson(in));
        } finally {
            in.close();
        }
    }
}
