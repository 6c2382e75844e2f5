package ir.beldetra.wordfinder.e;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import com.a.b.a.k;
import com.a.b.n;
import com.a.b.o;

public class VolleySingleton {
    private static VolleySingleton instance;
    private static Context appContext;
    private o requestQueue;
    private k imageLoader;

    private VolleySingleton(Context newContext) {
        appContext = newContext;
        requestQueue = getRequestQueue();

        imageLoader = new k(requestQueue,
                new k.a_2() {
                    private final LruCache<String, Bitmap>
                            cache = new LruCache<>(20);
                });
    }

    public static synchronized VolleySingleton getInstance(Context context) {
        if (instance == null) {
            instance = new VolleySingleton(context);
        }
        return instance;
    }

    public o getRequestQueue() {
        if (requestQueue == null) {
            requestQueue = com.a.b.a.o.a(appContext.getApplicationContext());
        }
        return requestQueue;
    }

    public <T> void addToRequestQueue(n<T> req) {
        getRequestQueue().a(req);
    }
}
