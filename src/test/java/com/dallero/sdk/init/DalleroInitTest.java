/*
 * Drives the ad SDK's start-up code under Robolectric against real shared preferences and the data
 * hub: parsing the server configuration, parsing the init response, collecting device info, the
 * internal checks, ad tracking into the app cache and prefetching a start picture. Each test seeds
 * state through the same entry points the SDK uses, such as ErrorReporter, trackAd and the cache
 * and report stores, then reads the outcome back from preferences or the stores. Some tests call
 * runAllChecks several times because a record changes state on one run and is removed on a later
 * one.
 */
package com.dallero.sdk.init;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Looper;

import com.dallero.sdk.core.model.AdRequest;
import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.ErrorReporter;
import com.dallero.sdk.data.cache.CacheRepository;
import com.dallero.sdk.data.cache.CachedAppRecord;
import com.dallero.sdk.data.prefs.DeviceIdStore;
import com.dallero.sdk.data.prefs.SettingsStore;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.SimpleTimeZone;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class DalleroInitTest {
    /**
     * Written with single quotes and turned into valid JSON by the replace; it holds one unit, a
     * creative object, the nested colour, size and message objects, and Persian text to check that
     * non-ASCII values are stored intact.
     */
    private static final String CONFIG = ("{'cacheTime':3,'trackTime':6,'SDKFont':'vazir','SDKBaseURL':'http://127.0.0.1/',"
            + "'responseTime':'10:00','responseDate':'2024-01-01','duplicationCheck':true,'startPicURL':'http://127.0.0.1:1/p',"
            + "'intervalProcess':60,'displayExitDialog':false,'callToAction_download_count':7,'creative':{'style':1},"
            + "'units':[{'adUnitId':'u1','name':'video','type':'VIDEO','isForTime':true}],"
            + "'SDKColor':{'end_pic_background':'#111','video_player_background':'#000','loading_view_background':'#222',"
            + "'image_stroke':'#333','remaining_time':'#444','progress_background':'#555','PROGRESS_indicator':'#666',"
            + "'COLOR_PRIMARY':'#777','WAITING_TEXT_COLOR':'#888'},"
            + "'SDKSize':{'margin_5':5,'margin_4':4,'icon_size':48,'icon_size_large':64,'end_pic_stroke':2,"
            + "'end_pic_padding':8,'progress_size':20,'progress_size_large':40,'progress_height':4},"
            + "'SDKMessages':{'loadingText':'صبر کنید','endPicLabel':'نصب'}}").replace('\'', '"');
    private Context context = RuntimeEnvironment.getApplication();
    private AppDataHub hub = AppDataHub.getInstance(context);
    private CacheRepository cache = hub.getAppCache();
    /**
     * An anonymous subclass with no overrides, only to reach the inherited trackAd.
     */
    private AbstractAdTracker tracker = new AbstractAdTracker() { };

    private SharedPreferences settings() {
        return context.getSharedPreferences("dallero_settings", Context.MODE_PRIVATE);
    }

    private AdRequest request(String packageName) {
        return new AdRequest("ad1", packageName, "u1", "app", "c1", "t1");
    }

    private CachedAppRecord find(String packageName) {
        return cache.findByPackage(packageName);
    }

    @Test
    public void parseSdkConfigStoresEachSettingAndHandsCreativeAndUnitsOn() {
        InitializeParser.parseSdkConfig(context, CONFIG);
        // 31 matches the eleven top-level scalar fields plus nine colours, nine sizes and two
        // messages; creative and units go to other stores, as checked below. Keys are stored
        // renamed, e.g. end_pic_background as endPicBackground.
        assertEquals(31, settings().getAll().size());
        assertEquals(6, SettingsStore.getTrackTime(context));
        assertEquals("#111", settings().getString("endPicBackground", null));
        assertEquals(48, settings().getInt("iconSize", 0));
        assertEquals("صبر کنید", settings().getString("loadingText", null));
        assertTrue(settings().getBoolean("duplicationCheck", false));
        assertEquals("{\"style\":1}", context.getSharedPreferences("dallero_creative", 0).getString("creative", null));
        assertEquals("video", hub.getAdStore().findByAdUnitId("u1").getName());
        assertEquals("http://127.0.0.1:1/p", DeviceIdStore.getStartPicUrl(context));
    }

    @Test
    public void parseSdkConfigStoresNothingWithoutARequiredObjectAndSkipsOnlyAMistypedField() throws Exception {
        // Removing any one of the three nested objects aborts the whole parse, so settings stay
        // empty each time round.
        for (String required : new String[]{"SDKColor", "SDKSize", "SDKMessages"}) {
            JSONObject config = new JSONObject(CONFIG);
            config.remove(required);
            InitializeParser.parseSdkConfig(context, config.toString());
            assertTrue(settings().getAll().isEmpty());
        }
        // A string where a number is expected drops only that field: 30 entries instead of 31.
        InitializeParser.parseSdkConfig(context, CONFIG.replace("\"cacheTime\":3", "\"cacheTime\":\"soon\""));
        assertEquals(30, settings().getAll().size());
        assertFalse(settings().contains("cacheTime"));
    }

    @Test
    public void initResponseParsesDeviceIdWithTheBaseFields() {
        // parse is typed to the base class but returns an InitResponse that carries both the
        // device id and the base fields.
        BaseResponse parsed = new InitResponse().parse(context,
                "{\"time\":\"10:00\",\"date\":\"2024-01-01\",\"responseCode\":200,\"responseMessage\":\"OK\",\"deviceId\":42}");
        InitResponse response = (InitResponse) parsed;
        assertEquals(42, response.getDeviceId());
        assertEquals("10:00", response.getTime());
        assertEquals("2024-01-01", response.getDate());
        assertEquals(200, response.getResponseCode());
        assertEquals("OK", response.getResponseMessage());
    }

    @Test
    public void initResponseOnBadJsonLeavesDeviceIdZero() {
        assertEquals(0, new InitResponse().parseInitResponse(context, "not json").getDeviceId());
        // Both non-JSON text and a device id of the wrong type leave the id at 0, and the failures
        // are written to the error store.
        assertEquals(0, new InitResponse().parseInitResponse(context, "{\"deviceId\":\"x\"}").getDeviceId());
        assertFalse(hub.getErrorStore().getAll().isEmpty());
    }

    @Test
    public void collectDeviceInfoRegistersOnTheFirstRunAndRunsTheChecksLater() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ErrorReporter.reportException(context, new Exception("old"), "Test", "run");
        // First run: the device is registered with id 1024 and the error reported above stays
        // stored.
        DeviceInfoCollector.collectDeviceInfo(activity, "");
        assertEquals(1024, DeviceIdStore.getDeviceId(context));
        assertEquals(1, hub.getErrorStore().getAll().size());

        // Later runs go through the checks instead, which send and clear stored errors; this
        // call's start picture URL is kept and the third call's does not replace it.
        DeviceInfoCollector.collectDeviceInfo(activity, "http://127.0.0.1/second");
        assertTrue(hub.getErrorStore().getAll().isEmpty());
        DeviceInfoCollector.collectDeviceInfo(activity, "http://127.0.0.1/third");
        assertEquals("http://127.0.0.1/second", DeviceIdStore.getStartPicUrl(context));
    }

    @Test
    public void internalCheckingSyncsErrorsDropsOldRecordsSendsTheReportAndDetectsInstalls() {
        ErrorReporter.reportException(context, new Exception("boom"), "Test", "run");
        CachedAppRecord old = new CachedAppRecord();
        old.setPackageName("com.example.old");
        // Created dates are numbers in yyyyMMdd form, so 20200101 is old enough for the checks to
        // drop this record.
        old.setCreatedDate(20200101);
        cache.insert(old);
        // The test app's own package is installed, so the checks mark its record with install
        // state 1.
        tracker.trackAd(context, request(context.getPackageName()));
        hub.getReportStore().add("{\"placeId\":\"p\"}");

        InternalChecking.runAllChecks(context);
        assertTrue(hub.getErrorStore().getAll().isEmpty());
        assertNull(find("com.example.old"));
        assertNull(hub.getReportStore().getPending());
        assertEquals(1, find(context.getPackageName()).getInstallState());
    }

    @Test
    public void internalCheckingDeletesRecordsPastTrackTimeAndSendsAnInstalledPackageFirst() {
        tracker.trackAd(context, request("com.example.fresh"));
        tracker.trackAd(context, request(context.getPackageName()));
        InternalChecking.runAllChecks(context);
        CachedAppRecord late = new CachedAppRecord();
        late.setPackageName("com.example.late");
        // The two records inserted next share fresh's created date, so only the track time sets
        // them apart.
        late.setCreatedDate(find("com.example.fresh").getCreatedDate());
        late.setTrackTime("01/1/2020 10:00:00");
        cache.insert(late);
        CachedAppRecord today = new CachedAppRecord(); // no track time: kept on the day it was made
        today.setPackageName("com.example.today");
        today.setCreatedDate(late.getCreatedDate());
        cache.insert(today);

        // Second run: the installed package is marked as sent, and the record past its track time
        // is still there.
        InternalChecking.runAllChecks(context);
        assertEquals(1, find(context.getPackageName()).getSentState());
        assertEquals("com.example.late", find("com.example.late").getPackageName());

        // Third run: the sent package and the late record are gone, fresh stays uninstalled with
        // state 0, and today, with no track time, is kept.
        InternalChecking.runAllChecks(context);
        assertNull(find(context.getPackageName()));
        assertNull(find("com.example.late"));
        assertEquals(0, find("com.example.fresh").getInstallState());
        assertEquals("com.example.today", find("com.example.today").getPackageName());
    }

    @Test
    public void trackTimesKeepTheHourOfTheDay() throws Exception {
        TimeZone zone = TimeZone.getDefault();
        long now = System.currentTimeMillis();
        // Hours from the current UTC hour to 18:00; at 20:xx UTC this is (18 - 20 + 24) % 24 = 22.
        int toEvening = (int) ((18 - now / 3600000 % 24 + 24) % 24); // a zone where it is 18:xx now
        // Values above 11 are made negative to keep the offset between -12 and +11 hours: 22
        // becomes -2, so local time is 18:xx.
        TimeZone.setDefault(new SimpleTimeZone((toEvening > 11 ? toEvening - 24 : toEvening) * 3600000, "evening"));
        try {
            SimpleDateFormat format = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
            tracker.trackAd(context, request("com.example.evening"));
            // The stored track time parses back to within a minute of now, so the 24-hour HH field
            // kept the evening hour.
            assertTrue(Math.abs(format.parse(find("com.example.evening").getTrackTime()).getTime() - now) < 60000);
            CachedAppRecord morning = new CachedAppRecord(); // yesterday morning, 34 hours ago
            morning.setPackageName("com.example.morning");
            // 34 hours before 18:xx is 08:xx the day before, past the track time, so
            // sendInstalledApps deletes it while the evening record stays.
            morning.setTrackTime(format.format(new Date(now - 34 * 3600000L)));
            cache.insert(morning);

            InternalChecking.sendInstalledApps(context);
            assertNull(find("com.example.morning"));
            assertEquals("com.example.evening", find("com.example.evening").getPackageName());
        } finally {
            // The default zone is JVM-wide, so it is restored even when an assertion fails.
            TimeZone.setDefault(zone);
        }
    }

    @Test
    public void trackAdStoresOneRecordForTheAdvertisedPackage() {
        tracker.trackAd(context, request("com.example.app"));
        CachedAppRecord record = find("com.example.app");
        assertEquals(1, context.getSharedPreferences("dallero_ad_state", 0).getInt("state", 0));
        assertTrue(record.getCreatedDate() > 20200101);
        assertTrue(record.getTrackTime() != null);
    }

    @Test
    public void trackAdIgnoresAnEmptyPackageAndKeepsOneRecordPerPackage() {
        tracker.trackAd(context, request(""));
        // Neither an empty nor a null package stores a record or touches the ad state.
        tracker.trackAd(context, request(null));
        assertTrue(cache.getAll().isEmpty());
        assertFalse(context.getSharedPreferences("dallero_ad_state", 0).contains("state"));
        tracker.trackAd(context, request("com.example.app"));
        tracker.trackAd(context, request("com.example.app"));
        assertEquals(1, cache.getAll().size());
    }

    @Test
    public void resourcePrefetcherDownloadsOnceInitReports5001() throws Exception {
        // Port 0 lets the system pick a free port, read back below to build the URL.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/pic", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws java.io.IOException {
                exchange.sendResponseHeaders(200, 7);
                exchange.getResponseBody().write("picture".getBytes());
                exchange.close();
            }
        });
        server.start();
        File file = new File(context.getFilesDir(), "dallero_resource");
        try {
            ResourcePrefetcher.prefetchResource(context, "http://127.0.0.1:" + server.getAddress().getPort() + "/pic");
            // The download runs off the test thread, so the loop idles the main looper for up to
            // 100 rounds of 50 ms, about five seconds, until all seven bytes are on disk.
            for (int i = 0; i < 100 && !(file.exists() && file.length() == 7); i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(50);
            }
        } finally {
            server.stop(0);
        }
        assertEquals("picture", new String(Files.readAllBytes(file.toPath())));
    }
}
