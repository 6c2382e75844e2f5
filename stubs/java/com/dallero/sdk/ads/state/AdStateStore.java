// Stand-in for the Dallero ad SDK's ad state store (not served by any registry): SharedPreferences
// "dallero_ad_state", key "state".
package com.dallero.sdk.ads.state;

import android.content.Context;

public class AdStateStore {

    public static void setState(Context context, int state) {
        context.getSharedPreferences("dallero_ad_state", Context.MODE_PRIVATE).edit().putInt("state", state).apply();
    }
}
