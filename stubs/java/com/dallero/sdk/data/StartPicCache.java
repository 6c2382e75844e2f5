// Stand-in for the Dallero ad SDK's start picture cache (not served by any registry): a new start
// picture URL is kept and its picture prefetched.
package com.dallero.sdk.data;

import android.content.Context;

import com.dallero.sdk.data.prefs.DeviceIdStore;
import com.dallero.sdk.init.ResourcePrefetcher;

public class StartPicCache {

    public static void update(Context context, String url) {
        if (!url.equals(DeviceIdStore.getStartPicUrl(context))) {
            DeviceIdStore.setStartPicUrl(context, url);
            ResourcePrefetcher.prefetchResource(context, url);
        }
    }
}
