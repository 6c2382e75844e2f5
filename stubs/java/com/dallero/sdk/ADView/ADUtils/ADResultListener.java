// Stand-in for the Dallero ad SDK's show listener (not served by any registry).
package com.dallero.sdk.ADView.ADUtils;

public interface ADResultListener {

    enum ADResult { adViewCompletely, adVideoClosedAfterFulView }

    void onRewardReady(String placeId);

    void onAdResult(ADResult adResult, String placeId);
}
