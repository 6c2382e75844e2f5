// Stand-in for the Tapsell ads SDK (not served by any registry): every native banner request is
// filled at once.
package ir.tapsell.sdk.nativeads;

import android.content.Context;
import android.os.Bundle;

public class TapsellNativeBannerAdLoader {
    public static class Builder {
        public Builder setContentViewTemplate(int layout) {
            return this;
        }

        public Builder setAppInstallationViewTemplate(int layout) {
            return this;
        }

        public void loadAd(Context context, String zoneId, TapsellNativeBannerAdLoadListener listener) {
            Bundle state = new Bundle();
            state.putString("zoneId", zoneId);
            listener.onRequestFilled(new TapsellNativeBannerAd(state, null));
        }
    }
}
