/*
 * Checks the main screen's jobs around the search under Robolectric: the rate and invite prompts
 * and the video gate driven by counters in the "state" preferences, banner reloading, premium
 * mode, drawer items and dialogs, APK sharing, the payment link, the crash logger and the asset
 * font. setUp starts the stub API server and resets the static AppConfig flags, which would
 * otherwise carry over from earlier tests in the same JVM, and turns off the first-run help. The
 * helpers search, nav and dialogTitle drive the screen as a user would and read back the latest
 * dialog.
 */
package ir.beldetra.wordfinder;

import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.cache.CacheRepository;

import ir.beldetra.wordfinder.apiserver.ApiServer;
import ir.beldetra.wordfinder.c.CrashLogger;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreenJobsTest {
    private ApiServer server;
    /**
     * Captured when the test object is built so tearDown can restore it after MainActivity or the
     * crash logger test installs another handler.
     */
    private Thread.UncaughtExceptionHandler defaultHandler = Thread.getDefaultUncaughtExceptionHandler();

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        AppConfig.isPro = false;
        AppConfig.preferredAdProvider = AppConfig.AdProvider.Tapsell;
        AppConfig.adInProgress = false;
        // the first-run help dialog is not part of these jobs
        state().edit().putBoolean("showHelp", true).commit();
    }

    @After
    public void tearDown() {
        server.stop();
        Thread.setDefaultUncaughtExceptionHandler(defaultHandler);
    }

    private SharedPreferences state() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("state", 0);
    }

    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    private void search(MainActivity main) {
        ((EditText) main.findViewById(R.id.editTextSearchInput)).setText("درمان");
        main.findViewById(R.id.buttonSearch).performClick();
    }

    private void nav(MainActivity main, int id) {
        NavigationView navView = main.findViewById(R.id.nav_view);
        main.onNavigationItemSelected(navView.getMenu().findItem(id));
    }

    private String dialogTitle() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title)).getText().toString();
    }

    private int visibility(MainActivity main, int id) {
        return main.findViewById(id).getVisibility();
    }

    @Test
    public void ratePromptAtEighthSearchAndInviteAtSeventeenth() {
        // The counters are read on the next search: seeded this way the first search opens the
        // rate dialog, and with the rate counter cleared the second search opens the invite dialog
        // instead.
        state().edit().putInt("searchCountForRateIt", 8).putInt("searchCountForShareApp", 17).commit();
        MainActivity main = start();
        search(main);
        assertEquals("به کمک حدس امتیاز بده", dialogTitle());
        state().edit().putInt("searchCountForRateIt", 0).commit();
        search(main);
        assertEquals("دعوت از دوستان", dialogTitle());
    }

    /**
     * With the counter at 11 the next search, the twelfth, hides the search area and shows the
     * video prompt; watching the ad logs the provider's analytics event and brings the search area
     * back, after which a new search fills the list. Returns the screen for further checks.
     */
    private MainActivity passVideoGate(String watchedEvent) {
        state().edit().putInt("searchCountForVideoAds", 11).commit();
        MainActivity main = start();
        ListView list = main.findViewById(R.id.listViewWords);
        search(main);
        assertEquals(View.GONE, visibility(main, R.id.time_to_search_layout));
        assertEquals(View.VISIBLE, visibility(main, R.id.time_to_show_video_layout));
        // Kept to show that the search after watching builds a new adapter rather than reusing the
        // gated one.
        ListAdapter before = list.getAdapter();

        main.findViewById(R.id.buttonShowVideo).performClick();
        assertTrue(ShadowLog.getLogsForTag("FirebaseAnalytics").toString().contains(watchedEvent));
        assertEquals(View.VISIBLE, visibility(main, R.id.time_to_search_layout));
        search(main);
        assertNotSame(before, list.getAdapter());
        assertTrue(list.getAdapter().getCount() > 0);
        return main;
    }

    @Test
    public void videoGateAtTwelfthSearchPassedByTapsell() {
        MainActivity main = passVideoGate("Ads_Video_Tapsell");
        // the next gate, on the same screen, shows a new ad: the watched one is spent
        state().edit().putInt("searchCountForVideoAds", 23).commit();
        search(main);
        assertEquals(View.VISIBLE, visibility(main, R.id.time_to_show_video_layout));
        main.findViewById(R.id.buttonShowVideo).performClick();
        assertEquals(View.VISIBLE, visibility(main, R.id.time_to_search_layout));
    }

    @Test
    public void videoGateAtTwelfthSearchPassedByDallero() {
        AppConfig.preferredAdProvider = AppConfig.AdProvider.Dallero;
        passVideoGate("Ads_Video_Dallero");
        CacheRepository cache = AppDataHub.getInstance(RuntimeEnvironment.getApplication()).getAppCache();
        // Watching that provider's ad tracked exactly one advertised package in the SDK cache.
        assertEquals(1, cache.getAll().size());
        start(); // a later start's checks keep it while the app is not installed
        assertEquals("ir.beldetra.jadvalyab", cache.getAll().get(0).getPackageName());
    }

    @Test
    public void nativeBannersReloadEveryFortyFiveSeconds() {
        MainActivity main = start();
        ViewGroup parent1 = main.findViewById(R.id.adParent1);
        ViewGroup parent2 = main.findViewById(R.id.adParent2);
        View first = parent1.getChildAt(0);
        assertEquals(1, parent1.getChildCount());
        assertEquals(1, parent2.getChildCount());
        // Moving the looper clock on 45 seconds runs the reload, which swaps the banner for a new
        // view while keeping a single child.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(45));
        assertEquals(1, parent1.getChildCount());
        assertNotSame(first, parent1.getChildAt(0));
    }

    @Test
    public void premiumHidesAds() {
        AppConfig.isPro = true;
        MainActivity main = start();
        assertEquals(View.GONE, visibility(main, R.id.adsBaseParent));
        assertEquals(View.GONE, visibility(main, R.id.adsSearchParent));
        assertEquals(View.GONE, visibility(main, R.id.btn_remove_ads));
    }

    @Test
    public void rateOpensBazaar() {
        MainActivity main = start();
        nav(main, R.id.nav_rating);
        Intent intent = shadowOf(main).getNextStartedActivity();
        // Rating opens the store's details page for this package with ACTION_EDIT, limited to the
        // store package named in the intent.
        assertEquals(Intent.ACTION_EDIT, intent.getAction());
        assertEquals("bazaar://details?id=ir.beldetra.wordfinder", intent.getDataString());
        assertEquals("com.farsitel.bazaar", intent.getPackage());
    }

    @Test
    public void inviteSharesInstallLink() {
        MainActivity main = start();
        nav(main, R.id.nav_invitation);
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        // Only the start of the shared text is pinned, so the link's address can change without
        // breaking the test.
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).contains("نصب رایگان برنامه: https://"));
    }

    @Test
    public void helpDialogsShowTheirTitles() {
        MainActivity main = start();
        nav(main, R.id.nav_simple_help);
        assertEquals("راهنمای جستجوی ساده", dialogTitle());
        nav(main, R.id.nav_regex_help);
        assertEquals("راهنمای جستجوی با قاعده", dialogTitle());
    }

    @Test
    public void shareApkOffersTheCopiedFile() {
        MainActivity main = start();
        main.findViewById(R.id.btn_share_apk).performClick();
        Intent chooser = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps the real ACTION_SEND intent, whose stream extra is a URI pointing at
        // the copied APK.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        File apk = new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
        assertEquals("Komak_Hads_2_5_0.apk", apk.getName());
        // The copy must exist as a file, not only as a URI.
        assertTrue(apk.isFile());
    }

    @Test
    public void removeAdsDialogOpensPaymentPage() {
        MainActivity main = start();
        main.findViewById(R.id.btn_remove_ads).performClick();
        assertEquals("حذف کامل تبلیغات", dialogTitle());
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_ok_btn).performClick();
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        // The page's id parameter is the device id as AppUtils.getDeviceId returns it for this
        // screen.
        assertEquals("http://pay.example/pay/startpay?id=" + AppUtils.getDeviceId(main, true), intent.getDataString());
    }

    // The drawer slides on drawn frames: each one advances the clock and draws the screen
    private void slide(MainActivity main) {
        // A 1 by 1 bitmap is enough: only the draw calls matter, not the pixels.
        Canvas canvas = new Canvas(Bitmap.createBitmap(1, 1, Bitmap.Config.ARGB_8888));
        // Twenty frames 50 ms apart cover one second of the slide.
        for (int i = 0; i < 20; i++) {
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
            main.getWindow().getDecorView().draw(canvas);
        }
    }

    @Test
    public void drawerClosesOnBackAndOnItem() {
        MainActivity main = start();
        DrawerLayout drawer = main.findViewById(R.id.drawer_layout);
        // false opens the drawer at once, without animation, so it is fully open before back is
        // pressed.
        drawer.openDrawer(Gravity.START, false);
        main.onBackPressed();
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        // Back with the drawer open only closes it; the activity does not finish.
        assertFalse(main.isFinishing());

        drawer.openDrawer(Gravity.START, false);
        // A drawer item both closes the drawer and starts MarkedActivity.
        nav(main, R.id.nav_marked_word);
        slide(main);
        assertFalse(drawer.isDrawerOpen(Gravity.START));
        assertEquals(MarkedActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void testActivityShowsBannerAndToast() {
        TestActivity activity = Robolectric.buildActivity(TestActivity.class).setup().get();
        // TestActivity fills its banner container and toasts the name of the fill callback.
        assertEquals(1, ((ViewGroup) activity.findViewById(R.id.adParent)).getChildCount());
        assertEquals("onRequestFilled", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void crashLoggerLogsUncaughtExceptionsAndHandsThemOn() {
        final List<Throwable> handedOn = new ArrayList<>();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable exception) {
                handedOn.add(exception);
            }
        });
        start();
        start(); // a second screen hands on to the same handler, not to the first screen's
        Thread.UncaughtExceptionHandler handler = Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(handler instanceof CrashLogger);
        Throwable boom = new IllegalStateException("boom");
        // Calling the installed handler directly stands in for an exception escaping a thread.
        handler.uncaughtException(Thread.currentThread(), boom);
        assertEquals(1, ShadowLog.getLogsForTag("uncaughtException").size());
        assertEquals("java.lang.IllegalStateException: boom", ShadowLog.getLogsForTag("uncaughtException").get(0).msg);
        // One log entry and one hand-on: had the second logger chained to the first, the exception
        // would be logged twice.
        assertEquals(Collections.singletonList(boom), handedOn);
    }

    @Test
    public void vazirControlsUseAssetFont() {
        MainActivity main = start();
        Typeface vazir = Typeface.createFromAsset(main.getAssets(), "fonts/vazir-medium.ttf");
        // Each of these controls uses the typeface made from the bundled fonts/vazir-medium.ttf
        // asset.
        assertEquals(vazir, ((TextView) main.findViewById(R.id.buttonSearch)).getTypeface());
        assertEquals(vazir, ((TextView) main.findViewById(R.id.editTextSearchInput)).getTypeface());
        assertEquals(vazir, ((TextView) main.findViewById(R.id.btn_remove_ads)).getTypeface());
    }
}
