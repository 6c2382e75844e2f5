// Stand-in for the Dallero ad SDK's init notifier (not served by any registry): the stand-in network's
// init has succeeded, so each callback gets 5001 at once.
package com.dallero.sdk.core.network;

import android.content.Context;

public class InitNotifier {

    public static void register(Context context, InitCallback callback) {
        callback.onResult(5001);
    }
}
