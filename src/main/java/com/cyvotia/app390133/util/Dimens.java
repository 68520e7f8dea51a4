package com.cyvotia.app390133.util;

import com.cyvotia.app390133.SystemManager;

public final class Dimens {
    public static int dpToPx(int pixelValue) {
        if(pixelValue==0) {
            return pixelValue;
        } else {
            float density = SystemManager.getInstance().getDisplayModule().getMetrics().density;
            return (int)(pixelValue * density);
        }
    }
}
