/*
 * Decides from PrefsStore counters and flags whether each ad or prompt is due at the current
 * search. Every check except rate-it returns false when AppConfig.isPro is set. Each search clears
 * all visited flags, so a visited flag only suppresses a repeat until the next search.
 */
package ir.beldetra.wordfinder.f;

import android.content.Context;

import ir.beldetra.wordfinder.AppConfig;

public class AdPolicy {
    // Due on the last three searches of every 12-search cycle
    public static boolean isVideoAdDue(Context context) {
        int searchCount = PrefsStore.getVideoSearchCount(context);
        if (AppConfig.isPro) return false;

        // Counts 10, 11 and 12 give true and 13 gives false; a count of 0 also gives true, because
        // 0 % 12 is 0.
        return (searchCount % 12 == 10 || searchCount % 12 == 11 || searchCount % 12 == 0);
    }

    public static boolean isVideoAdAllowed(Context context) {
        int searchCount = PrefsStore.getVideoSearchCount(context);
        Boolean videoAdsVisited = PrefsStore.isVideoAdsVisited(context);
        if (AppConfig.isPro) return false;

        // The lower bound excludes a count of 0; for example, 12 and 24 pass but 18 does not.
        return (searchCount >= 12 && searchCount % 12 == 0 && !videoAdsVisited);
    }

    public static boolean isJadvalYabAdDue(Context context) {
        int searchCount = PrefsStore.getJadvalYabSearchCount(context);
        Boolean jadvalYabAdsVisited = PrefsStore.isJadvalYabAdsVisited(context);
        if (AppConfig.isPro) return false;


        return false;
    }

    public static boolean isPrimeAdDue(Context context) {
        int searchCount = PrefsStore.getPrimeSearchCount(context);
        Boolean adsVisited = PrefsStore.isPrimeAdsVisited(context);
        if (AppConfig.isPro) return false;


        return false;
    }

    public static boolean isFullBannerAdDue(Context context) {
        int searchCount = PrefsStore.getFullBannerSearchCount(context);
        Boolean fullBannerAdsVisited = PrefsStore.isFullBannerAdsVisited(context);
        if (AppConfig.isPro) return false;

        // Same rule on a 14-search cycle: 14, 28 and 42 pass.
        return (searchCount >= 14 && searchCount % 14 == 0 && !fullBannerAdsVisited);
    }

    public static Boolean isShareAppDue(Context context) {
        int searchCount = PrefsStore.getShareAppSearchCount(context);
        Boolean shareAppVisited = PrefsStore.isShareAppVisited(context);
        if (AppConfig.isPro) return false;

        // Only these three exact counts trigger the share prompt.
        return !shareAppVisited && (searchCount == 17 || searchCount == 32 || searchCount == 58);
    }

    public static boolean isRateItDue(Context context) {
        int searchCount = PrefsStore.getRateItSearchCount(context);
        Boolean rateItVisited = PrefsStore.isRateItVisited(context);
        Boolean userIsRanked = PrefsStore.isUserRanked(context);

        // Ignores pro status and prompts only when the count is exactly 8.
        return !userIsRanked && !rateItVisited && searchCount == 8;
    }
}
