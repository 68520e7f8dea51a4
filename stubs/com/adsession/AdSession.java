// Stand-in for an ad SDK session: plain, shows and fetches nothing; records the start call.
package com.adsession;

import android.app.Activity;

/** Ad network session, started once per main screen with the app's ad id. */
public final class AdSession {
    private String adId;
    private boolean started;

    public void start(Activity activity, String adId) {
        this.adId = adId;
        started = true;
    }

    public boolean isStarted() {
        return started;
    }

    public String getAdId() {
        return adId;
    }
}
