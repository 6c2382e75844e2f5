// Stand-in for the Tapsell ads SDK (not served by any registry): an ad of one zone; showing it opens
// and closes it and reports it to the reward listener as watched to the end. A shown ad is spent:
// showing it again does nothing.
package ir.tapsell.sdk;

import android.content.Context;

public class TapsellAd {
    private final String zoneId;
    private boolean shown;

    TapsellAd(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void show(Context context, TapsellShowOptions options, TapsellAdShowListener listener) {
        if (shown)
            return;
        shown = true;
        listener.onOpened(this);
        listener.onClosed(this);
        if (Tapsell.rewardListener != null)
            Tapsell.rewardListener.onAdShowFinished(this, true);
    }
}
