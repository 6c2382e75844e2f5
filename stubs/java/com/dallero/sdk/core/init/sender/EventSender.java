// Stand-in for the Dallero ad SDK's event sender (not served by any registry): the ad network is not
// rebuilt, so each event is written to the log and marked as sent where the SDK checks that.
package com.dallero.sdk.core.init.sender;

import android.content.Context;

import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.cache.CachedAppRecord;
import com.dallero.sdk.logging.Logger;

import java.util.Arrays;

public class EventSender {

    public static void sendTime(Context context, long time) {
        Logger.log("send time " + time);
    }

    public static void sendDeviceInfo(Context context, String brand, String model, String serial, String androidVersion,
                                      String sdk, int width, int height, double screenSize, String networkOperator) {
        Logger.log("send device info " + brand + " " + model + " " + serial + " " + androidVersion + " " + sdk + " "
                + width + "x" + height + " " + screenSize + " " + networkOperator);
    }

    public static void sendInstall(Context context, CachedAppRecord record) {
        Logger.log("send install " + record.getPackageName());
        AppDataHub.getInstance(context).getAppCache().markSent(record.getId());
    }

    public static void sendOpen(Context context, CachedAppRecord record) {
        Logger.log("send open " + record.getPackageName());
        AppDataHub.getInstance(context).getAppCache().markSent(record.getId());
    }

    public static void sendReport(Context context, String payload) {
        Logger.log("send report " + payload);
        AppDataHub.getInstance(context).getReportStore().remove(payload);
    }

    public static void sendErrorLogs(Context context, String json, String[] ids) {
        Logger.log("send error logs " + Arrays.toString(ids) + " " + json);
        AppDataHub.getInstance(context).getErrorStore().markSynced(ids);
    }
}
