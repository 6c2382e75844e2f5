// Stand-in for the Tapsell ads SDK (not served by any registry): a plain stand-in whose ad network
// always has an ad for the requested zone, answered at once.
package ir.tapsell.sdk;

import android.content.Context;
import android.util.Log;

public class Tapsell {
    static TapsellRewardListener rewardListener;

    public static void initialize(Context context, String key) {
        Log.i("Tapsell", "initialize " + key);
    }

    public static void requestAd(Context context, String zoneId, TapsellAdRequestOptions options,
                                 TapsellAdRequestListener listener) {
        listener.onAdAvailable(new TapsellAd(zoneId));
    }

    public static void setRewardListener(TapsellRewardListener listener) {
        rewardListener = listener;
    }
}
