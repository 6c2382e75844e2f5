// Stand-in for the Tapsell ads SDK (not served by any registry): a native banner drawn from the
// layout the app hands in, with the texts that layout holds.
package ir.tapsell.sdk.nativeads;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class TapsellNativeBannerAd {
    private final Bundle state;
    private final View view;

    TapsellNativeBannerAd(Bundle state, View view) {
        this.state = state;
        this.view = view;
    }

    public static TapsellNativeBannerAd createFromStateBundle(Activity activity, Bundle state,
                                                              int contentLayout, int appInstallationLayout) {
        // A FrameLayout as the inflation root keeps the layout's own width and height.
        View view = LayoutInflater.from(activity).inflate(contentLayout, new FrameLayout(activity), false);
        return new TapsellNativeBannerAd(state, view);
    }

    public Bundle getStateBundle() {
        return state;
    }

    public void addToParentView(ViewGroup parent) {
        parent.addView(view);
    }

    public View findViewById(int id) {
        return view.findViewById(id);
    }
}
