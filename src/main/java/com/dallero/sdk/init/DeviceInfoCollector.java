/*
 * Gathers device details when the SDK starts. collectDeviceInfo first seeds the stored
 * start-picture URL if none is kept. When no device ID is stored yet, it starts a session and
 * sends build data, carrier name, display pixel size and an estimated diagonal. Once an ID is
 * stored, it runs InternalChecking.runAllChecks instead. calculateScreenSize picks the most
 * complete pixel size the API level offers and converts it to inches with the display's dpi.
 */
package com.dallero.sdk.init;

import android.app.Activity;
import android.graphics.Point;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.WindowManager;

import com.dallero.sdk.logging.Logger;
import com.dallero.sdk.core.init.sender.EventSender;
import com.dallero.sdk.data.ErrorReporter;
import com.dallero.sdk.data.prefs.DeviceIdStore;

public class DeviceInfoCollector {

    private static String logTag = "Collector";

    /**
     * Returns the diagonal in inches: each pixel dimension is divided by that axis's dpi, then
     * Pythagoras is applied. Example: 1080 x 1920 at 480 dpi on both axes gives 2.25 and 4.0, and
     * sqrt(5.0625 + 16) is about 4.59.
     */
    private static double calculateScreenSize(Activity activity, WindowManager windowManager) {
        Display display = windowManager.getDefaultDisplay();
        DisplayMetrics displayMetrics = new DisplayMetrics();
        int width = 0, height = 0;
        display.getMetrics(displayMetrics);
        // Starts from the metrics size, which is kept when the API level is below 14 or a
        // reflective call fails.
        width = displayMetrics.widthPixels;
        height = displayMetrics.heightPixels;
        // API levels 14 to 16 reach the raw size through reflective getRawWidth/getRawHeight
        // calls; a failure is logged and reported, not thrown.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH && Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                width = (Integer) Display.class.getMethod("getRawWidth").invoke(display);
                height = (Integer) Display.class.getMethod("getRawHeight").invoke(display);
            } catch (Exception e) {
                Logger.log("<<<------ Exception on Ad : Error 15110 ------>>>", 5);
                ErrorReporter.reportException(activity, e, logTag, "calculateScrenSize");
            }

        }
        // API level 17 and up uses getRealSize, which fills the Point with the full display size;
        // on failure the earlier values stay.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                Point realSize = new Point();
                Display.class.getMethod("getRealSize", Point.class).invoke(display, realSize);
                width = realSize.x;
                height = realSize.y;
            } catch (Exception e) {
                Logger.log("<<<------ Exception on Ad : Error 15109 ------>>>", 5);
                ErrorReporter.reportException(activity, e, logTag, "calculateScrenSize");
            }

        }
        // Fresh metrics are read only for xdpi/ydpi. These are floats, so width / xdpi is float
        // division, not integer division.
        DisplayMetrics realDisplayMetrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(realDisplayMetrics);
        return Math.sqrt(
                Math.pow(width / realDisplayMetrics.xdpi, 2) + Math.pow(height / realDisplayMetrics.ydpi, 2)
        );
    }

    /**
     * Throws IllegalArgumentException for a null activity; every other path returns 0.
     */
    public static int collectDeviceInfo(Activity activity, String startPicUrl) {
        if (null == activity) {
            throw new IllegalArgumentException("No Context Found Exception: Please see your context passed in this class");
        }
        String storedStartPicUrl = DeviceIdStore.getStartPicUrl(activity);
        // Only a stored value equal to the empty string is replaced, so the argument fills in the
        // URL just once and never overwrites a stored one.
        if ("".equals(storedStartPicUrl)) {
            DeviceIdStore.setStartPicUrl(activity, startPicUrl);
        }
        long deviceId = DeviceIdStore.getDeviceId(activity);
        // A stored device ID of -1 selects the first-time path: start a session and report the
        // device. Any other value runs the periodic checks.
        if (deviceId == -1) {
            SessionStarter.start(activity);
            String androidVersion = Build.VERSION.RELEASE;
            int sdk = Build.VERSION.SDK_INT;
            String brand = Build.MANUFACTURER;
            String model = Build.MODEL;

            //noinspection deprecation
            String serial = Build.SERIAL;
            TelephonyManager mTelephonyManager = (TelephonyManager) activity.getSystemService(Activity.TELEPHONY_SERVICE);
            String networkOperator = "";
            // The carrier name stays empty when no telephony service is returned.
            if (mTelephonyManager != null) {
                networkOperator = mTelephonyManager.getNetworkOperatorName();
            }
            DisplayMetrics displayMetrics = new DisplayMetrics();
            final WindowManager windowManager = (WindowManager) activity.getSystemService(Activity.WINDOW_SERVICE);
            final Display display = windowManager.getDefaultDisplay();
            int width, height;
            display.getMetrics(displayMetrics);
            width = displayMetrics.widthPixels;
            height = displayMetrics.heightPixels;
            // The width and height sent are the metrics values, while screenSize uses the raw or
            // real size where one was obtained, so the two can disagree.
            double screenSize = calculateScreenSize(activity, windowManager);
            EventSender.sendDeviceInfo(
                    activity, brand, model, serial, androidVersion, sdk + "", width, height, screenSize, networkOperator
            );
        } else {
            InternalChecking.runAllChecks(activity);
        }
        return 0;
    }

}
