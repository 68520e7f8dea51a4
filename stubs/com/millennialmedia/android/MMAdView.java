// Stand-in for the Millennial Media ad SDK's MMAdView: plain, fetches and shows no ad; counts the ad requests.
package com.millennialmedia.android;

import android.app.Activity;
import android.view.View;

import java.util.Hashtable;

/** Ad banner view for one ad type and slot. */
public class MMAdView extends View {
    private final String adType;
    private final String slot;
    private int adCalls;

    public MMAdView(Activity context, String adType, String slot, int timeout, Hashtable params) {
        super(context);
        this.adType = adType;
        this.slot = slot;
    }

    public void callForAd() {
        adCalls++;
    }

    public int getAdCalls() {
        return adCalls;
    }

    public String getAdType() {
        return adType;
    }

    public String getSlot() {
        return slot;
    }
}
