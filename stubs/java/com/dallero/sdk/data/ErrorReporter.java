// Stand-in for the Dallero ad SDK's error reporter (not served by any registry): stores an error record
// for InternalChecking to sync.
package com.dallero.sdk.data;

import android.content.Context;

import com.dallero.sdk.logging.Logger;

import java.util.Date;

public class ErrorReporter {

    public static void reportException(Context context, Throwable e, String tag, String method) {
        Logger.log(tag + "." + method + ": " + e, 5);
        AppDataHub.getInstance(context).getErrorStore().add(tag + "." + method + ": " + e);
    }

    // The whole difference in each unit: {days, hours, minutes, seconds}.
    public static long[] getDifference(Date start, Date end) {
        long millis = end.getTime() - start.getTime();
        return new long[]{millis / 86400000, millis / 3600000, millis / 60000, millis / 1000};
    }
}
