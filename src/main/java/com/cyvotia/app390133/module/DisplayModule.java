/*
 * Captures the default display's metrics and the app Resources when started and hands them out
 * afterwards. The metrics are filled once in initialize and not refreshed, so callers such as
 * MillennialAdProvider see the values from that moment.
 */
package com.cyvotia.app390133.module;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

/**
 * Loads and stores display information, such as metrics and
 * screen configuration.
 */
public final class DisplayModule extends ModuleBase {

    private DisplayMetrics metrics;
    private Resources resources;

    @Override
    protected boolean initialize(Context context) {
        boolean ret = true;
        metrics = new DisplayMetrics();
        Display display = ((WindowManager) context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
        display.getMetrics(metrics);
        resources = context.getResources();
        return ret;
    }

    public DisplayMetrics getMetrics() {
        return metrics;
    }

    public Resources getResources() {
        return resources;
    }

}
