// Stand-in for the Dallero ad SDK's data hub (not served by any registry): one SQLite database behind
// the SDK's stores.
package com.dallero.sdk.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.data.cache.CacheRepository;
import com.dallero.sdk.data.errors.ErrorStore;
import com.dallero.sdk.data.report.ReportStore;
import com.dallero.sdk.data.unit.AdStore;

import java.util.Vector;

public class AppDataHub {
    private static AppDataHub instance;
    private Context context;
    private SQLiteOpenHelper helper;
    private CacheRepository appCache;
    private ErrorStore errorStore;
    private ReportStore reportStore;
    private AdStore adStore;

    private AppDataHub(Context context) {
        this.context = context;
        helper = new SQLiteOpenHelper(context, "dallero.db", null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                db.execSQL("CREATE TABLE CACHED_APPS (KEY_ID INTEGER PRIMARY KEY, KEY_AD_ID TEXT,"
                        + " KEY_PACKAGE_NAME TEXT, KEY_UNIT_ID TEXT, KEY_APP_NAME TEXT, KEY_CAMPAIGN_ID TEXT,"
                        + " KEY_TOKEN TEXT, KEY_SHOW_COUNT INTEGER, KEY_CLICK_COUNT INTEGER,"
                        + " KEY_INSTALL_COUNT INTEGER, KEY_OPEN_COUNT INTEGER, KEY_CREATED_DATE INTEGER,"
                        + " KEY_TRACK_TIME TEXT, KEY_INSTALL_STATE INTEGER DEFAULT 0,"
                        + " KEY_OPEN_STATE INTEGER DEFAULT 0, KEY_SENT_STATE INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE ERROR_LOGS (KEY_ID INTEGER PRIMARY KEY, KEY_ERROR TEXT,"
                        + " KEY_CREATED_AT TEXT, KEY_SYNCED INTEGER DEFAULT 0)");
                db.execSQL("CREATE TABLE PENDING_REPORTS (KEY_ID INTEGER PRIMARY KEY, KEY_PAYLOAD TEXT)");
                db.execSQL("CREATE TABLE AD_UNIT_ITEMS (KEY_ID INTEGER PRIMARY KEY, KEY_AD_UNIT_ID TEXT UNIQUE,"
                        + " KEY_NAME TEXT, KEY_TYPE TEXT, KEY_COUNT INTEGER, KEY_IS_FOR_TIME INTEGER,"
                        + " KEY_LAST_TIME TEXT, KEY_IS_CLOSE_ENABLE INTEGER, KEY_REWARDIING_VALUE TEXT,"
                        + " KEY_AD_TYPE INTEGER, KEY_POPUP_ENABLE INTEGER)");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
        appCache = new CacheRepository(helper);
        errorStore = new ErrorStore(helper);
        reportStore = new ReportStore(helper);
        adStore = new AdStore(helper, context, new Vector<DbRequest>());
    }

    // A new application context (a new test) gets its own hub; the old one's database is closed.
    public static synchronized AppDataHub getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            if (instance != null) {
                instance.helper.close();
            }
            instance = new AppDataHub(context.getApplicationContext());
        }
        return instance;
    }

    public CacheRepository getAppCache() {
        return appCache;
    }

    public ErrorStore getErrorStore() {
        return errorStore;
    }

    public ReportStore getReportStore() {
        return reportStore;
    }

    public AdStore getAdStore() {
        return adStore;
    }

    // Drops the error records that have been synced.
    public void cleanUp() {
        helper.getWritableDatabase().delete("ERROR_LOGS", "KEY_SYNCED = 1", null);
    }
}
