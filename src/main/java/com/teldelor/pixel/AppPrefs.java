/*
 * Stores launch and scan state in one private SharedPreferences file named "prefs", opened lazily
 * from the application context on first use and shared by every accessor. isFirstLaunch reads true
 * until markFirstLaunchDone runs, and getLastScanTime reads 0 until a time is set.
 */
package com.teldelor.pixel;

import android.content.Context;
import android.content.SharedPreferences;

public final class AppPrefs {
    private static final Object lock = new Object();
    private static SharedPreferences prefs;

    private static SharedPreferences getPrefs() {
        synchronized(lock) {
            if (prefs == null) {
                prefs = MainApplication.getAppContext().getSharedPreferences("prefs", Context.MODE_PRIVATE);
            }
        }

        return prefs;
    }

    public static boolean isFirstLaunch() {
        return getPrefs().getBoolean("is_first_launch", true);
    }

    public static void markFirstLaunchDone() {
        getPrefs().edit().putBoolean("is_first_launch", false).apply();
    }

    public static long getLastScanTime() {
        return getPrefs().getLong("last_scan_time", 0);
    }

    public static void setLastScanTime(long epoch) {
        // commit writes synchronously, unlike apply above, so the time is persisted before this
        // returns.
        getPrefs().edit().putLong("last_scan_time", epoch).commit();
    }

}
