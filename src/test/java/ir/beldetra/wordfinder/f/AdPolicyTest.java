/*
 * Robolectric tests of AdPolicy's prompts and of PrefsStore, driven through the counters
 * PrefsStore keeps in the SharedPreferences file "state". schedule() raises the search counters
 * one search at a time and records the counts at which each of five rules held, so a single string
 * pins the whole schedule. Some checks write keys of that file directly, to reset a counter or to
 * store a malformed premium flag. AppConfig.isPro is reset first because the premium test turns it
 * on.
 */
package ir.beldetra.wordfinder.f;

import android.content.Context;
import android.content.SharedPreferences;

import ir.beldetra.wordfinder.AppConfig;
import ir.beldetra.wordfinder.AppUtils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AdPolicyTest {
    private Context context = RuntimeEnvironment.getApplication();
    /**
     * The file PrefsStore reads, so a test can set a counter or a bad premium value directly.
     */
    private SharedPreferences state = context.getSharedPreferences("state", Context.MODE_PRIVATE);

    @Before
    public void setUp() {
        AppConfig.isPro = false;
    }

    // Runs 60 searches and names, per rule, the search counts at which it holds
    private String schedule() {
        List<List<Integer>> due = new ArrayList<List<Integer>>();
        for (int r = 0; r < 5; r++) {
            due.add(new ArrayList<Integer>());
        }
        for (int count = 1; count <= 60; count++) {
            PrefsStore.incrementSearchCounters(context);
            // The order here fixes each rule's index in the result: video due, video allowed, full
            // banner, share app, rate it.
            boolean[] rules = {AdPolicy.isVideoAdDue(context), AdPolicy.isVideoAdAllowed(context),
                    AdPolicy.isFullBannerAdDue(context), AdPolicy.isShareAppDue(context), AdPolicy.isRateItDue(context)};
            for (int r = 0; r < 5; r++) {
                if (rules[r]) due.get(r).add(count);
            }
        }
        return due.toString();
    }

    @Test
    public void scheduleFollowsSearchCounts() {
        // Read from the string: video is due at the three counts 10 to 12 of each block of 12 and
        // allowed only on multiples of 12. The full banner is due every 14th search, share-app at
        // 17, 32 and 58, and the rate prompt once, at 8.
        assertEquals("[[10, 11, 12, 22, 23, 24, 34, 35, 36, 46, 47, 48, 58, 59, 60], [12, 24, 36, 48, 60], "
                + "[14, 28, 42, 56], [17, 32, 58], [8]]", schedule());
        PrefsStore.setVideoAdsVisited(context, true);
        assertFalse(AdPolicy.isVideoAdAllowed(context));
        // commit() writes at once, so the count is back at 8, where the rate prompt was due,
        // before the user is marked ranked. Being ranked must then stop the prompt.
        state.edit().putInt("searchCountForRateIt", 8).commit();
        PrefsStore.setUserIsRanked(context, true);
        assertFalse(AdPolicy.isRateItDue(context));
    }

    @Test
    public void premiumTurnsOffAllButTheRatePrompt() {
        AppConfig.isPro = true;
        // With isPro set, every rule but the rate prompt stays silent, and the rate prompt still
        // comes at 8.
        assertEquals("[[], [], [], [], [8]]", schedule());
    }

    @Test
    public void shortDeviceIdIsTheLastTwoGroups() {
        // The full id splits on dashes into five groups shaped like a UUID (8-4-4-4-12 hex
        // digits). The short id joins the last two groups, giving 4 + 12 = 16 lowercase hex
        // digits.
        String[] groups = AppUtils.getDeviceId().split("-");
        String shortId = AppUtils.getDeviceId(context, true);
        assertEquals(groups[3] + groups[4], shortId);
        assertTrue(shortId.matches("[0-9a-f]{16}"));
    }

    @Test
    public void premiumFlagRoundTripAndRefusals() {
        PrefsStore.setPremValue(context, true);
        assertTrue(PrefsStore.isPremium(context));
        PrefsStore.setPremValue(context, false);
        assertFalse(PrefsStore.isPremium(context));
        // Stored values that aren't a flag written by setPremValue, such as a list text or an
        // empty string, must read as not premium.
        state.edit().putString("PremValue", "[1, 2, 3]").commit();
        assertFalse(PrefsStore.isPremium(context));
        state.edit().putString("PremValue", "").commit();
        assertFalse(PrefsStore.isPremium(context));
    }
}
