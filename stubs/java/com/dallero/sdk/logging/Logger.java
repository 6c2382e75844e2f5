// Stand-in for the Dallero ad SDK's logger (not served by any registry): writes to android.util.Log.
package com.dallero.sdk.logging;

import android.util.Log;

public class Logger {
    private static final String TAG = "Dallero";

    public static void log(String message) {
        Log.d(TAG, message);
    }

    public static void log(String message, int level) {
        Log.println(level, TAG, message);
    }

    public static void debug(String message, int level) {
        Log.println(level, TAG, message);
    }
}
