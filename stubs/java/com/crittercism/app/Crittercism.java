package com.crittercism.app;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Crittercism crash-reporting service, which is not run here: it sends nothing
 * and only notes the app id it was started with.
 */
public final class Crittercism {

    /**
     * This only logs; the real Crittercism library starts crash reporting for the app.
     */
    public static void initialize(Context context, String appId) {
        Log.i("Crittercism", "crash reports for " + appId + " stay on this device");
    }
}
