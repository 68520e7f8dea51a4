/*
 * Builds an MMAdView from app configuration and asks it for an ad. create fills an AdConfig with
 * the ad type from the app config, a slot name and a width/height parameter table. It then passes
 * those values to the MMAdView constructor and gives the view a fresh id under the parent. load
 * requests the ad and reports loading straight away.
 */
package com.cyvotia.app390133.ads.millennial;

import android.app.Activity;
import android.view.View;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.ads.AdProvider;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.util.Dimens;
import com.cyvotia.app390133.util.Views;
import com.millennialmedia.android.MMAdView;

import java.util.Hashtable;

/**
 * Implements ad integration for Millennial Media network.
 */
public final class MillennialAdProvider implements AdProvider {
    @Override
    public View create(Activity context, View parent) {
        AdConfig adConfig = new AdConfig();
        ConfigManager config = SystemManager.getInstance().getConfigModule().getConfigManager();
        // The slot comes from ads.millennial.type and defaults to MMBannerAdBottom; the height
        // setting defaults to 53 dp.
        String tag = config.getString("ads.millennial.type", "MMBannerAdBottom");
        int height = config.getInt("ads.raw.height", 53);

        adConfig.setType(SystemManager.getInstance().getConfigModule().getConfig().getAdType());
        adConfig.setSlot(tag);
        adConfig.freeze();

        final Hashtable params = new Hashtable();
        // Width is the full display width in pixels from DisplayModule, so that module must be
        // started before create runs; height is converted from dp to pixels.
        params.put("width", String.valueOf(SystemManager.getInstance().getDisplayModule().getMetrics().widthPixels));
        params.put("height", String.valueOf(Dimens.dpToPx(height)));
        adConfig.setParams(params);

        MMAdView adView = new MMAdView(context, adConfig.getType(), adConfig.getSlot(), adConfig.getTimeout(), adConfig.getParams());
        adView.setId(Views.nextViewId(parent));
        return adView;
    }

    @Override
    public void load(View view, AdCallback callback) {
        ((MMAdView) view).callForAd();
        // The callback fires right after callForAd returns, without waiting for ad content.
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
