// Stand-in for the Dallero ad SDK's units handler (not served by any registry): stores the init's
// ad units (a JSON array) in AD_UNIT_ITEMS, inserting new ones and updating known ones.
package com.dallero.sdk.core.model;

import android.content.Context;

import com.dallero.sdk.data.AppDataHub;
import com.dallero.sdk.data.unit.AdUnit;
import com.dallero.sdk.data.unit.AdUnitStore;
import com.dallero.sdk.model.ads.AdType;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UnitsHandler {
    private Context context;
    private String json;

    public UnitsHandler(Context context, String json) {
        this.context = context;
        this.json = json;
    }

    public void process() throws JSONException {
        JSONArray units = new JSONArray(json);
        AdUnitStore store = AppDataHub.getInstance(context).getAdStore();
        for (int i = 0; i < units.length(); i++) {
            JSONObject item = units.getJSONObject(i);
            AdUnit unit = new AdUnit();
            unit.setAdUnitId(item.getString("adUnitId"));
            unit.setName(item.optString("name"));
            unit.setType(AdType.valueOf(item.getString("type")));
            unit.setCount(item.optInt("count"));
            unit.setForTime(item.optBoolean("isForTime"));
            unit.setCloseEnable(item.optBoolean("closeEnable"));
            unit.setRewardingValue(item.optString("rewardingValue"));
            unit.setAdType(item.optInt("adType"));
            unit.setPopupEnable(item.optBoolean("popupEnable"));
            if (store.findByAdUnitId(unit.getAdUnitId()) == null) {
                store.insert(unit);
            } else {
                store.update(unit);
            }
        }
    }
}
