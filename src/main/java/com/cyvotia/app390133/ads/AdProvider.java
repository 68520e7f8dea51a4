package com.cyvotia.app390133.ads;

import android.app.Activity;
import android.view.View;

/**
 * Defines a concrete ad provider's contract with the manager.
 * @see com.cyvotia.app390133.module.AdModule
 */
public interface AdProvider {

    /**
     * Creates the ad view for the given context and parent view.
     * @param context current activity.
     * @param parent parent view for presentation.
     * @return the ad view, which is later passed to
     *  {@link #load(android.view.View, com.cyvotia.app390133.ads.AdCallback)}.
     */
    public View create(Activity context, View parent);

    /**
     * Initiates ad loading.
     * @param view view, as returned from {@link #create(android.app.Activity, android.view.View)}.
     * @param callback called after the ad content is loaded. May be null.
     */
    public void load(View view, AdCallback callback);

}
