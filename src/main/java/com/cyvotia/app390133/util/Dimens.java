/*
 * Converts density-independent pixels to device pixels using the display metrics' density.
 */
package com.cyvotia.app390133.util;

import com.cyvotia.app390133.SystemManager;

public final class Dimens {
    public static int dpToPx(int dpValue) {
        // Zero returns early without reading the metrics; other values are truncated, so 3 at
        // density 1.5 gives 4.
        if(dpValue==0) {
            return dpValue;
        } else {
            float density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
            return (int)(dpValue * density);
        }
    }
}
