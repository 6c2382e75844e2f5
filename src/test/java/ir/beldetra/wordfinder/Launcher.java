/*
 * Runs one start of the app as a JUnit test: the stub API server stands in for the backend, the
 * splash screen is polled until it asks for the next screen, and that intent starts MainActivity,
 * whose drawn window is saved as a PNG. The server is stopped in finally whatever happens in
 * between.
 */
package ir.beldetra.wordfinder;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import ir.beldetra.wordfinder.apiserver.ApiServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;

import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

/**
 * The host's part of a start (README: the start command): runs the API server replacement, starts
 * SplashActivity, lets its looper run until it opens MainActivity, starts that and writes the
 * screen to target/screen.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class Launcher {

    @Test
    public void start() throws Exception {
        ApiServer server = ApiServer.start(new File("stubs/server/api-settings.json"), 0);
        // Points the app at the stub server's base URL before any activity starts.
        System.setProperty("wordfinder.api.url", server.getBaseUrl());
        try {
            SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
            Intent next = null;
            // Up to 200 rounds of 25 ms, about five seconds, running queued main-looper work until
            // the splash starts another activity.
            for (int i = 0; i < 200 && next == null; i++) {
                Thread.sleep(25);
                shadowOf(getMainLooper()).idle();
                next = shadowOf(splash).getNextStartedActivity();
            }
            System.out.println("SplashActivity opened " + next.getComponent().getClassName()
                    + ", video-ad provider: " + AppConfig.preferredAdProvider);
            // Built from the splash's own intent so any extras it set reach MainActivity.
            MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
            shadowOf(getMainLooper()).idle();
            View screen = main.getWindow().getDecorView();
            // Under the xhdpi qualifier one dp is two pixels, so a 360 by 640 dp window gives a
            // 720 by 1280 pixel bitmap.
            Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
            screen.draw(new Canvas(bitmap));
            // The path is relative to the working directory, so the target folder must already
            // exist.
            FileOutputStream out = new FileOutputStream("target/screen.png");
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.close();
            System.out.println("Screen written to target/screen.png");
        } finally {
            server.stop();
        }
    }
}
