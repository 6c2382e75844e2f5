// Stand-in for the Dallero ad SDK's cached advertised-app record (not served by any registry).
package com.dallero.sdk.data.cache;

public class CachedAppRecord {
    int id;
    String adId, packageName, unitId, appName, campaignId, token, trackTime;
    int showCount, clickCount, installCount, openCount, createdDate;
    int installState, openState, sentState;

    public int getId() { return id; }
    public String getPackageName() { return packageName; }
    public String getTrackTime() { return trackTime; }
    public int getCreatedDate() { return createdDate; }
    public int getInstallState() { return installState; }
    public int getOpenState() { return openState; }
    public int getSentState() { return sentState; }

    public void setAdId(String adId) { this.adId = adId; }
    public void setPackageName(String packageName) { this.packageName = packageName; }
    public void setUnitId(String unitId) { this.unitId = unitId; }
    public void setAppName(String appName) { this.appName = appName; }
    public void setCampaignId(String campaignId) { this.campaignId = campaignId; }
    public void setToken(String token) { this.token = token; }
    public void setTrackTime(String trackTime) { this.trackTime = trackTime; }
    public void setShowCount(int showCount) { this.showCount = showCount; }
    public void setClickCount(int clickCount) { this.clickCount = clickCount; }
    public void setInstallCount(int installCount) { this.installCount = installCount; }
    public void setOpenCount(int openCount) { this.openCount = openCount; }
    public void setCreatedDate(int createdDate) { this.createdDate = createdDate; }
}
