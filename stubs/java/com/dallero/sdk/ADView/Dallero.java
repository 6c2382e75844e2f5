// Stand-in for the Dallero ad SDK facade (not served by any registry): the ad network is not rebuilt,
// a load is ready at once and a shown ad is watched completely and tracked; the SDK's local part runs for real.
package com.dallero.sdk.ADView;

import android.app.Activity;

import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADUtils.AdLoadListener;
import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.init.AdTracker;
import com.dallero.sdk.init.DeviceInfoCollector;
import com.dallero.sdk.logging.Logger;

public class Dallero {
    private Activity activity;
    private String token;
    private AdTracker tracker = new AdTracker();

    private Dallero(Activity activity) {
        this.activity = activity;
    }

    public static Dallero newInstance(Activity activity) {
        DeviceInfoCollector.collectDeviceInfo(activity, "");
        return new Dallero(activity);
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void loadAd(String placeId, AdLoadListener listener) {
        Logger.log("loadAd " + placeId);
        listener.onAdReady(placeId, "ready");
    }

    // The watched ad is kept as a pending report, which InternalChecking sends on a later start.
    public void showAd(String placeId, ADResultListener listener) {
        AppDataHub.getInstance(activity).getReportStore()
                .add("{\"token\":\"" + token + "\",\"placeId\":\"" + placeId + "\",\"result\":\"adViewCompletely\"}");
        tracker.track(activity, placeId, token);
        listener.onAdResult(ADResultListener.ADResult.adViewCompletely, placeId);
    }
}
