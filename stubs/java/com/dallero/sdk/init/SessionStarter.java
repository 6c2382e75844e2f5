// Stand-in for the Dallero ad SDK's session starter (not served by any registry): the ad network is
// not rebuilt, so the start is only logged.
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.logging.Logger;

public class SessionStarter {

    public static void start(Context context) {
        Logger.log("session start " + context.getPackageName());
    }
}
