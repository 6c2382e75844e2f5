// Stand-in for the Dallero ad SDK's resource fetcher (not served by any registry): an HTTP GET.
package com.dallero.sdk.core.network;

import android.content.Context;

import com.dallero.sdk.data.ErrorReporter;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class ResourceFetcher {

    // The response body, or null when the request fails.
    public static InputStream fetch(Context context, String url) {
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            return connection.getInputStream();
        } catch (Exception e) {
            ErrorReporter.reportException(context, e, "ResourceFetcher", "fetch");
            return null;
        }
    }
}
