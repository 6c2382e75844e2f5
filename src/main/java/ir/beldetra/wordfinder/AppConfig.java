/*
 * Holds app-wide mutable flags as static fields that other classes read and set, and builds fresh
 * Tapsell request and show option objects on each call.
 */
package ir.beldetra.wordfinder;

import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellShowOptions;

public class AppConfig {
    public enum AdProvider { None, Dallero, Tapsell }

    /**
     * Stays None until the splash screen sets it from the server config.
     */
    public static AdProvider preferredAdProvider = AdProvider.None;
    public static boolean isPro = false;
    public static boolean isVasBuild = false;
    public static boolean adInProgress = false;


    public static TapsellAdRequestOptions createAdRequestOptions() {
        return new TapsellAdRequestOptions(1);
    }

    public static TapsellShowOptions createShowOptions() {
        TapsellShowOptions showOptions = new TapsellShowOptions();
        // Each call returns a new options object with back disabled, immersive mode off and a
        // dialog shown.
        showOptions.setBackDisabled(true);
        showOptions.setImmersiveMode(false);
        showOptions.setRotationMode(3);
        showOptions.setShowDialog(true);

        return showOptions;
    }
}
