package com.cyvotia.app390133.ads.debug;

import android.app.Activity;
import android.view.View;
import android.widget.ImageView;

import com.cyvotia.app390133.R;
import com.cyvotia.app390133.ads.AdCallback;
import com.cyvotia.app390133.ads.AdProvider;

/**
 * Implements a simple ad provider that displays a debugging image.
 */
public final class DebugAdProvider implements AdProvider {
    @Override
    public View create(Activity context, View parent) {
        // The banner is a bundled drawable, so the view is complete once created and load() has
        // nothing to fetch.
        ImageView img = new ImageView(context);
        img.setImageResource(R.drawable.banner);
        return img;
    }

    @Override
    public void load(View view, AdCallback callback) {
        // Notify debug banner has "loaded" (ie: is already present...)
        if (callback != null) {
            callback.onLoaded();
        }
    }
}
