// Stand-in for the Dallero ad SDK's ad unit model (not served by any registry). The id stays null
// until the row is stored, so SQLite assigns it.
package com.dallero.sdk.data.unit;

import com.dallero.sdk.data.DbModel;
import com.dallero.sdk.model.ads.AdType;

public class AdUnit implements DbModel {
    private Integer id;
    private String adUnitId, name, lastDate, lastTime, rewardingValue;
    private AdType type;
    private int count, adType;
    private boolean forTime, closeEnable, popupEnable;

    public Integer getId() { return id; }
    public void setId(Integer id) { this.id = id; }
    public String getAdUnitId() { return adUnitId; }
    public void setAdUnitId(String adUnitId) { this.adUnitId = adUnitId; }
    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public AdType getType() { return type; }
    public void setType(AdType type) { this.type = type; }
    public int getCount() { return count; }
    public void setCount(int count) { this.count = count; }
    public boolean isForTime() { return forTime; }
    public void setForTime(boolean forTime) { this.forTime = forTime; }
    public String getLastDate() { return lastDate; }
    public String getLastTime() { return lastTime; }
    public void setLastTime(String lastTime) { this.lastTime = lastTime; }
    public boolean isCloseEnable() { return closeEnable; }
    public void setCloseEnable(boolean closeEnable) { this.closeEnable = closeEnable; }
    public String getRewardingValue() { return rewardingValue; }
    public void setRewardingValue(String rewardingValue) { this.rewardingValue = rewardingValue; }
    public int getAdType() { return adType; }
    public void setAdType(int adType) { this.adType = adType; }
    public boolean isPopupEnable() { return popupEnable; }
    public void setPopupEnable(boolean popupEnable) { this.popupEnable = popupEnable; }
}
