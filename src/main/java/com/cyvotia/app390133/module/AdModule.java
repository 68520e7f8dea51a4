/*
 * Registers the debug, millennial and custom ad providers by name and routes view creation and
 * loading to the one the app config names. initialize also derives adsEnabled from the ads.enabled
 * setting, a non-blank provider name and current connectivity, which needs ConfigModule started
 * first. createAdView and loadAd look the provider up again on each call, so the configured name
 * must still match when the created view is later passed to load.
 */
package com.cyvotia.app390133.module;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.ads.AdProvider;
import com.cyvotia.app390133.ads.custom.CustomAdProvider;
import com.cyvotia.app390133.ads.debug.DebugAdProvider;
import com.cyvotia.app390133.ads.millennial.MillennialAdProvider;
import com.cyvotia.app390133.util.ConnectivityUtil;
import com.cyvotia.app390133.util.Strings;

import java.util.Map;
import java.util.TreeMap;

/**
 * Loads and registers ad providers.
 */
public final class AdModule extends ModuleBase {

    private final Map providers;
    private boolean adsEnabled = true;

    public AdModule() {
        providers = new TreeMap();
    }

    @Override
    protected boolean initialize(Context context) {
        providers.put("debug", new DebugAdProvider());
        providers.put("millennial", new MillennialAdProvider());
        providers.put("custom", new CustomAdProvider());
        // All three conditions must hold; for example, with ads.enabled true and a provider named
        // but the device offline, ads are disabled.
        adsEnabled = SystemManager.getInstance().getConfigModule().getConfigManager().getBoolean("ads.enabled")
                && !Strings.isNullOrBlank(SystemManager.getInstance().getConfigModule().getConfig().getAdProvider())
                && ConnectivityUtil.isOnline(context);
        return true;
    }

    private AdProvider findProvider(String name) {
        return (AdProvider) providers.get(name);
    }

    public void loadAd(View target, AdCallback callback) {
        // An unknown or missing provider name makes this a no-op, and the callback is not called.
        AdProvider provider = findProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdProvider());
        if (provider != null) {
            provider.load(target, callback);
        }
    }

    public View createAdView(Activity context, View parent) {
        AdProvider provider = findProvider(SystemManager.getInstance().getConfigModule().getConfig().getAdProvider());
        // With no matching provider a plain empty View stands in, so callers always get a non-null
        // view to place.
        return provider != null ? provider.create(context, parent) : new View(context);
    }

    public boolean isAdsEnabled() {
        return adsEnabled;
    }

}
