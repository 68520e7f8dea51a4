/*
 * Sets up Crittercism with three config values and tracks a session flag across the app's
 * lifecycle. initialize also caches the flurry.id setting. onStart and onStop set and clear
 * sessionStarted when flurry.enabled is on. reportError sends a summary, a cropped stack trace and
 * a type name only while that flag is set, so errors raised before onStart or after onStop are
 * dropped.
 */
package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.config.ConfigManager;
import com.cyvotia.app390133.util.StackTraces;
import com.crittercism.app.Crittercism;

/**
 * Update analytics info with app events. Uses Flurry, and sets up Crittercism.
 */
public final class AnalyticsTracker extends ModuleBase {
    private static final AnalyticsTracker instance = new AnalyticsTracker();

    /**
     * Filled lazily by getFlurryId; while the setting is null, each call reads the config again.
     */
    private String flurryId = null;
    
    /**
     * Set only in onStart and cleared only in onStop, both under the flurry.enabled check.
     */
    private boolean sessionStarted = false;

    @Override
    protected boolean initialize(Context context) {
        /*
         * Caching the Flurry id on startup just guarantees that
         * it exists when we need it later.
         */
        getFlurryId();

        //Crittercism
        String critterismId = SystemManager.getInstance().getConfigModule().getConfigManager().getString("crittercism.id");
        String critterismSubdomain = SystemManager.getInstance().getConfigModule().getConfigManager().getString("crittercism.key");
        String critterismCommitKey = SystemManager.getInstance().getConfigModule().getConfigManager().getString("crittercism.secret");
    	// The three config values are passed as read, with no check for missing settings.
    	Crittercism.init(context.getApplicationContext(), critterismId, critterismSubdomain, critterismCommitKey);
        return true;
    }

    public void reportError(Throwable ex) {
        if(isFlurryEnabled() && sessionStarted) {
            String summary = ex.getMessage();
            // Falls back to the class name when there is no message; for example, a
            // NullPointerException without a message gives "NullPointerException".
            if (summary == null) {
                summary = ex.getClass().getSimpleName();
            }

            String details = StackTraces.getStackTraceString(ex);
            // For example, a 1,000-character trace is cut to its first 255 characters, and shorter
            // traces pass unchanged.
            if(details != null && details.length() > 255) {
                // Crop the details to 255 characters
                details = details.substring(0, 255);
            }

            String type = ex.getClass().getSimpleName();
            com.a.a.e.a(summary, details, type);
        }
    }

    @Override
    public final void onStart(Context context) {
        super.onStart(context);

        if(isFlurryEnabled()) {
            LoggerModule.getLogger().debug("Flurry start session");
            com.a.a.e.a(context, this.getFlurryId());
            sessionStarted = true;
        }
    }

    @Override
    public final void onStop(Context context) {
        super.onStop(context);
        
        // flurry.enabled is read again here, so the flag is cleared only if the setting is still
        // on.
        if(isFlurryEnabled() && sessionStarted) {
            LoggerModule.getLogger().debug("Flurry end session");
            com.a.a.e.a(context);
            sessionStarted = false;
        }
    }

    /**
     * Caches the first non-null value, so later calls skip the config lookup.
     */
    private final String getFlurryId() {
        if( this.flurryId == null)
            this.flurryId = SystemManager.getInstance().getConfigModule().getConfigManager().getString("flurry.id");
        return this.flurryId;
    }

    /**
     * Returns false when no config manager is available, which turns off the session and error
     * calls.
     */
    private static boolean isFlurryEnabled() {
        final ConfigManager settings = SystemManager.getInstance().getConfigModule().getConfigManager();
        if(settings != null) {
            return settings.getBoolean("flurry.enabled");
        } else {
            return false;
        }
    }

}
