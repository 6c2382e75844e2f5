// Stand-in for the Dallero ad SDK's advertised-app cache (not served by any registry): table CACHED_APPS.
package com.dallero.sdk.data.cache;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public class CacheRepository {
    private SQLiteOpenHelper helper;

    public CacheRepository(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public CachedAppRecord findByPackage(String packageName) {
        Vector<CachedAppRecord> found = read("KEY_PACKAGE_NAME = ?", new String[]{packageName});
        return found.isEmpty() ? null : found.get(0);
    }

    public void insert(CachedAppRecord record) {
        helper.getWritableDatabase().insert("CACHED_APPS", null, toValues(record));
    }

    // The stored row takes the new record's values and keeps its id and states.
    public void update(CachedAppRecord record, CachedAppRecord stored) {
        helper.getWritableDatabase().update("CACHED_APPS", toValues(record), "KEY_ID = ?", new String[]{stored.id + ""});
    }

    // Drops records created on an earlier day than today (yyyyMMdd).
    public void removeExpired(Context context, int today) {
        helper.getWritableDatabase().delete("CACHED_APPS", "KEY_CREATED_DATE < ?", new String[]{today + ""});
    }

    // Drops records whose event has been sent.
    public void cleanUp() {
        helper.getWritableDatabase().delete("CACHED_APPS", "KEY_SENT_STATE = 1", null);
    }

    // The first record installed or opened whose event is not sent yet, or null.
    public CachedAppRecord getFinished() {
        Vector<CachedAppRecord> found = read("KEY_SENT_STATE = 0 AND (KEY_INSTALL_STATE = 1 OR KEY_OPEN_STATE = 1)", null);
        return found.isEmpty() ? null : found.get(0);
    }

    public Vector<CachedAppRecord> getAll() {
        return read(null, null);
    }

    public void markInstalled(int id) {
        setState(id, "KEY_INSTALL_STATE");
    }

    public void markSent(int id) {
        setState(id, "KEY_SENT_STATE");
    }

    public void delete(int id) {
        helper.getWritableDatabase().delete("CACHED_APPS", "KEY_ID = ?", new String[]{id + ""});
    }

    private void setState(int id, String column) {
        ContentValues values = new ContentValues();
        values.put(column, 1);
        helper.getWritableDatabase().update("CACHED_APPS", values, "KEY_ID = ?", new String[]{id + ""});
    }

    private ContentValues toValues(CachedAppRecord r) {
        ContentValues values = new ContentValues();
        values.put("KEY_AD_ID", r.adId);
        values.put("KEY_PACKAGE_NAME", r.packageName);
        values.put("KEY_UNIT_ID", r.unitId);
        values.put("KEY_APP_NAME", r.appName);
        values.put("KEY_CAMPAIGN_ID", r.campaignId);
        values.put("KEY_TOKEN", r.token);
        values.put("KEY_SHOW_COUNT", r.showCount);
        values.put("KEY_CLICK_COUNT", r.clickCount);
        values.put("KEY_INSTALL_COUNT", r.installCount);
        values.put("KEY_OPEN_COUNT", r.openCount);
        values.put("KEY_CREATED_DATE", r.createdDate);
        values.put("KEY_TRACK_TIME", r.trackTime);
        return values;
    }

    private Vector<CachedAppRecord> read(String where, String[] args) {
        Vector<CachedAppRecord> list = new Vector<CachedAppRecord>();
        Cursor c = helper.getReadableDatabase().query("CACHED_APPS", null, where, args, null, null, "KEY_ID");
        while (c.moveToNext()) {
            CachedAppRecord r = new CachedAppRecord();
            r.id = c.getInt(c.getColumnIndex("KEY_ID"));
            r.packageName = c.getString(c.getColumnIndex("KEY_PACKAGE_NAME"));
            r.createdDate = c.getInt(c.getColumnIndex("KEY_CREATED_DATE"));
            r.trackTime = c.getString(c.getColumnIndex("KEY_TRACK_TIME"));
            r.installState = c.getInt(c.getColumnIndex("KEY_INSTALL_STATE"));
            r.openState = c.getInt(c.getColumnIndex("KEY_OPEN_STATE"));
            r.sentState = c.getInt(c.getColumnIndex("KEY_SENT_STATE"));
            list.add(r);
        }
        c.close();
        return list;
    }
}
