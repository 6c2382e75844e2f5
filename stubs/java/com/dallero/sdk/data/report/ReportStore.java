// Stand-in for the Dallero ad SDK's report store (not served by any registry): table PENDING_REPORTS.
package com.dallero.sdk.data.report;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

public class ReportStore {
    private SQLiteOpenHelper helper;

    public ReportStore(SQLiteOpenHelper helper) {
        this.helper = helper;
    }

    public void add(String payload) {
        ContentValues values = new ContentValues();
        values.put("KEY_PAYLOAD", payload);
        helper.getWritableDatabase().insert("PENDING_REPORTS", null, values);
    }

    // The oldest report not sent yet, or null.
    public PendingReport getPending() {
        Cursor c = helper.getReadableDatabase().rawQuery("SELECT KEY_PAYLOAD FROM PENDING_REPORTS ORDER BY KEY_ID LIMIT 1", null);
        PendingReport report = c.moveToFirst() ? new PendingReport(c.getString(0)) : null;
        c.close();
        return report;
    }

    public void remove(String payload) {
        helper.getWritableDatabase().delete("PENDING_REPORTS", "KEY_PAYLOAD = ?", new String[]{payload});
    }
}
