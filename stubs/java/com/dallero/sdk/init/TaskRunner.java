// Stand-in for the Dallero ad SDK's task runner (not served by any registry): the ad network's
// scheduled tasks are not rebuilt, so the run is only logged.
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.logging.Logger;

public class TaskRunner {

    public static void run(Context context) {
        Logger.log("tasks run " + context.getPackageName());
    }
}
