package com.cyvotia.app390133.module;

import android.content.Context;

import com.cyvotia.app390133.SystemManager;
import com.cyvotia.app390133.log.AndroidLogger;
import com.cyvotia.app390133.log.Logger;

public final class LoggerModule extends ModuleBase {
    private AndroidLogger logger = new AndroidLogger();

    @Override
    protected boolean initialize(Context context) {
        // The logger is created with the module and reset on each start.
        if (logger != null) {
            logger.reset();
        }
        return true;
    }

    public static final Logger getLogger() {
        // Looks up SystemManager.loggerKey, so logging works only while that key maps to a
        // LoggerModule; anything else fails the cast.
        return ((LoggerModule) SystemManager.getInstance().getComponent(SystemManager.loggerKey)).logger;
    }

}
