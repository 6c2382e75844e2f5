// Stand-in for the Dallero ad SDK's DAO base (not served by any registry): plain SQLite calls.
package com.dallero.sdk.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.Vector;

public abstract class BaseDao {
    private SQLiteOpenHelper helper;
    private Cursor cursor;

    public BaseDao(SQLiteOpenHelper helper, Context context, Vector<DbRequest> queue) {
        this.helper = helper;
    }

    protected abstract ContentValues toContentValues(DbModel model);

    protected long insert(String table, ContentValues values, DbTable type) {
        return helper.getWritableDatabase().insertOrThrow(table, null, values);
    }

    protected int update(String table, ContentValues values, String where, String[] args, DbTable type) {
        return helper.getWritableDatabase().update(table, values, where, args);
    }

    // The cursor stays open until close() or the next query.
    protected Cursor query(String sql, String[] args, DbTable type) {
        close();
        cursor = helper.getReadableDatabase().rawQuery(sql, args);
        return cursor;
    }

    protected void execute(String sql, Object[] args, DbRequest request) {
        helper.getWritableDatabase().execSQL(sql, args);
    }

    protected void close() {
        if (cursor != null) {
            cursor.close();
        }
    }
}
