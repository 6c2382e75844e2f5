/*
 * Runs the upkeep that follows start-up for a device that already has an ID. runAllChecks calls
 * performChecks, then sendInstalledApps, then TaskRunner.run. performChecks uploads stored error
 * logs, cleans the stores, drops cached app rows that have expired by today's yyyyMMdd integer,
 * refreshes the ad store and sends one pending report. sendInstalledApps either reports the
 * install or open of the single finished record, or walks all cached rows, marking installed
 * packages and deleting rows that failed isPackageValid.
 */
package com.dallero.sdk.init;

import android.content.Context;
import android.content.pm.PackageManager;
import android.util.Log;

import com.dallero.sdk.logging.Logger;
import com.dallero.sdk.core.init.sender.EventSender;
import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.ErrorReporter;
import com.dallero.sdk.data.errors.ErrorRecord;
import com.dallero.sdk.data.cache.CachedAppRecord;
import com.dallero.sdk.data.prefs.SettingsStore;
import com.dallero.sdk.data.report.PendingReport;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Vector;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class InternalChecking {

    private static String logTag = "InternalChecking";

    /**
     * Error logs are read and sent before the cleanUp calls run on the stores.
     */
    static void performChecks(Context context) {
        Date track = new Date();
        String expiryDate = new SimpleDateFormat("yyyyMMdd").format(track);
        int expiryDateInt = Integer.parseInt(expiryDate);
        AppDataHub appData = AppDataHub.getInstance(context);
        syncErrorLogs(context);
        appData.cleanUp();
        appData.getAppCache().removeExpired(context, expiryDateInt);
        appData.getAppCache().cleanUp();
        appData.getAdStore().refresh(context);
        sendPendingReport(context);
    }

    /**
     * True while fewer than the configured trackTime hours have passed since the record's
     * trackTime, taking index 1 of the difference as hours. A parse failure returns false, so the
     * caller deletes the record. A null track time keeps the record only while it has not expired.
     */
    private static boolean isPackageValid(Context context, CachedAppRecord appData) {
        SimpleDateFormat sdf = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        String now = sdf.format(new Date());
        String prev = appData.getTrackTime();
        try {
            long time[] = ErrorReporter.getDifference(sdf.parse(prev), sdf.parse(now));
            long hour = time[1];
            return hour < SettingsStore.getTrackTime(context);
        } catch (ParseException e) {
            ErrorReporter.reportException(context, e, logTag, "isPackageValid");
        } catch (NullPointerException e) {
            ErrorReporter.reportException(context, e, logTag, "isPackageValid");
            return !isExpired(appData);
        }
        return false;
    }

    /**
     * Expired means today's yyyyMMdd integer is greater than createdDate, i.e. any later calendar
     * day. Example: createdDate N and today N + 1 gives 1 > 0, so the row is expired; the same day
     * gives 0, so it is not.
     */
    private static boolean isExpired(CachedAppRecord appData) {
        Date track = new Date();
        String expiryDate = new SimpleDateFormat("yyyyMMdd").format(track);
        int expiryDateInt = Integer.parseInt(expiryDate);
        if ((expiryDateInt - appData.getCreatedDate()) > 0) {
            return true;
        }
        return false;
    }

    /**
     * When getFinished returns a record, only that record is handled and at most one event is
     * sent: install wins over open, and either needs sent state 0. The full scan runs only when no
     * finished record exists.
     */
    public static void sendInstalledApps(Context context) {
        AppDataHub appData = AppDataHub.getInstance(context);
        CachedAppRecord finishedData = appData.getAppCache().getFinished();
        if (null != finishedData) {
            if (finishedData.getInstallState() == 1 && finishedData.getSentState() == 0) {
                EventSender.sendInstall(context, finishedData);
            } else if (finishedData.getOpenState() == 1 && finishedData.getSentState() == 0) {
                EventSender.sendOpen(context, finishedData);
            }
        } else {
            Vector<CachedAppRecord> appsList = appData.getAppCache().getAll();
            for (CachedAppRecord app : appsList) {
                if (isPackageValid(context, app)) {
                    String packageName = app.getPackageName();
                    try {
                        // getApplicationInfo succeeds only for an installed package, so reaching
                        // the next line means the advertised app is present; NameNotFoundException
                        // leaves the row for a later scan.
                        context.getPackageManager().getApplicationInfo(packageName, 0);
                        appData.getAppCache().markInstalled(app.getId());
                    } catch (PackageManager.NameNotFoundException e) {
                        // not installed yet, keep the record
                    } catch (Exception e) {
                        Logger.log("<<<------ Exception on Ad : Error 15111 ------>>>", 5);
                        ErrorReporter.reportException(context, e, logTag, "sendInstalledApps");
                    }
                } else {
                    // Rows past the configured trackTime hours, or with an unparseable track time,
                    // are removed here.
                    appData.getAppCache().delete(app.getId());
                }
            }
        }
    }

    public static void runAllChecks(Context context) {
        performChecks(context);
        sendInstalledApps(context);
        TaskRunner.run(context);
    }

    /**
     * At most one pending report is sent per call, the one getPending returns.
     */
    private static void sendPendingReport(Context context) {
        AppDataHub appData = AppDataHub.getInstance(context);
        PendingReport data = appData.getReportStore().getPending();
        if (data != null) {
            Logger.debug(data.toString(), Log.INFO);
            EventSender.sendReport(context, data.getPayload());
        }
    }

    /**
     * Sends every stored error as an {error, created_at} array together with the matching ids. The
     * ids array includes any record whose JSON entry failed to build, and nothing is sent for a
     * null or empty list.
     */
    private static void syncErrorLogs(Context context) {
        AppDataHub appData = AppDataHub.getInstance(context);
        Vector<ErrorRecord> errors = appData.getErrorStore().getAll();
        if (null != errors && errors.size() > 0) {
            String ids[] = new String[errors.size()];
            JSONArray json = new JSONArray();
            for (int i = 0; i < errors.size(); i++) {
                ids[i] = errors.get(i).getId() + "";
                JSONObject log = new JSONObject();
                try {
                    log.put("error", errors.get(i).getError());
                    log.put("created_at", errors.get(i).getCreatedAt());
                    json.put(log);
                } catch (JSONException e) {
                    ErrorReporter.reportException(context, e, logTag, "logSync");
                }
            }
            Log.v("errors", json.toString());
            EventSender.sendErrorLogs(context, json.toString(), ids);
        }
    }
}
