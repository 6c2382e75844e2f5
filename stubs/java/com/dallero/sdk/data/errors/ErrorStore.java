// Stand-in for the Dallero ad SDK's error-log store (not served by any registry): table ERROR_LOGS.
package com.dallero.sdk.data.errors;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class ErrorStore {
    private SQLiteOpenHelper helper;

    public ErrorStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void add(String error) {
        ContentValues values = new ContentValues();
        values.put("KEY_ERROR", error);
        values.put("KEY_CREATED_AT", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        helper.getWritableDatabase().insert("ERROR_LOGS", null, values);
    }

    // The records not synced yet.
    public Vector<ErrorRecord> getAll() {
        Vector<ErrorRecord> list = new Vector<ErrorRecord>();
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT * FROM ERROR_LOGS WHERE KEY_SYNCED = 0 ORDER BY KEY_ID", null);
        while (c.moveToNext()) {
            ErrorRecord r = new ErrorRecord();
            r.id = c.getInt(c.getColumnIndex("KEY_ID"));
            r.error = c.getString(c.getColumnIndex("KEY_ERROR"));
            r.createdAt = c.getString(c.getColumnIndex("KEY_CREATED_AT"));
            list.add(r);
        }
        c.close();
        return list;
    }

    public void markSynced(String[] ids) {
        ContentValues values = new ContentValues();
        values.put("KEY_SYNCED", 1);
        for (String id : ids) {
            helper.getWritableDatabase().update("ERROR_LOGS", values, "KEY_ID = ?", new String[]{id});
        }
    }
}
