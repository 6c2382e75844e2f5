// Stand-in for the Dallero ad SDK's ad request (not served by any registry): the advertised app of a shown ad.
package com.dallero.sdk.core.model;

public class AdRequest {
    private String adId, packageName, unitId, appName, campaignId, token;

    public AdRequest(String adId, String packageName, String unitId, String appName, String campaignId, String token) {
        this.adId = adId;
        this.packageName = packageName;
        this.unitId = unitId;
        this.appName = appName;
        this.campaignId = campaignId;
        this.token = token;
    }

    public String getAdId() { return adId; }
    public String getPackageName() { return packageName; }
    public String getUnitId() { return unitId; }
    public String getAppName() { return appName; }
    public String getCampaignId() { return campaignId; }
    public String getToken() { return token; }
}
