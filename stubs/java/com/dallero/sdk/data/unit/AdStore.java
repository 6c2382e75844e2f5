// Stand-in for the Dallero ad SDK's ad store (not served by any registry): the AD_UNIT_ITEMS DAO
// with its periodic refresh.
package com.dallero.sdk.data.unit;

import android.content.Context;
import android.database.sqlite.SQLiteOpenHelper;

import com.dallero.sdk.data.DbRequest;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

public class AdStore extends AdUnitDao {

    public AdStore(SQLiteOpenHelper helper, Context context, Vector<DbRequest> queue) {
        super(helper, context, queue);
    }

    // Gives the units that never had a last time the current one.
    public void refresh(Context context) {
        Date now = new Date();
        resetLastTime(new SimpleDateFormat("yyyy-MM-dd").format(now), new SimpleDateFormat("HH:mm:ss").format(now));
    }
}
