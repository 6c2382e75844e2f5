/*
 * Downloads a resource once initialization signals code 5001. prefetchResource registers a
 * callback with InitNotifier; on that code, downloadResource starts an AsyncTask that fetches the
 * URL off the main thread and passes any non-null stream to ResourceWriter. Any other code is
 * ignored, and nothing runs until the notifier calls back.
 */
package com.dallero.sdk.init;

import android.content.Context;
import android.os.AsyncTask;

import com.dallero.sdk.core.network.InitCallback;
import com.dallero.sdk.core.network.InitNotifier;
import com.dallero.sdk.core.network.ResourceFetcher;
import com.dallero.sdk.data.ResourceWriter;

import java.io.InputStream;

public class ResourcePrefetcher {

    public static void prefetchResource(final Context context, final String url) {
        InitNotifier.register(context, new InitCallback() {
            @Override
            public void onResult(int code) {
                if (code == 5001) {
                    downloadResource(context, url);
                }
            }
        });
    }

    private static void downloadResource(final Context context, final String url) {
        AsyncTask<Void, Void, String> setup = new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... voids) {
                // A null stream means nothing is written; the task's String result is always null
                // and unused.
                InputStream response = ResourceFetcher.fetch(context, url);
                if (null != response) {
                    ResourceWriter.write(context, response);
                }
                return null;
            }
        };
        setup.execute();
    }

}
