// Stand-in for the Tapsell ads SDK (not served by any registry): the ad show callbacks.
package ir.tapsell.sdk;

public interface TapsellAdShowListener {
    void onOpened(TapsellAd ad);

    void onClosed(TapsellAd ad);
}
