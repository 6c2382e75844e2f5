// Stand-in for the Dallero ad SDK's device store (not served by any registry): SharedPreferences
// "dallero_device"; the device id is -1 until the device is registered.
package com.dallero.sdk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class DeviceIdStore {

    private static SharedPreferences prefs(Context context) {
        return context.getSharedPreferences("dallero_device", Context.MODE_PRIVATE);
    }

    public static String getStartPicUrl(Context context) {
        return prefs(context).getString("startPicUrl", "");
    }

    public static void setStartPicUrl(Context context, String url) {
        prefs(context).edit().putString("startPicUrl", url).apply();
    }

    public static long getDeviceId(Context context) {
        return prefs(context).getLong("deviceId", -1);
    }

    public static void setDeviceId(Context context, long deviceId) {
        prefs(context).edit().putLong("deviceId", deviceId).apply();
    }
}
