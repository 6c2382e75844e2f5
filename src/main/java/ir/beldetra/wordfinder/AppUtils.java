/*
 * Static helpers for counting a substring, building a device identifier, hiding the soft keyboard
 * and checking network access. Most of them catch exceptions and return a fallback result instead
 * of throwing.
 */
package ir.beldetra.wordfinder;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import ir.beldetra.wordfinder.f.PrefsStore;

import java.util.Random;
import java.util.UUID;

public class AppUtils {

    public static int countOccurrences(String haystack, String needle)
    {
        // Gives the number of characters removed, which is occurrences times needle length. For
        // needle ":" in "a:b:c" that is 5 - 3 = 2, and an empty needle gives 0.
        return (haystack.length() - haystack.replace(needle, "").length());
    }

    // Pseudo-ID built from the lengths of the build properties, combined with the hardware serial
    public static String getDeviceId() {
        // Builds "35" followed by seven digits, each the last digit of a build field's length, so
        // the value is stable for one device and build.
        String serial = "35" +
                Build.BOARD.length() % 10 +
                Build.BRAND.length() % 10 +
                Build.CPU_ABI.length() % 10 +
                Build.DEVICE.length() % 10 +
                Build.MANUFACTURER.length() % 10 +
                Build.MODEL.length() % 10 +
                Build.PRODUCT.length() % 10;

        try {
            String buildSerial = Build.class.getField("SERIAL").get(null).toString();
            // The hash of the digits fills the high 64 bits and the hash of the hardware serial
            // the low 64 bits, giving a dashed UUID string.
            return new UUID(serial.hashCode(), buildSerial.hashCode()).toString();

        } catch (Exception e) {
            // Without a readable serial the low half uses the hash of a fixed word and the dashes
            // are removed.
            return new UUID(serial.hashCode(), "serial".hashCode()).toString().replace("-", "");
        }
    }

    public static String getDeviceId(Context context, Boolean isShort) {
        try {
            String deviceId = getDeviceId();

            if (isShort) {
                // A dashed UUID splits into five groups, so groups four and five give 4 + 12 = 16
                // hex characters. The undashed form from the fallback splits into one part,
                // temp[3] throws, and the catch below takes over.
                String[] temp = deviceId.split("-");
                return (temp[3] + temp[4]).replace("-", "");
            }

            return deviceId;
        }
        catch (Exception e) {
            // Creates a key only when the stored one is empty, from four random numbers in 0..1110
            // joined as text, and later calls reuse the stored key.
            if (PrefsStore.getRandomKey(context).equals(""))
                PrefsStore.setRandomKey(context, "" + new Random().nextInt(1111) + new Random().nextInt(1111) + new Random().nextInt(1111) + new Random().nextInt(1111));

            return PrefsStore.getRandomKey(context);
        }
    }

    public static void hideKeyboard(android.view.View view) {
        try {
            if (view == null) return;

            android.view.inputmethod.InputMethodManager imm = (android.view.inputmethod.InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

            // Returns early when the input method manager is not active, and any exception in this
            // method is swallowed.
            if (!imm.isActive()) return;

            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        catch (Exception ex) { }
    }

    /**
     * True if the active network is connected, connecting or available; otherwise checks the mobile
     * and Wi-Fi networks. Any exception gives false.
     */
    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            // A null manager leads into the catch below and gives false.
            assert connectivityManager != null;
            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
            if (activeNetworkInfo != null && (activeNetworkInfo.isConnectedOrConnecting() || activeNetworkInfo.isAvailable()))
                return true;

            NetworkInfo mobileInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
            if (mobileInfo != null && mobileInfo.isConnectedOrConnecting())
                return true;

            NetworkInfo wifiInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
            return wifiInfo != null && wifiInfo.isConnectedOrConnecting();
        } catch (Exception ex) {
            return false;
        }
    }
}
