package com.cyvotia.app390133.ads;

/**
 * Callback interface for being notified when an ad has loaded.
 */
public interface AdCallback {

    /**
     * Called upon ad data having been loaded into the UI.
     */
    public void onLoaded();

}
