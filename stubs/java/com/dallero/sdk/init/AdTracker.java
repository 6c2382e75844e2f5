// Stand-in for the Dallero ad SDK's ad tracker (not served by any registry): the stand-in network's
// video ad advertises one app, and a shown ad is tracked through AbstractAdTracker.
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.core.model.AdRequest;

public class AdTracker extends AbstractAdTracker {

    public void track(Context context, String placeId, String token) {
        long time = System.currentTimeMillis();
        trackAd(context, new AdRequest("video-1", "ir.beldetra.jadvalyab", placeId, "کمک جدول", "campaign-1", token));
        saveLastTrackTime(context, time);
    }
}
