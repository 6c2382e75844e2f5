// Stand-in for the Tapsell ads SDK (not served by any registry): the native banner load callbacks.
package ir.tapsell.sdk.nativeads;

public interface TapsellNativeBannerAdLoadListener {
    void onRequestFilled(TapsellNativeBannerAd ad);

    void onNoAdAvailable();

    void onNoNetwork();

    void onError(String message);
}
