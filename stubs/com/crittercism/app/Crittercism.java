// Stand-in for the Crittercism crash-report SDK: plain, sends nothing; records the init call.
package com.crittercism.app;

import android.content.Context;

/** Crash reporting entry point. */
public final class Crittercism {
    private static String appId;
    private static boolean initialized;

    public static void init(Context context, String appId, String subdomain, String commitKey) {
        Crittercism.appId = appId;
        initialized = true;
    }

    public static boolean isInitialized() {
        return initialized;
    }

    public static String getAppId() {
        return appId;
    }
}
