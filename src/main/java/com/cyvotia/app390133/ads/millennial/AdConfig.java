/*
 * Holds the ad type, slot, timeout and parameter table that MillennialAdProvider reads back to
 * construct an MMAdView. The timeout has no setter and so stays -1 for every instance; freeze only
 * sets the private frozen flag.
 */
package com.cyvotia.app390133.ads.millennial;

import java.util.Hashtable;

/**
 * Ad configuration container. Holds the values passed to the ad view.
 */
public final class AdConfig {

    private String type;
    private String slot;
    private int timeout = -1;
    private Hashtable params;

    private boolean frozen = false;

    public AdConfig() {
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public int getTimeout() {
        return timeout;
    }

    public Hashtable getParams() {
        return params;
    }

    public void setParams(Hashtable params) {
        this.params = params;
    }

    /**
     * Marks this configuration as frozen.
     */
    public void freeze() {
        frozen = true;
    }
}
