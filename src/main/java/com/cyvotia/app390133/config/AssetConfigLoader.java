/*
 * Opens the named asset, parses it with Json.readJson into an AppConfig, and closes the stream in
 * finally, so it is released even when parsing throws.
 */
package com.cyvotia.app390133.config;

import android.content.Context;

import com.cyvotia.app390133.util.Json;

import java.io.IOException;
import java.io.InputStream;

import org.json.JSONException;

/**
 * Reads the app config bundled as an asset.
 */
public final class AssetConfigLoader {
    private final String assetName;

    public AssetConfigLoader(String assetName) {
        this.assetName = assetName;
    }

    public AppConfig load(Context context) throws IOException, JSONException {
        InputStream in = context.getAssets().open(assetName);
        try {
            return new AppConfig(context, Json.readJson(in));
        } finally {
            in.close();
        }
    }
}
