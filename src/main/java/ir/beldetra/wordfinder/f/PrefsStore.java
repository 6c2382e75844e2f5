/*
 * Keeps the app's persistent state in the private SharedPreferences file named "state": search
 * counters and visited flags for each feature, a ranked flag, a random key, a colon-joined list of
 * marked words and an encrypted premium flag. Each search goes through incrementSearchCounters,
 * which bumps every counter and clears every visited flag; AdPolicy reads these values to pick
 * prompts. The premium flag is AES-encrypted with a key built from the device id and stored as a
 * printed byte array. isPremium reverses those steps. Getters fall back to 0, false or an empty
 * string for keys never written.
 */
package ir.beldetra.wordfinder.f;

import android.content.Context;
import android.content.SharedPreferences;

import ir.beldetra.wordfinder.AppUtils;
import ir.beldetra.wordfinder.R;

import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class PrefsStore {
    // Increments every search counter and clears the "visited" flags
    public static void incrementSearchCounters(Context context) {
        // Each increment reads the current value and writes back one more with apply. apply
        // updates the in-memory preferences at once, so each step sees the earlier steps' writes.
        incrementAllSearchCount(context);
        incrementFullBannerSearchCount(context);
        incrementVideoSearchCount(context);
        incrementRateItSearchCount(context);
        incrementShareAppSearchCount(context);
        incrementJadvalYabSearchCount(context);
        incrementPrimeSearchCount(context);
        // Clearing the flags on every search means a visited flag only blocks a prompt for the
        // rest of the current count.
        setVideoAdsVisited(context, false);
        setJadvalYabAdsVisited(context, false);
        setPrimeAdsVisited(context, false);
        setFullBannerAdsVisited(context, false);
        setRateItVisited(context, false);
        setShareAppVisited(context,false);
    }

    public static void setVideoAdsVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("videoAdsVisited", value);
        editor.apply();
    }

    /**
     * Appends a word with ":" as the separator; for example, a stored "a:b" plus "c" gives
     * "a:b:c".
     */
    public static void addMarkedWord(Context context, String newWord) {
        String markedWords = PrefsStore.getMarkedWords(context);

        StringBuilder mixedText = new StringBuilder();
        // An empty list gets the word alone, so the stored text never starts with a separator.
        if(!markedWords.equals("")) {
            mixedText.append(markedWords);
            mixedText.append(":");
        }
        mixedText.append(newWord);

        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("markedWords", mixedText.toString());
        editor.apply();
    }

    /**
     * Private; used only to add one to the total.
     */
    private static int getAllSearchCount(Context context){
        return  getPrefs(context).getInt("allSearchCount", 0);
    }

    public static int getVideoSearchCount(Context context) {
        return getPrefs(context).getInt("searchCountForVideoAds", 0);
    }

    public static void setRateItVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("rateItVisited", value);
        editor.apply();
    }

    /**
     * Overwrites any earlier key; getRandomKey falls back to an empty string until this is called.
     */
    public static void setRandomKey(Context context, String value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putString("randomKey", value);
        editor.apply();
    }

    public static Boolean isVideoAdsVisited(Context context) {
        return getPrefs(context).getBoolean("videoAdsVisited", false);
    }

    public static void setUserIsRanked(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("userIsRanked", value);
        editor.apply();
    }

    public static int getFullBannerSearchCount(Context context){
        return  getPrefs(context).getInt("searchCountForFullBannerAds", 0);
    }

    public static void setShareAppVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("shareAppVisited", value);
        editor.apply();
    }

    public static Boolean isFullBannerAdsVisited(Context context) {
        return getPrefs(context).getBoolean("fullBannerAdsVisited", false);
    }

    /**
     * Encrypts the flag and stores the ciphertext under PremValue. apply is reached only on
     * success, so any failure is printed and leaves the earlier stored value in place.
     */
    public static void setPremValue(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();

        try {
            // The key is the device id's bytes in the platform default charset. AES accepts only
            // 16, 24 or 32 byte keys, so any other length makes init throw and nothing is stored.
            String secret = AppUtils.getDeviceId(context, true);
            byte[] raw = secret.getBytes();
            SecretKeySpec spec = new SecretKeySpec(raw, "AES");
            Cipher c = null;
            // Plain "AES" leaves mode and padding to the provider default, and isPremium requests
            // the same transformation to decrypt.
            c = Cipher.getInstance("AES");
            c.init(Cipher.ENCRYPT_MODE, spec);
            // Lowercased Boolean.toString gives exactly "true" or "false"; a null value throws and
            // is caught below.
            byte[] encVal = c.doFinal(value.toString().toLowerCase().getBytes());

            // Arrays.toString writes the bytes as signed decimals in brackets, the form isPremium
            // parses back.
            editor.putString("PremValue", Arrays.toString(encVal));
            editor.apply();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static int getRateItSearchCount(Context context){
        return  getPrefs(context).getInt("searchCountForRateIt", 0);
    }

    public static void setJadvalYabAdsVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("jadvalYabAdsVisited", value);
        editor.apply();
    }

    public static Boolean isRateItVisited(Context context) {
        return getPrefs(context).getBoolean("rateItVisited", false);
    }

    public static void setPrimeAdsVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("primeAdsVisited", value);
        editor.apply();
    }

    public static Boolean isUserRanked(Context context) {
        return getPrefs(context).getBoolean("userIsRanked", false);
    }

    private static void setFullBannerAdsVisited(Context context, Boolean value) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putBoolean("fullBannerAdsVisited", value);
        editor.apply();
    }

    public static int getShareAppSearchCount(Context context){
        return  getPrefs(context).getInt("searchCountForShareApp", 0);
    }

    public static Boolean isShareAppVisited(Context context) {
        return getPrefs(context).getBoolean("shareAppVisited", false);
    }

    public static String getMarkedWords(Context context) {
        return getPrefs(context).getString("markedWords", "");
    }

    // The stored value is the encrypted bytes in Arrays.toString form, e.g. "[1, -2, 3]"
    public static boolean isPremium(Context context) {
        try {
            // With nothing stored, the default makes substring(1, -1) throw, so the method returns
            // false.
            String valueStr = getPrefs(context).getString("PremValue", "");
            // Strips the brackets and splits on comma-space, leaving one signed decimal per byte.
            String[] values = valueStr.substring(1, valueStr.length() - 1).split(", ");

            byte[] cryptedValue = new byte[values.length];
            for(int i = 0;i < values.length; i++) {
                cryptedValue[i] = Byte.parseByte(values[i]);
            }

            // Must rebuild the same key as setPremValue. Under another device id, decryption
            // either throws or yields different text, and both paths end in false.
            String secret = AppUtils.getDeviceId(context, true);
            byte[] raw = secret.getBytes();
            SecretKeySpec spec = new SecretKeySpec(raw, "AES");
            Cipher c = null;
            c = Cipher.getInstance("AES");
            c.init(Cipher.DECRYPT_MODE, spec);
            String result = new String(c.doFinal(cryptedValue));
            // Premium only when the decrypted text exactly equals the purchase_true string
            // resource.
            return result.equals(context.getString(R.string.purchase_true));

        } catch (Exception ex) {
            // Any parse, key or decryption error counts as not premium.
            return false;
        }
    }

    public static String getRandomKey(Context context) {
        return getPrefs(context).getString("randomKey", "");
    }

    public static int getJadvalYabSearchCount(Context context) {
        return getPrefs(context).getInt("searchCountForJadvalYabAds", 0);
    }

    public static Boolean isJadvalYabAdsVisited(Context context) {
        return getPrefs(context).getBoolean("jadvalYabAdsVisited", false);
    }

    public static int getPrimeSearchCount(Context context) {
        return getPrefs(context).getInt("searchCountForPrimeAds", 0);
    }

    public static Boolean isPrimeAdsVisited(Context context) {
        return getPrefs(context).getBoolean("primeAdsVisited", false);
    }

    /**
     * Looked up on every call; Android returns the same cached instance for a given name within a
     * process, so each call sees earlier writes.
     */
    private static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("state", Context.MODE_PRIVATE);
    }

    /**
     * Missing counters read as 0, so the first search stores 1.
     */
    private static void incrementAllSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("allSearchCount", getAllSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementVideoSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForVideoAds", getVideoSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementFullBannerSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForFullBannerAds", getFullBannerSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementRateItSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForRateIt", getRateItSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementShareAppSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForShareApp", getShareAppSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementJadvalYabSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForJadvalYabAds", getJadvalYabSearchCount(context) + 1);
        editor.apply();
    }

    private static void incrementPrimeSearchCount(Context context) {
        SharedPreferences.Editor editor = getPrefs(context).edit();
        editor.putInt("searchCountForPrimeAds", getPrimeSearchCount(context) + 1);
        editor.apply();
    }
}
