/*
 * Shows an ad by loading a bundled HTML page into a JavaScript-enabled WebView. The view that
 * create builds must be the one passed to load, because load casts it to WebView. When a callback
 * is given, CustomWebViewClient reports to it once the page finishes.
 */
package com.cyvotia.app390133.ads.custom;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.ads.AdProvider;

import java.security.InvalidParameterException;

/**
 * Ad provider that shows a local HTML ad tag in a WebView.
 */
public final class CustomAdProvider implements AdProvider {
    @Override
    public View create(Activity context, View parent) {
        // A null activity is rejected before any WebView is built.
        if (context == null) {
            throw new InvalidParameterException();
        }
        WebView view = new WebView(context);
        view.getSettings().setJavaScriptEnabled(true);
        return view;
    }

    @Override
    public void load(View view, AdCallback callback) {
        WebView browser = (WebView) view;
        if (browser == null) {
            throw new InvalidParameterException();
        }
        // Without a callback no client is installed, so the WebView keeps its default link
        // handling.
        if (callback != null) {
            browser.setWebViewClient(new CustomWebViewClient(callback, browser.getContext()));
        }
        browser.loadUrl("file:///android_asset/custom_ad_tag.html");
    }
}
