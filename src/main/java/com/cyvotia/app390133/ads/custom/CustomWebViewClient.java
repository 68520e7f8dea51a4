/*
 * Reports an ad page's first completed load to an AdCallback at most once, and sends every link
 * the page navigates to out of the WebView. pageLoaded is shared by the finish and error handlers,
 * so whichever fires first decides; after an error, the callback is never called.
 */
package com.cyvotia.app390133.ads.custom;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvotia.app390133.ads.AdCallback;

/**
 * WebViewClient that notifies an {@link AdCallback} about having finished loading an ad
 * inside a {@link android.webkit.WebView}.
 */
final class CustomWebViewClient extends WebViewClient {

    private final AdCallback callback;
    private final Context ctx;
    private boolean pageLoaded = false;

    public CustomWebViewClient(AdCallback callback, Context ctx) {
        this.callback = callback;
        this.ctx = ctx;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Returning true keeps the WebView on the ad page while the URL opens through an
        // ACTION_VIEW intent started from the stored context.
        Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        ctx.startActivity(browserIntent);
        return true;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        if (!pageLoaded) {
            pageLoaded = true;
            callback.onLoaded();
        }
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description,
                                String failingUrl) {
        // Marking the page as loaded here makes a later onPageFinished skip the callback.
        if (!pageLoaded) {
            pageLoaded = true;
        }
    }
}
