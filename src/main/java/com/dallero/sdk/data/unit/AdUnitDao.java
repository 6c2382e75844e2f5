/*
 * Stores ad units as rows of the AD_UNIT_ITEMS table and reads them back, passing every write and
 * query through the BaseDao methods tagged with the unit-model table type. toContentValues and
 * readFromCursor are the two halves of the row mapping. Rows are matched by KEY_AD_UNIT_ID for
 * updates and lookups. The last-use moment is kept in one text column as date, three spaces, then
 * time, and resetLastTime and setCurrentTime both write that same layout.
 */
package com.dallero.sdk.data.unit;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.logging.Logger;
import com.dallero.sdk.model.ads.AdType;
import com.dallero.sdk.data.BaseDao;
import com.dallero.sdk.data.DbModel;
import com.dallero.sdk.data.DbOperation;
import com.dallero.sdk.data.DbRequest;
import com.dallero.sdk.data.DbTable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class AdUnitDao extends BaseDao implements AdUnitStore {
    /**
     * Table tag set once in the constructor and handed to every base insert, update and query so
     * the base class knows which model a request belongs to.
     */
    private DbTable storageType;

    public AdUnitDao(SQLiteOpenHelper helper, Context context,
                     Vector<DbRequest> queue) {
        super(helper, context, queue);
        storageType = DbTable.UNIT_MODEL;
    }

    // Fills in the last time of entries that never had one set
    public int resetLastTime(String lastDate, String lastTime) {
        ContentValues values = new ContentValues();
        values.put("KEY_LAST_TIME", lastDate + "   " + lastTime);
        // Matches the text that toContentValues writes when both date and time are null, because
        // string concatenation turns each null into "null", giving "null   null". Returns the
        // count from the base update.
        return super.update("AD_UNIT_ITEMS", values, " KEY_LAST_TIME  = 'null   null' ", null, storageType);
    }

    @Override
    protected ContentValues toContentValues(DbModel model) {
        // Assumes the model is an AdUnit; any other DbModel throws ClassCastException here.
        AdUnit adUnit = (AdUnit) model;
        ContentValues values = new ContentValues();
        values.put("KEY_ID", adUnit.getId());
        values.put("KEY_AD_UNIT_ID", adUnit.getAdUnitId());
        values.put("KEY_NAME", adUnit.getName());
        // The type is stored as its string form, and readFromCursor parses it back with
        // AdType.valueOf, so this text must equal a constant name or reading the row fails.
        values.put("KEY_TYPE", adUnit.getType() + "");
        values.put("KEY_COUNT", adUnit.getCount());
        values.put("KEY_IS_FOR_TIME", adUnit.isForTime());
        // Same date-three-spaces-time layout that setCurrentTime writes and that resetLastTime
        // searches for.
        values.put("KEY_LAST_TIME", adUnit.getLastDate() + "   " + adUnit.getLastTime());
        values.put("KEY_IS_CLOSE_ENABLE", adUnit.isCloseEnable());
        values.put("KEY_REWARDIING_VALUE", adUnit.getRewardingValue());
        values.put("KEY_AD_TYPE", adUnit.getAdType());
        values.put("KEY_POPUP_ENABLE", adUnit.isPopupEnable());
        return values;
    }

    /**
     * Maps one cursor row to an AdUnit, or returns null for a null or empty cursor. A cursor still
     * before its first row is moved to the first row, so only one row is ever read even when
     * several match.
     */
    protected AdUnit readFromCursor(Cursor cursor, boolean closeAfterRead) {
        if (cursor == null || cursor.getCount() == 0)
            return null;

        if (cursor.getPosition() == -1)
            cursor.moveToFirst();

        AdUnit adUnit = new AdUnit();
        adUnit.setId(cursor.getInt(cursor.getColumnIndex("KEY_ID")));
        adUnit.setAdUnitId(cursor.getString(cursor
                .getColumnIndex("KEY_AD_UNIT_ID")));
        adUnit.setName(cursor.getString(cursor.getColumnIndex("KEY_NAME")));
        adUnit.setType(AdType.valueOf(cursor.getString(cursor
                .getColumnIndex("KEY_TYPE"))));
        // Booleans go in through ContentValues as 1 or 0, so only 1 counts as true here.
        adUnit.setForTime(cursor.getInt(cursor
                .getColumnIndex("KEY_IS_FOR_TIME")) == 1);
        adUnit.setCount(cursor.getInt(cursor.getColumnIndex("KEY_COUNT")));
        // The whole combined date-and-time text goes into lastTime as stored, and lastDate is left
        // unset.
        adUnit.setLastTime(cursor.getString(cursor
                .getColumnIndex("KEY_LAST_TIME")));
        adUnit.setAdType(cursor.getInt(cursor
                .getColumnIndex("KEY_AD_TYPE")));
        adUnit.setCloseEnable(cursor.getInt(cursor
                .getColumnIndex("KEY_IS_CLOSE_ENABLE")) == 1);
        adUnit.setPopupEnable(cursor.getInt(cursor
                .getColumnIndex("KEY_POPUP_ENABLE")) == 1);
        adUnit.setRewardingValue(cursor.getString(cursor
                .getColumnIndex("KEY_REWARDIING_VALUE")));

        // Done only after every column has been read, since the values come from the cursor.
        if (closeAfterRead)
            super.close();

        return adUnit;
    }

    public AdUnit findByAdUnitId(String adUnitId) {
        String select = "SELECT * FROM AD_UNIT_ITEMS  WHERE KEY_AD_UNIT_ID = ? ;";

        // Returns the first row with this ad unit id, or null when none matches, and asks the
        // reader to close afterwards.
        return readFromCursor(super.query(select, new String[]{adUnitId}, storageType), true);
    }

    public void updateCount(int count, String name, AdType adType, String adUnitId, boolean isForTime) {
        ContentValues values = new ContentValues();
        values.put("KEY_COUNT", count);
        values.put("KEY_NAME", name);
        values.put("KEY_TYPE", adType.name());
        values.put("KEY_IS_FOR_TIME", isForTime);
        // Changes only count, name, type and the for-time flag of the matching rows, and the
        // result of the base update is discarded.
        super.update("AD_UNIT_ITEMS", values, " KEY_AD_UNIT_ID  = ? ", new String[]{adUnitId}, storageType);
    }


    public void setCurrentTime(Context context) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        String newDate = sdf.format(new Date());
        // Builds the stamp in the stored layout, yyyy-MM-dd, three spaces, then HH:mm:ss, taken
        // from the device clock.
        String dateTime = newDate + "   " + new SimpleDateFormat("HH:mm:ss").format(new Date());
        Logger.log("new time and date [" + dateTime + "]", 2);
        String sql = "UPDATE AD_UNIT_ITEMS SET KEY_LAST_TIME = ? WHERE KEY_IS_FOR_TIME = ?";
        DbRequest req = new DbRequest(DbOperation.UPDATE, DbTable.UNIT_MODEL);
        // Runs raw SQL instead of a ContentValues update, so the request object is built here by
        // hand with the UPDATE operation and the unit-model table. The "1" matches rows whose
        // for-time flag was stored as true.
        super.execute(sql, new String[]{dateTime, "1"}, req);
    }

    public void updateLastTime(String lastTime, String name, AdType adType, String adUnitId, boolean isForTime) {
        ContentValues values = new ContentValues();
        values.put("KEY_LAST_TIME", lastTime);
        values.put("KEY_NAME", name);
        values.put("KEY_TYPE", adType.name());
        values.put("KEY_IS_FOR_TIME", isForTime);
        super.update("AD_UNIT_ITEMS", values, " KEY_AD_UNIT_ID  = ? ",
                new String[]{adUnitId}, storageType);
    }

    public boolean insert(AdUnit adUnit) {
        ContentValues values = toContentValues(adUnit);
        try {
            // Only a positive row id counts as success, and a unique or other constraint violation
            // is logged at level 4 and turned into false, while other exceptions still propagate.
            long id = super.insert("AD_UNIT_ITEMS", values, storageType);
            return id > 0;
        } catch (SQLiteConstraintException ex) {
            Logger.log("UnitModel: " + ex.toString(), 4);
            return false;
        }
    }

    public int update(AdUnit adUnit) {
        // Refreshes the descriptive columns only and leaves KEY_COUNT and KEY_LAST_TIME as they
        // are, so counters and timestamps survive a settings update.
        ContentValues values = new ContentValues();
        values.put("KEY_NAME", adUnit.getName());
        values.put("KEY_TYPE", adUnit.getType().name());
        values.put("KEY_IS_FOR_TIME", adUnit.isForTime());
        values.put("KEY_IS_CLOSE_ENABLE", adUnit.isCloseEnable());
        values.put("KEY_REWARDIING_VALUE", adUnit.getRewardingValue());
        values.put("KEY_AD_TYPE", adUnit.getAdType());
        values.put("KEY_POPUP_ENABLE", adUnit.isPopupEnable());
        return super.update("AD_UNIT_ITEMS", values, " KEY_AD_UNIT_ID  = ? ",
                new String[]{adUnit.getAdUnitId()}, storageType);
    }

    public void logClassName() {
        // Writes the simple class name followed by the base class's toString text.
        Logger.log(this.getClass().getSimpleName() + "->" + super.toString());
    }
}
