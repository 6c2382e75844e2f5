/*
 * Runs once when the application process starts. It copies the premium flag from preferences into
 * AppConfig, sets the VAS flag, starts Tapsell with its key unless the VAS flag is set, and starts
 * OneSignal push messaging.
 */
package ir.beldetra.wordfinder;

import android.app.Application;

import com.onesignal.OneSignal;

import ir.beldetra.wordfinder.f.PrefsStore;
import ir.tapsell.sdk.Tapsell;

public class BaseApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();

        AppConfig.isPro = PrefsStore.isPremium(this.getApplicationContext());
        // Compares two fixed strings, so the flag is false here and Tapsell is initialized below.
        AppConfig.isVasBuild = "wordfinder2".equals("wordfindervas");

        if (!AppConfig.isVasBuild)
            Tapsell.initialize(this, getResources().getString(R.string.advertise_tapsell_primary_key));

        // Notifications arriving while the app is in front are shown as system notifications, and
        // the device unsubscribes when notifications are turned off.
        OneSignal.startInit(this)
                .inFocusDisplaying(OneSignal.OSInFocusDisplayOption.Notification)
                .unsubscribeWhenNotificationsAreDisabled(true)
                .init();
    }
}
