package ir.beldetra.wordfinder;

import ir.beldetra.wordfinder.apiserver.ApiServer;

import java.io.File;
import java.util.concurrent.Callable;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/** Starts the API server replacement for a test and runs the main looper while it answers. */
public class AppTestSupport {

    public static ApiServer startServer() throws Exception {
        ApiServer server = ApiServer.start(new File("stubs/server/api-settings.json"), 0);
        System.setProperty("wordfinder.api.url", server.getBaseUrl());
        return server;
    }

    /** Idles the main looper until the condition holds, for five seconds at most. */
    public static boolean idleUntil(Callable<Boolean> condition) throws Exception {
        for (int i = 0; i < 200; i++) {
            shadowOf(getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            Thread.sleep(25);
        }
        return false;
    }
}
