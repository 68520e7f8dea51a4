/*
 * Process-wide singleton over one Properties table. Until initialize loads the settings.properties
 * asset, the table is empty, so every getter returns its default.
 */
package com.cyvotia.app390133.config;

import android.content.Context;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Typed application settings, read from the settings.properties asset; a missing key gives the
 * caller's default (false, 0 or null when none is passed).
 */
public final class ConfigManager {
    private static final ConfigManager instance = new ConfigManager();
    private final Properties settings = new Properties();

    public static ConfigManager getInstance() {
        return instance;
    }

    public void initialize(Context context) throws IOException {
        InputStream in = context.getAssets().open("settings.properties");
        try {
            // Calling initialize again loads into the same table: keys in the new load overwrite
            // matching keys, and the other keys stay.
            settings.load(in);
        } finally {
            in.close();
        }
    }

    public boolean getBoolean(String key) {
        // Boolean.parseBoolean gives true only for "true", in any case; a missing key or any other
        // text gives false.
        return Boolean.parseBoolean(settings.getProperty(key));
    }

    public int getInt(String key, int defaultValue) {
        String value = settings.getProperty(key);
        // A present but non-numeric value throws NumberFormatException instead of falling back to
        // the default.
        return value == null ? defaultValue : Integer.parseInt(value);
    }

    public long getLong(String key, long defaultValue) {
        String value = settings.getProperty(key);
        return value == null ? defaultValue : Long.parseLong(value);
    }

    public float getFloat(String key) {
        // A missing key parses "0", giving 0.0f; a present non-numeric value throws
        // NumberFormatException.
        return Float.parseFloat(settings.getProperty(key, "0"));
    }

    public String getString(String key) {
        return settings.getProperty(key);
    }

    public String getString(String key, String defaultValue) {
        return settings.getProperty(key, defaultValue);
    }
}
