/*
 * Records an ad interaction as one cached row per package. trackAd ignores requests without a
 * package name; otherwise it sets the ad state to 1 and has buildRecord fill a record with request
 * fields, zeroed counters and two time stamps. storeRecord then writes that record, updating the
 * existing row for the same package instead of adding a second. Subclasses reach the private
 * helpers only through trackAd, and saveLastTrackTime simply forwards a time to EventSender.
 */
package com.dallero.sdk.init;

import android.content.Context;

import com.dallero.sdk.ads.state.AdStateStore;
import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.cache.CacheRepository;
import com.dallero.sdk.data.cache.CachedAppRecord;
import com.dallero.sdk.core.model.AdRequest;
import com.dallero.sdk.core.init.sender.EventSender;

import java.text.SimpleDateFormat;
import java.util.Date;

public abstract class AbstractAdTracker {

    /**
     * Upsert keyed on package name: when a row with this package exists, update receives both the
     * new record and the found row, so no duplicate row is inserted here.
     */
    private void storeRecord(Context context, CachedAppRecord appData) {
        CacheRepository cache = AppDataHub.getInstance(context).getAppCache();
        CachedAppRecord duplication = cache.findByPackage(appData.getPackageName());
        if (null == duplication) {
            cache.insert(appData);
        } else {
            cache.update(appData, duplication);
        }
    }

    private void buildRecord(Context context, AdRequest request) {
        Date track = new Date();
        // createdDate is the year, month and day digits run together as an integer, so a later
        // calendar day always gives a larger number; the expiry check in InternalChecking relies
        // on that ordering.
        String expiryDate = new SimpleDateFormat("yyyyMMdd").format(track);
        SimpleDateFormat dateFormater = new SimpleDateFormat("dd/M/yyyy HH:mm:ss");
        // This pattern must match the one InternalChecking.isPackageValid parses with; a mismatch
        // makes parsing fail, and the record is then deleted.
        String trackTime = dateFormater.format(new Date());
        int expiryDateInt = Integer.parseInt(expiryDate);
        CachedAppRecord appData = new CachedAppRecord();
        appData.setAdId(request.getAdId());
        appData.setPackageName(request.getPackageName());
        appData.setUnitId(request.getUnitId());
        appData.setAppName(request.getAppName());
        appData.setShowCount(0);
        appData.setCampaignId(request.getCampaignId());
        appData.setToken(request.getToken());
        appData.setClickCount(0);
        appData.setInstallCount(0);
        appData.setOpenCount(0);
        appData.setCreatedDate(expiryDateInt);
        appData.setTrackTime(trackTime);
        storeRecord(context, appData);
    }

    protected void saveLastTrackTime(Context context, long time) {
        EventSender.sendTime(context , time);
    }

    protected void trackAd(Context context, AdRequest request) {
        // A null or empty package name skips both the state change and the record, so nothing is
        // stored for such requests.
        if (null != request.getPackageName() && !"".equals(request.getPackageName())) {
            AdStateStore.setState(context, 1);
            buildRecord(context, request);
        }
    }
}
