// Stand-in for the Dallero ad SDK's load listener (not served by any registry).
package com.dallero.sdk.ADView.ADUtils;

public interface AdLoadListener {

    enum LoadErrorStatus { noAdAvailable }

    void onAdReady(String publicKey, String result);

    void onLoadError(String message, LoadErrorStatus loadErrorStatus);
}
