// Stand-in for the Dallero ad SDK's settings store (not served by any registry): SharedPreferences
// "dallero_settings", one key per setting, named as the setter without "set".
package com.dallero.sdk.data.prefs;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsStore {

    private static SharedPreferences.Editor edit(Context context) {
        return context.getSharedPreferences("dallero_settings", Context.MODE_PRIVATE).edit();
    }

    private static void putInt(Context context, String key, int value) {
        edit(context).putInt(key, value).apply();
    }

    private static void putString(Context context, String key, String value) {
        edit(context).putString(key, value).apply();
    }

    private static void putBoolean(Context context, String key, boolean value) {
        edit(context).putBoolean(key, value).apply();
    }

    // Hours a tracked ad stays valid; 24 until the init sets it.
    public static int getTrackTime(Context context) {
        return context.getSharedPreferences("dallero_settings", Context.MODE_PRIVATE).getInt("trackTime", 24);
    }

    public static void setCacheTime(Context context, int value) { putInt(context, "cacheTime", value); }
    public static void setTrackTime(Context context, int value) { putInt(context, "trackTime", value); }
    public static void setMargin5(Context context, int value) { putInt(context, "margin5", value); }
    public static void setMargin4(Context context, int value) { putInt(context, "margin4", value); }
    public static void setIconSize(Context context, int value) { putInt(context, "iconSize", value); }
    public static void setIconSizeLarge(Context context, int value) { putInt(context, "iconSizeLarge", value); }
    public static void setEndPicStroke(Context context, int value) { putInt(context, "endPicStroke", value); }
    public static void setEndPicPadding(Context context, int value) { putInt(context, "endPicPadding", value); }
    public static void setProgressSize(Context context, int value) { putInt(context, "progressSize", value); }
    public static void setProgressSizeLarge(Context context, int value) { putInt(context, "progressSizeLarge", value); }
    public static void setProgressHeight(Context context, int value) { putInt(context, "progressHeight", value); }
    public static void setIntervalProcess(Context context, int value) { putInt(context, "intervalProcess", value); }
    public static void setDownloadCount(Context context, int value) { putInt(context, "downloadCount", value); }
    public static void setFont(Context context, String value) { putString(context, "font", value); }
    public static void setEndPicBackground(Context context, String value) { putString(context, "endPicBackground", value); }
    public static void setVideoPlayerBackground(Context context, String value) { putString(context, "videoPlayerBackground", value); }
    public static void setLoadingViewBackground(Context context, String value) { putString(context, "loadingViewBackground", value); }
    public static void setImageStroke(Context context, String value) { putString(context, "imageStroke", value); }
    public static void setRemainingTimeColor(Context context, String value) { putString(context, "remainingTimeColor", value); }
    public static void setProgressBackground(Context context, String value) { putString(context, "progressBackground", value); }
    public static void setProgressIndicator(Context context, String value) { putString(context, "progressIndicator", value); }
    public static void setColorPrimary(Context context, String value) { putString(context, "colorPrimary", value); }
    public static void setWaitingTextColor(Context context, String value) { putString(context, "waitingTextColor", value); }
    public static void setLoadingText(Context context, String value) { putString(context, "loadingText", value); }
    public static void setEndPicLabel(Context context, String value) { putString(context, "endPicLabel", value); }
    public static void setBaseUrl(Context context, String value) { putString(context, "baseUrl", value); }
    public static void setResponseTime(Context context, String value) { putString(context, "responseTime", value); }
    public static void setResponseDate(Context context, String value) { putString(context, "responseDate", value); }
    public static void setStartPicUrl(Context context, String value) { putString(context, "startPicUrl", value); }
    public static void setDuplicationCheck(Context context, boolean value) { putBoolean(context, "duplicationCheck", value); }
    public static void setDisplayExitDialog(Context context, boolean value) { putBoolean(context, "displayExitDialog", value); }
}
