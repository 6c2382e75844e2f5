// Stand-in for the Tapsell ads SDK (not served by any registry): an ad of one zone; showing it opens
// and closes it and reports it to the reward listener as watched to the end.
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellAd {
    private final String zoneId;

    TapsellAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        listener.onOpened(this);
        listener.onClosed(this);
        if (Tapsell.rewardListener != null)
            Tapsell.rewardListener.onAdShowFinished(this, true);
    }
}
