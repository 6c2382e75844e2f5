// Stand-in for the Tapsell ads SDK (not served by any registry): the reward callback.
package ir.tapsell.sdk;

public interface TapsellRewardListener {
    void onAdShowFinished(TapsellAd ad, boolean completed);
}
