/*
 * Robolectric tests that run the splash and main screens and the app's ApiClient against a local
 * ApiServer, which is started fresh in setUp and stopped in tearDown. Tests change the server's
 * canned answers through server.settings, keyed by request path, before they start a screen. The
 * helpers wait by idling the looper with AppTestSupport.idleUntil until a condition holds.
 * splashNextActivity waits until the splash starts another screen, startMain until the progress
 * layout is gone, and send until a result arrives. The static AppConfig flags are shared by the
 * app and these tests, so each test begins from the same defaults.
 */
package ir.beldetra.wordfinder;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.prefs.DeviceIdStore;
import com.dallero.sdk.data.prefs.SettingsStore;

import ir.beldetra.wordfinder.apiserver.ApiServer;
import ir.beldetra.wordfinder.e.ApiClient;
import ir.beldetra.wordfinder.f.PrefsStore;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.concurrent.Callable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class StartAndApiTest {
    private ApiServer server;

    @Before
    public void setUp() throws Exception {
        server = AppTestSupport.startServer();
        // These static flags are reset before each test because tests here change them: the
        // payment test turns isPro on and the splash test sets the preferred provider.
        AppConfig.isPro = false;
        AppConfig.adInProgress = false;
        AppConfig.preferredAdProvider = AppConfig.AdProvider.None;
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Puts the two order values into the server's getCustomConfig answer, runs the splash until it
     * starts another activity, and returns that intent; the splash must also be finishing itself
     * by then.
     */
    private Intent splashNextActivity(int dallero, int tapsell) throws Exception {
        server.settings.getJSONObject("api/configuration/getCustomConfig")
                .put("orderVideoDallero", dallero).put("orderVideoTapsell", tapsell);
        final SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // One-element array because the anonymous Callable can only capture final locals, yet it
        // must hand the intent back.
        final Intent[] next = new Intent[1];
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                next[0] = shadowOf(splash).getNextStartedActivity();
                return next[0] != null;
            }
        });
        assertTrue(splash.isFinishing());
        return next[0];
    }

    private MainActivity startMain(Intent intent) throws Exception {
        // A null intent gives a plain launch, while the payment test passes a view intent. The
        // screen counts as ready once its progress layout is GONE.
        final MainActivity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return main.findViewById(R.id.progressbar_layout).getVisibility() == View.GONE;
            }
        });
        return main;
    }

    /**
     * Sends a GET for path through ApiClient and idles until the listener has a result; the
     * assertTrue fails the test if idleUntil returns false instead.
     */
    private ApiClient.ApiResult send(String path) throws Exception {
        ApiClient api = new ApiClient(path, RuntimeEnvironment.getApplication());
        final ApiClient.ApiResult[] result = new ApiClient.ApiResult[1];
        api.sendGet();
        api.setListener(new ApiClient.ResponseListener() {
            @Override
            public void onResult(ApiClient.ApiResult answer) {
                result[0] = answer;
            }
        });
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return result[0] != null;
            }
        }));
        return result[0];
    }

    @Test
    public void splashReadsProviderOrderAndOpensMainScreen() throws Exception {
        // The two order values decide the provider. Dallero 1 against Tapsell 2 gives Tapsell, 1
        // against 1 gives None, and 3 against 2 gives Dallero: in these cases the larger value
        // wins and a tie picks neither.
        assertEquals(MainActivity.class.getName(), splashNextActivity(1, 2).getComponent().getClassName());
        assertEquals(AppConfig.AdProvider.Tapsell, AppConfig.preferredAdProvider);
        splashNextActivity(1, 1);
        assertEquals(AppConfig.AdProvider.None, AppConfig.preferredAdProvider);
        MainActivity main = startMain(splashNextActivity(3, 2));
        assertEquals(AppConfig.AdProvider.Dallero, AppConfig.preferredAdProvider);
        // These values are read back from the SDK's local stores rather than from the server, so
        // they check what the main screen's startup wrote there.
        assertEquals(1024, DeviceIdStore.getDeviceId(main));
        assertEquals(48, SettingsStore.getTrackTime(main));
        String videoPlace = main.getString(R.string.advertise_dallero_video_key);
        assertEquals("video", AppDataHub.getInstance(main).getAdStore().findByAdUnitId(videoPlace).getName());

        Toolbar toolbar = (Toolbar) main.findViewById(R.id.toolbar);
        assertEquals(main.getString(R.string.app_name), toolbar.getTitle().toString());
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        assertEquals(7, nav.getMenu().size());
        assertTrue(main.findViewById(R.id.editTextSearchInput).isShown());
        assertTrue(main.findViewById(R.id.buttonSearch).isShown());
        assertTrue(main.findViewById(R.id.listViewWords) instanceof ListView);
        // No dialog has appeared yet. The help dialog shows only after a second of looper time,
        // which idleFor then supplies.
        assertNull(ShadowDialog.getLatestDialog());
        shadowOf(main.getMainLooper()).idleFor(Duration.ofSeconds(1));
        TextView helpTitle = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title);
        assertEquals("راهنمای جستجوی ساده", helpTitle.getText().toString());
    }

    @Test
    public void newerVersionShowsUpdateDialogWithItsChanges() throws Exception {
        // The server now reports version code 251, which must make the main screen show the update
        // dialog. Its content must end with the heading and one line per change.
        server.settings.getJSONObject("api/configuration/getLatestVersionCode").put("LatestVersionCode", 251);
        startMain(null);
        final Dialog[] dialog = new Dialog[1];
        // The dialog appears only after the version answer comes back, so the test idles until one
        // exists.
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                dialog[0] = ShadowDialog.getLatestDialog();
                return dialog[0] != null;
            }
        }));
        assertEquals("بروزرسانی برنامه", ((TextView) dialog[0].findViewById(R.id.dialog_title)).getText().toString());
        String content = ((TextView) dialog[0].findViewById(R.id.dialog_content)).getText().toString();
        assertTrue(content, content.endsWith("آخرین تغییرات:\nجستجوی سریع‌تر\nافزودن واژه‌های تازه\n"));
    }

    @Test
    public void currentVersionShowsNoUpdateDialog() throws Exception {
        startMain(null);
        // The app asked first, so its answer has come once this one has.
        assertTrue(send("api/configuration/getLatestVersionCode").success);
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void newWordDialogSendsTheWord() throws Exception {
        MainActivity main = startMain(null);
        NavigationView nav = (NavigationView) main.findViewById(R.id.nav_view);
        // Calls the activity's handler directly instead of tapping the drawer; the dialog it opens
        // is then the latest one.
        main.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_new_word));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.dialog_edittext)).setText("واژه");
        // Pressing OK sends the typed word, and the test passes once the server has recorded it.
        dialog.findViewById(R.id.dialog_ok_btn).performClick();
        assertTrue(AppTestSupport.idleUntil(new Callable<Boolean>() {
            @Override
            public Boolean call() {
                return server.getWords().contains("واژه");
            }
        }));
    }

    @Test
    public void paymentReturnLinkChecksThePurchase() throws Exception {
        // The same return link is opened twice. The first time the server has no payment for this
        // device, so premium stays off and the remove-ads button shows. After markPaid, the link
        // must turn premium on, set AppConfig.isPro and hide both the ad area and the button.
        Intent back = new Intent(Intent.ACTION_VIEW, Uri.parse("wordfinder://pay"));
        MainActivity unpaid = startMain(back);
        assertFalse(PrefsStore.isPremium(unpaid));
        assertEquals(View.VISIBLE, unpaid.findViewById(R.id.btn_remove_ads).getVisibility());

        // The payment is recorded under the short device id (the last two groups of the id, as
        // AdPolicyTest checks), which must match what the app sends when it checks the purchase.
        server.markPaid(AppUtils.getDeviceId(RuntimeEnvironment.getApplication(), true));
        MainActivity paid = startMain(back);
        assertTrue(PrefsStore.isPremium(paid));
        assertTrue(AppConfig.isPro);
        assertEquals(View.GONE, paid.findViewById(R.id.adsBaseParent).getVisibility());
        assertEquals(View.GONE, paid.findViewById(R.id.btn_remove_ads).getVisibility());
    }

    @Test
    public void failedRequestGivesUnsuccessfulResult() throws Exception {
        // A path the test server doesn't answer successfully must come back with success false and
        // a non-null error.
        ApiClient.ApiResult result = send("api/missing");
        assertFalse(result.success);
        assertNotNull(result.error);
    }
}
