/*
 * Loads the app configuration on start in a fixed order. The ConfigManager settings come first,
 * then the bundled config.json asset. When the live setting is on, a LiveConfig then fetches a
 * newer copy from the URL and key named in the asset config. Other modules read the resulting
 * AppConfig and ConfigManager during their own initialize, so this module has to start before
 * them.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.config.AppConfig;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.config.LiveConfig;
import com.cyvotia.app390133.config.AssetConfigLoader;
import com.cyvotia.app390133.download.FallbackDownloader;
import com.cyvotia.app390133.download.HttpClientDownloader;
import com.cyvotia.app390133.download.UrlDownloader;

import java.io.IOException;

import org.json.JSONException;

/**
 * Loads the application's configuration and makes it available for any
 * object in the app.
 */
public final class ConfigModule extends ModuleBase {
    private AppConfig config;
    private ConfigManager configManager;
    private FallbackDownloader downloader;

    @Override
    protected boolean initialize(Context context) throws IOException, JSONException {
        // Loading happens on the first start and again only after release has cleared the fields.
        if (config == null || configManager == null) {
            configManager = ConfigManager.getInstance();
            // The manager is initialized first because both the live flag and the max life below
            // are read from it.
            configManager.initialize(context);
            config = new AssetConfigLoader("config.json").load(context);
            if (configManager.getBoolean("config.live.enabled")) {
                String configUrl = config.getLiveUrl();
                String code = config.getLiveKey();
                LiveConfig liveConfig = new LiveConfig("config.json", configUrl, code);
                liveConfig.initialize(context);
                // Downloads try the HttpClient downloader and fall back to the URL downloader; the
                // field keeps it so release can free it.
                downloader = new FallbackDownloader(new HttpClientDownloader(context), new UrlDownloader(context));
                downloader.init(context);
                liveConfig.setDownloader(downloader);
                // -1 is used when config.max.life is not set.
                liveConfig.setMaxLife(configManager.getLong("config.max.life", -1L));
                // The live result replaces the asset config.
                config = liveConfig.load(context);
            }
        }
        return true;
    }

    @Override
    protected void release(Context context) {
        configManager = null;
        config = null;
        if (downloader != null) {
            downloader.release(context);
        }
    }

    public AppConfig getConfig() {
        return config;
    }

    public ConfigManager getConfigManager() {
        return configManager;
    }

}
