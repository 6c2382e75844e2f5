// Stand-in for Crashlytics (not served by any registry): a plain stand-in that writes the exception
// to the log.
package com.crashlytics.android;

import android.util.Log;

public class Crashlytics {
    public static void logException(Throwable throwable) {
        Log.e("Crashlytics", "logException", throwable);
    }
}
