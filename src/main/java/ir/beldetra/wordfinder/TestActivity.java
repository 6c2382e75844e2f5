/*
 * Screen for trying out a Tapsell native banner. It forces right-to-left layout direction, sets up
 * the toolbar and navigation drawer, then asks Tapsell for a native banner ad. A filled request is
 * built into a view and placed in the ad parent layout. Errors, missing ads and missing network
 * are logged and shown as toasts.
 */
package ir.beldetra.wordfinder;

import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.MenuItem;
import android.widget.LinearLayout;
import android.widget.Toast;

import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoadListener;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoader;

import java.util.Locale;

public class TestActivity extends AppCompatActivity implements
        NavigationView.OnNavigationItemSelectedListener {

    /**
     * Handler on the main looper, used so toasts from ad callbacks are shown on the UI thread
     * whatever thread the callback runs on.
     */
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout direction per configuration needs API 17, so older devices keep their default
        // direction.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration configuration = getResources().getConfiguration();
            // Persian is a right-to-left language, so views get right-to-left layout. This is done
            // before setContentView so the inflated layout picks it up.
            configuration.setLayoutDirection(new Locale("fa"));
            getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        }
        setContentView(R.layout.activity_main_with_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // Makes the toolbar's drawer icon match whether the drawer is open or closed.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);


        // Gives the loader separate layout templates for content ads and app-installation ads.
        TapsellNativeBannerAdLoader.Builder builder = new TapsellNativeBannerAdLoader.Builder()
                .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                .setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template);

        // The ad unit key comes from string resources, and the result is reported through the four
        // listener callbacks below.
        builder.loadAd(this, getResources().getString(R.string.advertise_tapsell_native_banner_1_key), new TapsellNativeBannerAdLoadListener() {
            @Override
            public void onError(String message) {
                Log.e("Tapsell", "Error: " + message);
                // The toast is posted instead of shown directly so it is created on the main
                // thread.
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "Error: " + message, Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onNoAdAvailable() {
                Log.e("Tapsell", "No Native Banner Ad Available!");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "No Native Banner Ad Available", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onNoNetwork() {
                Log.e("Tapsell", "No Network Available");
                uiHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(TestActivity.this, "No Network Available", Toast.LENGTH_LONG).show();
                    }
                });
            }

            @Override
            public void onRequestFilled(TapsellNativeBannerAd tapsellNativeBannerAd) {
                // Create a TapsellNativeBannerAd from the loaded ad's state bundle
                TapsellNativeBannerAd adView = TapsellNativeBannerAd.createFromStateBundle(
                        TestActivity.this,
                        tapsellNativeBannerAd.getStateBundle(),
                        R.layout.tapsell_native_banner_layout,
                        R.layout.tapsell_native_banner_layout);

                Log.e("Tapsell", "Native Banner AdView Available");

                // The ad view is inserted into the LinearLayout with id adParent from the inflated
                // layout.
                adView.addToParentView((LinearLayout) findViewById(R.id.adParent));

                // Selecting these text views lets them scroll as a marquee when their layout uses
                // that ellipsize mode, since marquee text moves only while selected.
                adView.findViewById(R.id.tapsell_nativead_title).setSelected(true);
                adView.findViewById(R.id.tapsell_nativead_description).setSelected(true);

                // Shown directly in this callback, not posted through the handler like the other
                // callbacks.
                Toast.makeText(TestActivity.this, "onRequestFilled",
                        Toast.LENGTH_LONG).show();
            }
        });
    }


}
