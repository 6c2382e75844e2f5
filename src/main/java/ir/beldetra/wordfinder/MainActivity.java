/*
 * Drives the app's main screen. The user types letters or a pattern with ? and +, and search()
 * asks WordSearcher for matching words and names, then shows them in the list through
 * WordBookAdapter. Before each search, AdPolicy and PrefsStore decide whether to interrupt with a
 * rewarded video, a rating or invite prompt, a full-screen ad or a promo banner. The shared
 * AppConfig flags isVasBuild, isPro, preferredAdProvider and adInProgress switch whole ad paths on
 * or off. Video ads come from two providers that fall back to each other, while native banners
 * reload on a handler loop that onResume starts and onPause and onDestroy stop. onCreate must set
 * appContext and the content view before initViews, which wires every listener and starts the
 * purchase and version checks through ApiClient.
 */
package ir.beldetra.wordfinder;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.crashlytics.android.Crashlytics;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.dallero.sdk.ADView.ADUtils.ADResultListener;
import com.dallero.sdk.ADView.ADUtils.AdLoadListener;
import com.dallero.sdk.ADView.Dallero;

import ir.beldetra.wordfinder.adapter.WordBookAdapter;
import ir.beldetra.wordfinder.c.CrashLogger;
import ir.beldetra.wordfinder.c.FontStyleSpan;
import ir.beldetra.wordfinder.util.JsonUtils;
import ir.beldetra.wordfinder.d.WordItem;
import ir.beldetra.wordfinder.d.WordResults;
import ir.beldetra.wordfinder.database.WordDatabase;
import ir.beldetra.wordfinder.e.ApiClient;
import ir.beldetra.wordfinder.f.AdPolicy;
import ir.beldetra.wordfinder.f.PrefsStore;
import ir.beldetra.wordfinder.f.WordSearcher;
import ir.tapsell.sdk.Tapsell;
import ir.tapsell.sdk.TapsellAd;
import ir.tapsell.sdk.TapsellAdRequestListener;
import ir.tapsell.sdk.TapsellAdRequestOptions;
import ir.tapsell.sdk.TapsellAdShowListener;
import ir.tapsell.sdk.TapsellRewardListener;
import ir.tapsell.sdk.TapsellShowOptions;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAd;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoadListener;
import ir.tapsell.sdk.nativeads.TapsellNativeBannerAdLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    private Button searchButton;
    private Button markButton;
    private Button primeButton;
    private Button komakJadvalButton;
    private Button showVideoButton;
    private TextView removeAdsButton;
    private TextView shareApkButton;
    private RelativeLayout mainLayout;
    private RelativeLayout adsBaseLayout;
    private RelativeLayout adsSearchLayout;
    private RelativeLayout progressLayout;
    private EditText searchInput;
    /**
     * Text of the search box captured in beforeTextChanged. onTextChanged compares lengths against
     * it to tell a growing edit from a deletion.
     */
    private String previousText;
    private FirebaseAnalytics analytics;
    private ListView wordList;
    /**
     * Scroll and selection state of the result list, saved in onPause and restored in onResume so
     * results keep their position across pauses.
     */
    private Parcelable listState;
    private LinearLayout searchLayout;
    private LinearLayout showVideoLayout;
    private LinearLayout adParentLayout1;
    private LinearLayout adParentLayout2;
    private ProgressBar progressBar;
    /**
     * Kept in a field so onTextChanged can detach and reattach this same watcher around its own
     * setText call; without that, the setText would re-enter the watcher.
     */
    private TextWatcher searchTextWatcher = null;
    /**
     * Created in initViews, which runs from onCreate, so it exists before onResume first runs
     * adRefreshTask through startAdRefresh.
     */
    private Handler handler;
    /**
     * Application context captured in onCreate before initViews. Toasts, PrefsStore calls and ad
     * requests all use it.
     */
    private Context appContext;
    /**
     * Created in initViews only when AppConfig.isPro is false. It is used for loading and showing
     * video ads with the video key.
     */
    private Dallero dallero;
    /**
     * A Tapsell video ad fetched ahead of time by preloadTapsellAd. showTapsellVideo shows it and
     * clears it, so each loaded ad is used at most once, and preloadTapsellAd only fills it while
     * it is null.
     */
    private TapsellAd cachedVideoAd;
    /**
     * Reassigned by the new-word dialog and by the version check in initViews, so each assignment
     * replaces the earlier request object.
     */
    public ApiClient apiRequest;
    /**
     * Milliseconds between native banner reloads; 45000 ms means adRefreshTask reloads the banners
     * every 45 seconds.
     */
    private int adRefreshDelay = 45000;

    /**
     * Builds the rating prompt from the shared form layout with its text field hidden. Accepting
     * sets the ranked flag and opens the store through rateApp, which also marks the prompt
     * visited. Declining only sets the visited flag, then calls search() again so the search this
     * prompt interrupted still runs.
     */
    private void showRateDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            EditText innerInput = (EditText) dialogView.findViewById(R.id.dialog_edittext);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
            innerInput.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("به کمک حدس امتیاز بده");
            content.setText("اگه از این برنامه خوشت اومده، لطفا به ما امتیاز بده تا امکانات بیشتر اضافه کنیم :)");
            okButton.setText("امتیاز دادن");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.setUserIsRanked(appContext, true);
                    rateApp();
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.setRateItVisited(appContext, true);
                    search();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Requests an ad for the full-screen banner zone and shows it as soon as one is available.
     * No-fill, no-network, error, expiry and any thrown exception are all dropped without effect,
     * so search() carries on either way. The back button stays enabled and immersive mode stays
     * off while the ad is shown.
     */
    private void showFullScreenAd() {
        try {
            TapsellAdRequestOptions tapsellAdRequestOptions = new TapsellAdRequestOptions(1);
            Tapsell.requestAd(appContext, getResources().getString(R.string.advertise_tapsell_full_screen_banner_key), tapsellAdRequestOptions,
                    new TapsellAdRequestListener() {
                        @Override
                        public void onAdAvailable(TapsellAd ad) {
                            TapsellShowOptions tapsellShowOptions = new TapsellShowOptions();
                            tapsellShowOptions.setBackDisabled(false);
                            tapsellShowOptions.setImmersiveMode(false);
                            tapsellShowOptions.setRotationMode(3);
                            ad.show(appContext, tapsellShowOptions, new TapsellAdShowListener() {
                                @Override
                                public void onOpened(TapsellAd tapsellAd) {
                                }

                                @Override
                                public void onClosed(TapsellAd tapsellAd) {
                                }
                            });
                        }

                        @Override
                        public void onError(String s) {
                        }

                        @Override
                        public void onNoAdAvailable() {
                        }

                        @Override
                        public void onNoNetwork() {
                        }

                        @Override
                        public void onExpiring(TapsellAd ad) {
                        }
                    });
        } catch (Exception ex) {
            // colud not show Ads
        }
    }

    /**
     * Entry point for both the video button and search(); all of the work happens in
     * loadAndShowVideoAd.
     */
    private void showVideoAd() {
        loadAndShowVideoAd();
    }

    /**
     * Shows a rewarded video from the provider named in AppConfig.preferredAdProvider. For
     * Dallero, adInProgress being true means an earlier load already made an ad ready, so it is
     * shown at once. Otherwise an ad is loaded first, and a load error falls through to
     * showTapsellVideo. With no provider chosen, fetchCustomConfig is fired so a later tap may
     * find one, and the button label is restored right away.
     */
    private void loadAndShowVideoAd() {
        try {
            // Returns before the button label changes, so without a network the button keeps its
            // normal show-video text.
            if (!AppUtils.isNetworkAvailable(appContext)) {
                Toast.makeText(appContext, "برای نمایش ویدیو شما باید به اینترنت متصل باشید!", Toast.LENGTH_LONG).show();
                return;
            }

            // The wait label stays until a show result, the reward listener or updateAdVisibility
            // sets the button back to the show-video text.
            showVideoButton.setText(R.string.search_button_text_please_wait);

            if (AppConfig.preferredAdProvider == AppConfig.AdProvider.Dallero) {
                if (AppConfig.adInProgress) {
                    showDalleroVideo();
                } else {
                    dallero.loadAd(getResources().getString(R.string.advertise_dallero_video_key), new AdLoadListener() {
                        @Override
                        public void onAdReady(String publicKey, String result) {
                            AppConfig.adInProgress = true;
                            showDalleroVideo();
                        }

                        @Override
                        public void onLoadError(String Message, AdLoadListener.LoadErrorStatus loadErrorStatus) {
                            showTapsellVideo();
                        }
                    });
                }
            } else if (AppConfig.preferredAdProvider == AppConfig.AdProvider.Tapsell) {
                showTapsellVideo();
            } else {
                fetchCustomConfig();
                Toast.makeText(appContext, "متاسفانه در حال حاضر امکان پخش ویدیو وجود ندارد. دقایقی دیگر تلاش کنید!", Toast.LENGTH_LONG).show();
                showVideoButton.setText(R.string.button_show_video);
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Reloads both native banner slots. runOnUiThread makes the view changes happen on the UI
     * thread whichever thread calls this. Each slot is emptied first so a reload never stacks a
     * second banner, and a failed request simply leaves that slot empty.
     */
    private void loadNativeBannerAds() {
        try {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adParentLayout1.removeAllViews();
                    adParentLayout2.removeAllViews();
                    // The first slot uses banner zone 1 and is filled into adParent1; the second
                    // request below runs on its own, so either slot can fill without the other.
                    new TapsellNativeBannerAdLoader.Builder()
                            .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                            .setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template)
                            .loadAd(MainActivity.this, getResources().getString(R.string.advertise_tapsell_native_banner_1_key), new TapsellNativeBannerAdLoadListener() {
                                @Override
                                public void onRequestFilled(TapsellNativeBannerAd tapsellNativeBannerAd) {
                                    // The loaded ad is rebuilt from its state bundle with the
                                    // app's banner layout, used for both the content and the
                                    // app-install kinds, then attached to the slot. Its title view
                                    // is marked selected, and its call-to-action starts the pulse
                                    // animation.
                                    TapsellNativeBannerAd ad = TapsellNativeBannerAd.createFromStateBundle(MainActivity.this, tapsellNativeBannerAd.getStateBundle(), R.layout.tapsell_native_banner_layout, R.layout.tapsell_native_banner_layout);
                                    ad.addToParentView((LinearLayout) findViewById(R.id.adParent1));
                                    ad.findViewById(R.id.tapsell_nativead_title).setSelected(true);
                                    Animation pulse = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                                    ad.findViewById(R.id.tapsell_nativead_cta).startAnimation(pulse);

                                }
                                @Override
                                public void onNoAdAvailable() {
                                }

                                @Override
                                public void onNoNetwork() {
                                }

                                @Override
                                public void onError(String error) {
                                }
                            });

                    // Mirrors the first request with banner zone 2 and adParent2. search() hides
                    // adParent1 and shows adParent2, so after a search only this slot is visible.
                    new TapsellNativeBannerAdLoader.Builder()
                            .setContentViewTemplate(R.layout.tapsell_content_banner_ad_template)
                            .setAppInstallationViewTemplate(R.layout.tapsell_app_installation_banner_ad_template)
                            .loadAd(MainActivity.this, getResources().getString(R.string.advertise_tapsell_native_banner_2_key), new TapsellNativeBannerAdLoadListener() {
                                @Override
                                public void onRequestFilled(TapsellNativeBannerAd tapsellNativeBannerAd) {
                                    TapsellNativeBannerAd ad = TapsellNativeBannerAd.createFromStateBundle(MainActivity.this, tapsellNativeBannerAd.getStateBundle(), R.layout.tapsell_native_banner_layout, R.layout.tapsell_native_banner_layout);
                                    ad.addToParentView((LinearLayout) findViewById(R.id.adParent2));
                                    ad.findViewById(R.id.tapsell_nativead_title).setSelected(true);
                                    Animation pulse = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                                    ad.findViewById(R.id.tapsell_nativead_cta).startAnimation(pulse);
                                }

                                @Override
                                public void onNoAdAvailable() {
                                }

                                @Override
                                public void onNoNetwork() {
                                }

                                @Override
                                public void onError(String error) {
                                }
                            });
                }
            });
        } catch (Exception ex) {
        }
    }

    /**
     * Saves the box text exactly as shown, so the favourite keeps the spaces the text watcher puts
     * between letters: typing abc stores "a b c". An empty box only refocuses the input and shows
     * a toast.
     */
    private void addMarkedWord() {
        if (searchInput.getText().toString().equals("")) {
            searchInput.requestFocus();
            Toast.makeText(appContext, "هیچ حرفی وارد نشده است!", Toast.LENGTH_SHORT).show();
        } else {
            PrefsStore.addMarkedWord(appContext, searchInput.getText().toString());
            Toast.makeText(appContext, "به لیست علاقه‌مندی‌ها اضافه شد!", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Offers ad removal. The OK button opens the payment page in a browser and passes the id from
     * AppUtils.getDeviceId as a query parameter. This dialog never reads the payment result; the
     * pay/check request in initViews asks the server for it with the same device id.
     */
    private void showRemoveAdsDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            EditText innerInput = (EditText) dialogView.findViewById(R.id.dialog_edittext);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
            innerInput.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("حذف کامل تبلیغات");
            content.setText("شما می‌توانید با پرداخت مبلغ ناچیزی برای همیشه و به طور کامل تبلیغات را حذف کنید و از برنامه به‌صورت کاملا آفلاین بهره ببرید.");
            okButton.setText("پرداخت و حذف تبلیغات");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    try {
                        String deviceId = AppUtils.getDeviceId(appContext, true);
                        Intent paybazaarIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://pay.example/pay/startpay?id=" + deviceId));
                        startActivity(paybazaarIntent);

                    } catch (Exception e) {
                        Crashlytics.logException(e);
                    }
                    // The dialog closes whether or not the browser intent started; a failure is
                    // only logged.
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * showProgress and hideProgress switch the main layout and the progress layout as a pair, so
     * only one of them is visible at a time.
     */
    private void showProgress() {
        mainLayout.setVisibility(View.GONE);
        progressLayout.setVisibility(View.VISIBLE);
    }

    private void hideProgress() {
        mainLayout.setVisibility(View.VISIBLE);
        progressLayout.setVisibility(View.GONE);
    }

    /**
     * Hides both ad containers and the remove-ads button. initViews calls it for VAS builds, for
     * pro users, and right after the server confirms a purchase.
     */
    private void hideAdLayouts() {
        adsBaseLayout.setVisibility(View.GONE);
        adsSearchLayout.setVisibility(View.GONE);
        removeAdsButton.setVisibility(View.GONE);
    }

    /**
     * Shares the installed APK. The file at sourceDir is copied into an ExtractedApk folder under
     * the external cache with a fixed name, then handed to a chooser as a file Uri. An IOException
     * or any other exception ends in the same failure toast. A folder or file that cannot be
     * created makes the method return with no message.
     */
    private void shareApk() {
        try {
            ApplicationInfo apk = getApplicationContext().getApplicationInfo();
            if (apk != null) {
                String filePath = apk.sourceDir;
                File originalFile = new File(filePath);

                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("*/*");
                Bundle params = new Bundle();
                params.putString(FirebaseAnalytics.Param.ITEM_NAME, "ShareApkFile");
                // The share event is logged before the copy, so it is counted even when the copy
                // or the share fails.
                analytics.logEvent("ShareApkFile", params);

                try {
                    File renamedExtractedApk;
                    File extractDirectory = new File(getExternalCacheDir() + "/ExtractedApk");
                    if (!extractDirectory.isDirectory() && !extractDirectory.mkdirs())
                        return;
                    // The version string has its dots turned into underscores for the file name,
                    // so "2.5.0" gives Komak_Hads_2_5_0.apk.
                    renamedExtractedApk = new File(extractDirectory.getPath() + "/Komak_Hads_" + "2.5.0".replace(".", "_") + ".apk");
                    // An existing copy is kept as the target; the FileOutputStream below truncates
                    // it, so old bytes never mix with the new copy.
                    if (!renamedExtractedApk.exists() && !renamedExtractedApk.createNewFile())
                        return;
                    try (InputStream in = new FileInputStream(originalFile);
                         OutputStream out = new FileOutputStream(renamedExtractedApk)) {
                        // Copies in 1024-byte chunks until read returns -1 at end of file.
                        // try-with-resources closes both streams even if a read or write throws.
                        byte[] buf = new byte[1024];
                        int len;
                        while ((len = in.read(buf)) > 0) {
                            out.write(buf, 0, len);
                        }
                    }

                    shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(renamedExtractedApk));
                    startActivity(Intent.createChooser(shareIntent, appContext.getString(R.string.share_apk_title)));
                } catch (IOException ioex) {
                    Crashlytics.logException(ioex);
                    Toast.makeText(this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
            Toast.makeText(this, "متاسفانه امکان به اشتراک گذاری فایل نصبی برنامه وجود ندارد!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Shows the Dallero ad that an earlier load made ready. adInProgress is cleared before
     * showing, so the next request loads a fresh ad instead of reaching for this one again.
     */
    private void showDalleroVideo() {
        try {
            AppConfig.adInProgress = false;
            dallero.showAd(getResources().getString(R.string.advertise_dallero_video_key), new ADResultListener() {
                @Override
                public void onRewardReady(String placeId) {

                }

                @Override
                public void onAdResult(ADResult adResult, String placeId) {
                    // A full view, or closing after a full view, marks videos as watched in
                    // PrefsStore; only a full view also logs the Dallero analytics event. Every
                    // other result just restores the button text. In all cases updateAdVisibility
                    // then decides whether the search layout comes back.
                    switch (adResult) {
                        case adViewCompletely:
                            PrefsStore.setVideoAdsVisited(appContext, true);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Dallero");
                            analytics.logEvent("Ads_Video_Dallero", params);
                            break;
                        case adVideoClosedAfterFulView:
                            PrefsStore.setVideoAdsVisited(appContext, true);
                            break;
                        default:
                            showVideoButton.setText(R.string.button_show_video);
                            break;
                    }
                    updateAdVisibility();
                }
            });
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Shows a Tapsell video and prefers the ad cached by preloadTapsellAd. Completion is not
     * handled here: the global listener from setRewardListener receives it. When a fresh request
     * errors or has no fill, the method falls back to Dallero with the same ready-or-load check as
     * loadAndShowVideoAd. A Dallero load error there only resets the button.
     */
    private void showTapsellVideo() {
        try {
            if (cachedVideoAd != null) {
                cachedVideoAd.show(appContext, AppConfig.createShowOptions(), new TapsellAdShowListener() {
                    @Override
                    public void onOpened(TapsellAd tapsellAd) {
                    }

                    @Override
                    public void onClosed(TapsellAd tapsellAd) {
                    }
                });
                // Cleared right after show so the same ad object is never shown twice; the next
                // tap requests a new one.
                cachedVideoAd = null;
            } else {
                Tapsell.requestAd(appContext, getResources().getString(R.string.advertise_tapsell_video_key), AppConfig.createAdRequestOptions(),
                        new TapsellAdRequestListener() {
                            @Override
                            public void onAdAvailable(TapsellAd ad) {
                                ad.show(appContext, AppConfig.createShowOptions(), new TapsellAdShowListener() {
                                    @Override
                                    public void onOpened(TapsellAd tapsellAd) {
                                    }

                                    @Override
                                    public void onClosed(TapsellAd tapsellAd) {
                                    }
                                });
                            }

                            @Override
                            public void onError(String s) {
                                if (AppConfig.adInProgress) {
                                    showDalleroVideo();
                                } else {
                                    dallero.loadAd(getResources().getString(R.string.advertise_dallero_video_key), new AdLoadListener() {
                                        @Override
                                        public void onAdReady(String publicKey, String result) {
                                            AppConfig.adInProgress = true;
                                            showDalleroVideo();
                                        }

                                        @Override
                                        public void onLoadError(String Message, AdLoadListener.LoadErrorStatus loadErrorStatus) {
                                            showVideoButton.setText(R.string.button_show_video);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onNoAdAvailable() {
                                if (AppConfig.adInProgress) {
                                    showDalleroVideo();
                                } else {
                                    dallero.loadAd(getResources().getString(R.string.advertise_dallero_video_key), new AdLoadListener() {
                                        @Override
                                        public void onAdReady(String publicKey, String result) {
                                            AppConfig.adInProgress = true;
                                            showDalleroVideo();
                                        }

                                        @Override
                                        public void onLoadError(String Message, AdLoadListener.LoadErrorStatus loadErrorStatus) {
                                            showVideoButton.setText(R.string.button_show_video);
                                        }
                                    });

                                }
                            }

                            @Override
                            public void onNoNetwork() {
                            }

                            @Override
                            public void onExpiring(TapsellAd ad) {
                                // An expiring ad starts a background preload for the next attempt,
                                // and the button is reset so the user can tap again.
                                preloadTapsellAd();
                                showVideoButton.setText(R.string.button_show_video);
                            }
                        });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Registers one reward listener for the whole process. Only ads whose zone id equals the video
     * key are handled. A completed view marks videos as watched and logs the Tapsell event, an
     * incomplete one resets the button, and either way updateAdVisibility recomputes which layout
     * shows.
     */
    private void setRewardListener() {
        try {
            Tapsell.setRewardListener(new TapsellRewardListener() {
                @Override
                public void onAdShowFinished(TapsellAd ad, boolean completed) {
                    if (ad.getZoneId().equals(getResources().getString(R.string.advertise_tapsell_video_key))) {
                        if (completed) {
                            PrefsStore.setVideoAdsVisited(appContext, true);
                            Bundle params = new Bundle();
                            params.putString(FirebaseAnalytics.Param.ITEM_NAME, "Tapsell");
                            analytics.logEvent("Ads_Video_Tapsell", params);
                        } else {
                            showVideoButton.setText(R.string.button_show_video);
                        }
                        updateAdVisibility();
                    }
                }
            });

        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Fills cachedVideoAd in the background and does nothing while an ad is already cached. An
     * expiring cached ad is dropped and requested again, so the cache keeps renewing itself.
     * Error, no fill and no network leave it null, and showTapsellVideo then requests an ad on
     * demand.
     */
    private void preloadTapsellAd() {
        try {
            if (cachedVideoAd == null) {
                Tapsell.requestAd(appContext, getResources().getString(R.string.advertise_tapsell_video_key), AppConfig.createAdRequestOptions(),
                        new TapsellAdRequestListener() {
                            @Override
                            public void onAdAvailable(TapsellAd ad) {
                                cachedVideoAd = ad;
                            }

                            @Override
                            public void onError(String s) {
                            }

                            @Override
                            public void onNoAdAvailable() {
                            }

                            @Override
                            public void onNoNetwork() {
                            }

                            @Override
                            public void onExpiring(TapsellAd ad) {
                                cachedVideoAd = null;
                                preloadTapsellAd();
                            }
                        });
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Loads a video ahead of time from the preferred provider, called by updateAdVisibility when
     * AdPolicy says a video is due. For Dallero it loads only when no ad is ready, and a load
     * error falls back to preloading Tapsell. With no provider set, it asks the server which
     * provider to use.
     */
    private void preloadAd() {
        if (AppConfig.preferredAdProvider == AppConfig.AdProvider.Dallero) {
            if (!AppConfig.adInProgress) {
                dallero.loadAd(getResources().getString(R.string.advertise_dallero_video_key), new AdLoadListener() {
                    @Override
                    public void onAdReady(String publicKey, String result) {
                        AppConfig.adInProgress = true;
                    }

                    @Override
                    public void onLoadError(String Message, AdLoadListener.LoadErrorStatus loadErrorStatus) {
                        preloadTapsellAd();
                    }
                });
            }
        } else if (AppConfig.preferredAdProvider == AppConfig.AdProvider.Tapsell) {
            preloadTapsellAd();
        } else {
            fetchCustomConfig();
        }
    }

    /**
     * Asks the server for provider ordering and stores the winner in
     * AppConfig.preferredAdProvider. The higher order value wins: orderVideoDallero 2 and
     * orderVideoTapsell 1 choose Dallero. Equal values, such as 1 and 1, choose None, which
     * loadAndShowVideoAd treats as no video available. A failed request leaves the previous choice
     * in place.
     */
    private void fetchCustomConfig() {
        ApiClient fetchConfRequest = new ApiClient("api/configuration/getCustomConfig", getApplicationContext());
        fetchConfRequest.sendGet();
        fetchConfRequest.setListener(new ApiClient.ResponseListener() {
            @Override
            public void onResult(ApiClient.ApiResult result) {
                if (result.success) {
                    try {
                        // Each value is concatenated with an empty string before parsing, so a
                        // JSON number and a numeric string parse the same way.
                        int orderVideoDallero = Integer.parseInt(result.data.get("orderVideoDallero") + "");
                        int orderVideoTapsell = Integer.parseInt(result.data.get("orderVideoTapsell") + "");
                        if (orderVideoDallero > orderVideoTapsell)
                            AppConfig.preferredAdProvider = AppConfig.AdProvider.Dallero;
                        else if (orderVideoTapsell > orderVideoDallero)
                            AppConfig.preferredAdProvider = AppConfig.AdProvider.Tapsell;
                        else
                            AppConfig.preferredAdProvider = AppConfig.AdProvider.None;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    /**
     * Shows the update prompt. latestChanges is split on "===" and each piece becomes its own
     * line, so "a===b" lists a and b on separate lines. An empty string gives a single blank line
     * under the heading.
     */
    private void showUpdateDialog(String latestChanges) {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            EditText innerInput = (EditText) dialogView.findViewById(R.id.dialog_edittext);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
            innerInput.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("بروزرسانی برنامه");

            StringBuilder explainNewUpdate = new StringBuilder();

            explainNewUpdate.append("در حال حاضر نسخه جدیدی از برنامه در دسترس می‌باشد.");

            explainNewUpdate.append("\n");
            explainNewUpdate.append("\n");
            explainNewUpdate.append("آخرین تغییرات:");
            explainNewUpdate.append("\n");

            String[] latestChangesList = latestChanges.split("===");
            for (String item : latestChangesList) {
                explainNewUpdate.append(item);
                explainNewUpdate.append("\n");
            }

            content.setText(explainNewUpdate.toString());
            okButton.setText("بروزرسانی");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    final String appPackageName = getApplicationContext().getPackageName();
                    // Tries the market: scheme first. If no app handles it,
                    // ActivityNotFoundException switches to the Play Store web page for the same
                    // package name.
                    Uri uri = Uri.parse("market://details?id=" + appPackageName);
                    Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                    // NO_HISTORY keeps the store screen out of the history once the user leaves
                    // it, and CLEAR_WHEN_TASK_RESET drops it when the task is reset.
                    int extraFlags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                    goToMarket.addFlags(extraFlags);
                    try {
                        startActivity(goToMarket);
                    } catch (ActivityNotFoundException e) {
                        startActivity(new Intent(Intent.ACTION_VIEW,
                                Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                    }
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Replaces the item title with a SpannableString that carries a FontStyleSpan from index 0 to
     * its full length, built from the bundled vazir-medium font. The font is loaded from assets
     * again on every call, which means once per menu item.
     */
    private void applyMenuFont(MenuItem mi) {
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/vazir-medium.ttf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new FontStyleSpan("", font), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    /**
     * Chooses between the video layout and the search layout from AdPolicy; VAS builds return at
     * once and never show the video layout. A due video is preloaded first, so it is ready by the
     * time showing it is allowed. When video is not allowed, the button text is also reset, which
     * clears any wait label left by an abandoned show.
     */
    private void updateAdVisibility() {
        if (AppConfig.isVasBuild) return;

        if (AdPolicy.isVideoAdDue(appContext)) {
            preloadAd();
        }
        if (AdPolicy.isVideoAdAllowed(appContext)) {
            searchLayout.setVisibility(View.GONE);
            showVideoLayout.setVisibility(View.VISIBLE);
        } else {
            showVideoLayout.setVisibility(View.GONE);
            searchLayout.setVisibility(View.VISIBLE);
            showVideoButton.setText(R.string.button_show_video);
        }
    }

    /**
     * Runs WordDatabase.prepareDatabase. An IOException only produces a toast, and the activity
     * stays open.
     */
    private void openDatabase() {
        WordDatabase db = new WordDatabase(this);
        try {
            db.prepareDatabase();
        } catch (IOException e) {
            Toast.makeText(this, "متاسفانه امکان بازگردانی پایگاه داده وجود ندارد!", Toast.LENGTH_LONG).show();
        }
    }

    /**
     * Runs one search, but first lets the ad and prompt policies take over, except in VAS builds.
     * A due video, rating or invite interrupts and returns without searching. The rating and
     * invite dialogs call search() again from their decline buttons once their flag is stored. A
     * full-screen ad and the promo banners never block the search.
     */
    private void search() {
        try {
            if (!AppConfig.isVasBuild) {
                if (AdPolicy.isVideoAdAllowed(appContext)) {
                    showVideoAd();
                    return;
                }
                if (AdPolicy.isRateItDue(appContext)) {
                    showRateDialog();
                    return;
                }
                if (AdPolicy.isShareAppDue(appContext)) {
                    showInviteDialog();
                    return;
                }

                // No return here: the full-screen ad shows on top while the search below still
                // runs.
                if (AdPolicy.isFullBannerAdDue(appContext)) {
                    showFullScreenAd();
                }

                // Exactly one of three outcomes fills the search ad area: the isJadvalYabAdDue
                // promo is checked first, then the prime promo, then the normal ad container. A
                // promo view is inflated fresh each time and replaces whatever adsSearchLayout
                // held.
                if (AdPolicy.isJadvalYabAdDue(appContext)) {
                    adsSearchLayout.setVisibility(View.VISIBLE);
                    adsBaseLayout.setVisibility(View.GONE);
                    View komakJadvalLayout = LayoutInflater.from(appContext).inflate(R.layout.komak_jadval_native_banner_layout, null);
                    komakJadvalButton = (Button) komakJadvalLayout.findViewById(R.id.btnKomakJadvalSetup);
                    if (komakJadvalButton != null) {
                        Animation pulse = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                        komakJadvalButton.startAnimation(pulse);

                        komakJadvalButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle params = new Bundle();
                                params.putString("AdsType", "KomakJadval");
                                analytics.logEvent("Ads_KomakJadval", params);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Opens the promoted app's page in the store app named by
                                    // setPackage; any failure, such as that store app not being
                                    // installed, is swallowed.
                                    intent.setData(Uri.parse("bazaar://details?id=" + "ir.beldetra.jadvalyab"));
                                    intent.setPackage("com.farsitel.bazaar");
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    adsSearchLayout.removeAllViews();
                    adsSearchLayout.addView(komakJadvalLayout);

                } else if (AdPolicy.isPrimeAdDue(appContext)) {
                    adsSearchLayout.setVisibility(View.VISIBLE);
                    adsBaseLayout.setVisibility(View.GONE);
                    View primeLayout = LayoutInflater.from(appContext).inflate(R.layout.prime_native_banner_layout, null);
                    primeButton = (Button) primeLayout.findViewById(R.id.btnPrimeSetup);
                    if (primeButton != null) {
                        Animation pulse = AnimationUtils.loadAnimation(appContext, R.anim.pulse);
                        primeButton.startAnimation(pulse);

                        primeButton.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                Bundle params = new Bundle();
                                params.putString("AdsType", "Prime");
                                analytics.logEvent("Ads_Prime", params);
                                try {
                                    Intent intent = new Intent(Intent.ACTION_VIEW);
                                    // Same pattern as the other promo, pointed at a different
                                    // package page; a click logs Ads_Prime first, then tries the
                                    // store intent.
                                    intent.setData(Uri.parse("bazaar://details?id=" + "com.trixmen.degree48"));
                                    intent.setPackage("com.farsitel.bazaar");
                                    startActivity(intent);
                                } catch (Exception e) {
                                }
                            }
                        });
                    }
                    adsSearchLayout.removeAllViews();
                    adsSearchLayout.addView(primeLayout);
                } else {
                    // Pro users keep both containers as they are; initViews has already hidden
                    // them through hideAdLayouts.
                    if (!AppConfig.isPro) {
                        adsSearchLayout.setVisibility(View.GONE);
                        adsBaseLayout.setVisibility(View.VISIBLE);
                    }
                }

                // After each non-VAS search, the first native slot is hidden and the second is
                // shown.
                adParentLayout1.setVisibility(View.GONE);
                adParentLayout2.setVisibility(View.VISIBLE);
            }

            // This emptiness check runs after the policy steps, so an empty box can still trigger
            // a video or prompt before the toast appears.
            if (searchInput.getText().toString().equals("")) {
                searchInput.requestFocus();
                Toast.makeText(appContext, "هیچ حرفی وارد نشده است!", Toast.LENGTH_SHORT).show();
            } else {
                WordSearcher wordSearcher = new WordSearcher(appContext);
                // Counters are incremented only for non-empty searches, before the match runs.
                PrefsStore.incrementSearchCounters(appContext);
                Boolean useRegexPattern = false;
                String word = searchInput.getText().toString();
                // Any ?, + or Arabic-script question mark switches to pattern search. The help
                // dialog's examples, such as a five-letter pattern with ? for unknown letters or a
                // prefix followed by +, take this path, while plain letters use letter matching.
                if (word.contains("?") || word.contains("+") || word.contains("؟")) {
                    useRegexPattern = true;
                }

                if (useRegexPattern) {
                    Bundle params = new Bundle();
                    params.putString("Type", "RegexSearch");
                    analytics.logEvent("RegexSearch", params);
                }

                // Removes the spaces the text watcher inserted, so a box showing "a b c" is
                // searched as "abc".
                word = word.replace(" ", "");
                List<WordItem> matchedWordItems = wordSearcher.findWords(word, false, useRegexPattern);
                List<WordItem> matchedNameItems = wordSearcher.findNames(word, false, useRegexPattern);

                // Results are reduced to plain strings, with words and names kept in separate
                // arrays for WordResults and the adapter.
                String[] matchedWords = new String[matchedWordItems.size()];
                for (int i = 0; i < matchedWordItems.size(); i++) {
                    matchedWords[i] = matchedWordItems.get(i).getWord();
                }

                String[] matchedNames = new String[matchedNameItems.size()];
                for (int i = 0; i < matchedNameItems.size(); i++) {
                    matchedNames[i] = matchedNameItems.get(i).getWord();
                }
                WordResults results = new WordResults(matchedNames, matchedWords);

                WordBookAdapter adapter = new WordBookAdapter(this, results);
                wordList.setAdapter(adapter);
                wordList.requestFocus();

                // The keyboard is hidden after the list takes focus, so the results are not
                // covered.
                AppUtils.hideKeyboard(this.getCurrentFocus());

                Bundle params = new Bundle();
                // The logged search term is the raw box text, spaces included, not the stripped
                // word.
                params.putString(FirebaseAnalytics.Param.SEARCH_TERM, searchInput.getText().toString());
                analytics.logEvent("SearchButton", params);

                if (AppConfig.isVasBuild) {
                    Bundle paramsVas = new Bundle();
                    paramsVas.putString("SearchVAS", "SearchVAS");
                    analytics.logEvent("SearchVAS", paramsVas);
                }

                // Runs after the counters change, so the video layout can appear right after this
                // search.
                updateAdVisibility();
            }
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Help for plain letter search. It is shown once automatically on first launch and can be
     * opened from the drawer; any error is ignored.
     */
    private void showSimpleHelp() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            final AlertDialog dialog = builder.create();
            title.setText("راهنمای جستجوی ساده");
            content.setText("برای یافتن کلمات کافیه حروف‌شون رو پشت سر هم وارد کنی تا کلماتی که با اون حروف ساخته میشن برات لیست بشه. مثلا هورز » روزه، روز و غیره");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Explains the two pattern characters that search() checks for: ? stands for one unknown
     * letter at that position, and + after the known start allows any ending. Errors are ignored.
     */
    private void showRegexHelp() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            final AlertDialog dialog = builder.create();
            title.setText("راهنمای جستجوی با قاعده");
            content.setText("در نظر بگیرید که شما حرف ابتدای کلمه مورد نظر رو می‌دونید، حرف سوم‌ش رو هم می‌دونید. پس شما باید قاعده‌ای ایجاد کنید که با اون این کلمات پیدا بشن. با یک مثال میریم جلو." +
                    "\n" +
                    "حرف اول کلمه ما «م» هست و حرف سوم‌ش «ش». کلمه ما هم ۵ حرفی هست. برای اینکه بتونید تمام کلمات این مدلی رو پیدا کنید توی قسمت جستجو وارد کنید: «م؟ش؟؟» " +
                    "بعد از جستجو تمام کلماتی که طبق این الگو ساخته شدن براتون لیست میشن." +
                    "\n" +
                    "حالا ممکنه شما نخواید محدودیت بذارید برای انتهای کلمه. ۵ حرفی و ۶ حرفی مهم نباشن. اون قسمتی که می‌دونید رو وارد کنید و بعد از اون «+» بزنید. مثلا: «دان+» الان برای ما کلمه دانا میاد، هم کلمه دانمارک، هم کلی کلمه دیگه که طبق این قاعده هستن." +
                    "\n" +
                    "\n" +
                    "پس برای ساخت عبارت باقاعده ۲ حرف «؟» و «+» قراره به شما کمک کنن.");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Private preferences file named "state", used here only for the flag that records the
     * first-launch help has been scheduled.
     */
    private SharedPreferences getStatePreferences() {
        return getSharedPreferences("state", MODE_PRIVATE);
    }

    /**
     * Sends the typed word as {"word": text} in a POST to api/word/. The dialog closes and thanks
     * the user right away, without waiting for the response; the listener does nothing with the
     * result.
     */
    private void showNewWordDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            final EditText innerInput = (EditText) dialogView.findViewById(R.id.dialog_edittext);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
            final AlertDialog dialog = builder.create();
            title.setText("ثبت لغت جدید");
            content.setText("با ارسال لغت مورد نظر خود توسط این بخش می‌توانید به ما در تکمیل مجموعه لغات کمک کنید.");
            okButton.setText("ارسال");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    apiRequest = new ApiClient("api/word/", appContext);
                    Map<Object, Object> data = new LinkedHashMap<>();
                    data.put("word", innerInput.getText().toString());
                    JSONObject jsonBody = JsonUtils.toJsonObject(data);
                    apiRequest.setBody(jsonBody);
                    apiRequest.sendPost();
                    apiRequest.setListener(new ApiClient.ResponseListener() {
                        @Override
                        public void onResult(ApiClient.ApiResult result) {
                        }
                    });
                    dialog.cancel();
                    Toast.makeText(MainActivity.this, "با تشکر از شما برای ثبت لغت جدید", Toast.LENGTH_LONG).show();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
        }
    }

    /**
     * Invite prompt with the form field hidden. Both buttons set the share-visited flag; accepting
     * opens the share sheet, and only declining re-runs the search this prompt interrupted.
     */
    private void showInviteDialog() {
        try {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            final LayoutInflater inflater = getLayoutInflater();
            View dialogView = inflater.inflate(R.layout.alertdialog_custom_form_view, null);
            builder.setView(dialogView);
            TextView title = (TextView) dialogView.findViewById(R.id.dialog_title);
            TextView content = (TextView) dialogView.findViewById(R.id.dialog_content);
            EditText innerInput = (EditText) dialogView.findViewById(R.id.dialog_edittext);
            Button okButton = (Button) dialogView.findViewById(R.id.dialog_ok_btn);
            Button cancelButton = (Button) dialogView.findViewById(R.id.dialog_cancel_btn);
            innerInput.setVisibility(View.GONE);
            final AlertDialog dialog = builder.create();
            title.setText("دعوت از دوستان");
            content.setText("اگر از برنامه خوشت اومده دوستات رو هم دعوت کن تا بتونن از این برنامه استفاده کنن");
            okButton.setText("دعوت دوستان");
            cancelButton.setText("فعلا نه");
            okButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.setShareAppVisited(appContext, true);
                    shareApp();
                    dialog.cancel();
                }
            });
            cancelButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PrefsStore.setShareAppVisited(appContext, true);
                    search();
                    dialog.cancel();
                }
            });
            dialog.show();
        } catch (Exception ex) {
            Crashlytics.logException(ex);
        }
    }

    /**
     * Builds an invitation message with a store link and sends it as a text/plain ACTION_SEND
     * intent without a chooser wrapper, so the system resolves the target app.
     */
    private void shareApp() {
        StringBuilder textToShare = new StringBuilder();
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);

        if ("wordfinder2".equals("wordfinderiranapps")) {
            textToShare.append("برنامه «کمک حدس لغت» رو نصب کن تا به راحتی بتونی بازی‌های حدس کلمات و جدول رو حل کنی. نصب رایگان برنامه: http://iranapps.com/app/ir.beldetra.wordfinder");
        } else if ("wordfinder2".equals("wordfindercafebazaar")) {
            textToShare.append("برنامه «کمک حدس لغت» رو نصب کن تا به راحتی بتونی بازی‌های حدس کلمات و جدول رو حل کنی. نصب رایگان برنامه: https://cafebazaar.ir/app/ir.beldetra.wordfinder/?l=fa");
        } else {
            textToShare.append("برنامه «کمک حدس لغت» رو نصب کن تا به راحتی بتونی بازی‌های حدس کلمات و جدول رو حل کنی. نصب رایگان برنامه: https://play.google.com/store/apps/details?id=ir.beldetra.wordfinder");
        }

        shareIntent.putExtra(Intent.EXTRA_TEXT, textToShare.toString());
        shareIntent.setType("text/plain");
        startActivity(shareIntent);
    }

    /**
     * Opens this package's page in the store app set by setPackage, with extra query parameters;
     * every failure is silently ignored.
     */
    private void rateOnIranApps() {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse("iranapps://app/" + getApplicationContext().getPackageName() + "?a=comment&r=5"));
            intent.setPackage("ir.tgbs.android.iranapp");
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    /**
     * Tries an ACTION_EDIT intent on the store app first. If that throws, it falls back to the
     * market: scheme and then to the Play Store web page, the same chain rateOnPlayStore uses.
     */
    private void rateOnBazaar() {
        try {
            Intent intent = new Intent(Intent.ACTION_EDIT);
            intent.setData(Uri.parse("bazaar://details?id=" + getApplicationContext().getPackageName()));
            intent.setPackage("com.farsitel.bazaar");
            startActivity(intent);
        } catch (Exception e) {
            try {
                final String appPackageName = getApplicationContext().getPackageName();
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                int extraFlags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
                goToMarket.addFlags(extraFlags);
                try {
                    startActivity(goToMarket);
                } catch (ActivityNotFoundException ex) {
                    startActivity(new Intent(Intent.ACTION_VIEW,
                            Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            } catch (Exception ex) {
            }
        }
    }

    /**
     * Opens the market: page for this package, then falls back to the web page when no app handles
     * market:; other errors are ignored.
     */
    private void rateOnPlayStore() {
        try {
            final String appPackageName = getApplicationContext().getPackageName();
            Uri uri = Uri.parse("market://details?id=" + appPackageName);
            Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
            int extraFlags = Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET | Intent.FLAG_ACTIVITY_NO_HISTORY | Intent.FLAG_ACTIVITY_MULTIPLE_TASK;
            goToMarket.addFlags(extraFlags);
            try {
                startActivity(goToMarket);
            } catch (ActivityNotFoundException e) {
                startActivity(new Intent(Intent.ACTION_VIEW,
                        Uri.parse("http://play.google.com/store/apps/details?id=" + appPackageName)));
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Picks the store routine from the app_mode string resource. A mode outside the three checked
     * values opens nothing, yet the rate prompt is still marked visited.
     */
    private void rateApp() {
        String appMode = getResources().getString(R.string.app_mode);
        if (appMode.equals("cafebazaar")) {
            rateOnBazaar();
        } else if (appMode.equals("playstore")) {
            rateOnPlayStore();
        } else if (appMode.equals("iranapps")) {
            rateOnIranApps();
        }
        // mark the rate prompt as visited
        PrefsStore.setRateItVisited(appContext, true);
    }

    /**
     * Dispatches drawer items, then closes the drawer for every item, matched or not. Returning
     * true tells NavigationView the selection was handled.
     */
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_new_word) {
            showNewWordDialog();
        } else if (id == R.id.nav_invitation) {
            shareApp();
        } else if (id == R.id.nav_rating) {
            rateApp();
        } else if (id == R.id.nav_simple_help) {
            showSimpleHelp();
        } else if (id == R.id.nav_regex_help) {
            showRegexHelp();
        } else if (id == R.id.nav_marked_word) {
            startActivity(new Intent(this, MarkedActivity.class));
        } else if (id == R.id.nav_share_apk) {
            shareApk();
        }

        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }

    /**
     * Looks up the views, registers listeners and starts the server checks; it reads appContext,
     * so onCreate must set that first. When launched with an ACTION_VIEW intent it checks purchase
     * status. A txtData extra runs a search at once, and the method ends with the version check
     * and a first updateAdVisibility.
     */
    public void initViews() {
        mainLayout = (RelativeLayout) findViewById(R.id.main_layout);
        progressLayout = (RelativeLayout) findViewById(R.id.progressbar_layout);
        adsBaseLayout = (RelativeLayout) findViewById(R.id.adsBaseParent);
        adsSearchLayout = (RelativeLayout) findViewById(R.id.adsSearchParent);
        searchButton = (Button) findViewById(R.id.buttonSearch);
        showVideoButton = (Button) findViewById(R.id.buttonShowVideo);
        searchInput = (EditText) findViewById(R.id.editTextSearchInput);
        removeAdsButton = (TextView) findViewById(R.id.btn_remove_ads);
        shareApkButton = (TextView) findViewById(R.id.btn_share_apk);
        wordList = (ListView) findViewById(R.id.listViewWords);
        showVideoLayout = (LinearLayout) findViewById(R.id.time_to_show_video_layout);
        searchLayout = (LinearLayout) findViewById(R.id.time_to_search_layout);
        adParentLayout1 = (LinearLayout) findViewById(R.id.adParent1);
        adParentLayout2 = (LinearLayout) findViewById(R.id.adParent2);
        progressBar = (ProgressBar) findViewById(R.id.progressBar_cyclic);

        // Registered before any video can be requested, so a Tapsell completion always has a
        // listener.
        setRewardListener();

        Intent actionIntent = getIntent();
        // Only an intent with the ACTION_VIEW action triggers the purchase check; a normal
        // launcher start skips it.
        if (actionIntent != null && Intent.ACTION_VIEW.equals(actionIntent.getAction())) {
            try {
                // The progress layout replaces the main layout until the response arrives;
                // hideProgress runs on success and failure alike.
                showProgress();
                ApiClient apiRequest = new ApiClient("pay/check/", appContext);
                //Post data
                Map<Object, Object> data = new LinkedHashMap<>();
                data.put("uid", AppUtils.getDeviceId(appContext, true));
                apiRequest.setBody(JsonUtils.toJsonObject(data));
                apiRequest.sendPost();
                apiRequest.setListener(new ApiClient.ResponseListener() {
                    @Override
                    public void onResult(ApiClient.ApiResult result) {
                        hideProgress();
                        if (result.success) {
                            try {
                                // Only IsPurchased true changes anything. isPro is read back from
                                // PrefsStore after storing the premium value, and the ad layouts
                                // are hidden at once.
                                boolean IsPurchased = (boolean) result.data.get("IsPurchased");
                                if (IsPurchased) {
                                    PrefsStore.setPremValue(appContext, true);
                                    AppConfig.isPro = PrefsStore.isPremium(getApplicationContext());
                                    hideAdLayouts();
                                }
                            } catch (JSONException ex) {
                            }
                        }
                    }
                });
            } catch (Exception ex) {
            }
        }

        if (AppConfig.isVasBuild) {
            markButton = (Button) findViewById(R.id.buttonMark);
            markButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    addMarkedWord();
                }
            });
        }

        removeAdsButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showRemoveAdsDialog();
            }
        });

        shareApkButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                shareApk();
            }
        });

        // Pro users never get a Dallero instance; for everyone else the token is set before any
        // load call.
        if (!AppConfig.isPro) {
            dallero = Dallero.newInstance(this);
            dallero.setToken(getResources().getString(R.string.advertise_dallero_primary_key));
        }

        searchInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's search action runs the same search as the button and consumes the
                // event; other actions fall through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    search();
                    return true;
                }
                return false;
            }
        });

        // Spaces out letters as the user types: a growing edit strips all spaces and rejoins the
        // characters with single spaces. Deletions are left alone, so backspace is not undone.
        searchTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                previousText = searchInput.getText().toString();
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                try {
                    // The watcher detaches itself before setText and reattaches afterwards;
                    // otherwise setText would call onTextChanged again without end.
                    searchInput.removeTextChangedListener(searchTextWatcher);
                    String newText = "" + searchInput.getText().toString();
                    // Worked case: previousText "a b" has 3 characters. Typing c gives "a bc" with
                    // 4, so it becomes characters a, b, c, rejoined as "a b c". Deleting back to
                    // "a b" is shorter, so nothing changes.
                    if (newText.length() > 0 && newText.length() > previousText.length()) {
                        char[] chars = searchInput.getText().toString().replace(" ", "").toCharArray();
                        String[] result = new String[chars.length];
                        for (int j = 0; j < chars.length; j++) {
                            result[j] = "" + chars[j];
                        }
                        String filledString = TextUtils.join(" ", result);
                        searchInput.setText(filledString);
                    }
                    searchInput.addTextChangedListener(searchTextWatcher);
                } catch (Exception ex) {

                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the cursor at the end after each edit, since setText above would otherwise
                // leave it elsewhere.
                searchInput.setSelection(searchInput.length());
            }
        };
        searchInput.addTextChangedListener(searchTextWatcher);

        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                search();
            }
        });

        showVideoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVideoAd();
            }
        });

        // The flag is written before the help is shown, so the help appears only on the first
        // launch even if the activity closes before the delayed post runs.
        SharedPreferences state = getStatePreferences();
        Boolean showHelp = state.getBoolean("showHelp", false);
        if (!showHelp) {
            SharedPreferences.Editor editor = state.edit();
            editor.putBoolean("showHelp", true);
            editor.apply();
            // The help dialog is posted to run 1000 ms after initViews rather than at once.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    showSimpleHelp();
                }
            }, 1000);
        }

        // Created here, before the txtData search and long before onResume, because adRefreshTask
        // reposts through it.
        handler = new Handler();
        Intent i = this.getIntent();
        // An extra named txtData fills the box and runs a search immediately; an empty or missing
        // value does nothing.
        if (i != null && i.getExtras() != null) {
            String intentData = i.getExtras().getString("txtData", "");
            if (!intentData.equals("")) {
                searchInput.setText(intentData);
                search();
            }
        }

        // VAS and pro builds hide every ad container up front; adRefreshTask also skips loading
        // for them.
        if (AppConfig.isVasBuild || AppConfig.isPro) {
            //Hide Ads if it's VAS or Purchased to remove Ads
            hideAdLayouts();
        }

        // The version check runs only outside VAS builds and only shows something when the request
        // succeeds.
        if (!AppConfig.isVasBuild) {
            apiRequest = new ApiClient("api/configuration/getLatestVersionCode", appContext);
            apiRequest.sendGet();
            apiRequest.setListener(new ApiClient.ResponseListener() {
                @Override
                public void onResult(ApiClient.ApiResult result) {
                    if (result.success) {
                        String latestChanges = "";
                        int latestVersionCode = 0;
                        try {
                            latestChanges = (String) result.data.get("LatestChanges");
                            latestVersionCode = (int) result.data.get("LatestVersionCode");
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // Compares the server's LatestVersionCode with 250. A value of 251 or more
                        // shows the dialog; 250, lower values, or a failed read that leaves 0 show
                        // nothing.
                        if (250 < latestVersionCode) {
                            showUpdateDialog(latestChanges);
                        }
                    }
                }
            });
        }

        // Sets the first layout state: video or search, based on AdPolicy.
        updateAdVisibility();
    }

    /**
     * Reloads the banners, then reposts itself after adRefreshDelay from the finally block. The
     * loop therefore keeps ticking every 45 seconds even while VAS or pro builds skip the load;
     * only stopAdRefresh ends it.
     */
    Runnable adRefreshTask = new Runnable() {
        @Override
        public void run() {
            try {
                if (AppConfig.isVasBuild || AppConfig.isPro) {
                    return;
                }
                loadNativeBannerAds();
            } finally {
                handler.postDelayed(adRefreshTask, adRefreshDelay);
            }
        }
    };

    /**
     * Runs the first refresh right away on the calling thread, not after a delay; later runs come
     * from the handler.
     */
    void startAdRefresh() {
        adRefreshTask.run();
    }

    /**
     * Removes the pending repost, ending the loop until startAdRefresh runs again.
     */
    void stopAdRefresh() {
        handler.removeCallbacks(adRefreshTask);
    }

    /**
     * Back closes an open drawer first and leaves the activity only when the drawer is already
     * closed.
     */
    @Override
    public void onBackPressed() {
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Installed before the rest of setup, so crashes in layout or view setup reach
        // CrashLogger.
        Thread.setDefaultUncaughtExceptionHandler(new CrashLogger(this));

        // Layout direction needs API 17 or later; it is taken from the fa locale, which is
        // right-to-left.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            Configuration conf = getResources().getConfiguration();
            conf.setLayoutDirection(new Locale("fa"));

            getResources().updateConfiguration(conf, getResources().getDisplayMetrics());
        }

        // Must be set before initViews, which passes appContext to ApiClient, PrefsStore and the
        // ad SDKs.
        appContext = getApplicationContext();

        analytics = FirebaseAnalytics.getInstance(this);

        setContentView(R.layout.activity_main_with_navigation);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        Menu m = navigationView.getMenu();
        // Applies the font to each top-level item and to each item of its submenu, if the submenu
        // has any.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);

            //for aapplying a font to subMenu ...
            SubMenu subMenu = mi.getSubMenu();
            if (subMenu != null && subMenu.size() > 0) {
                for (int j = 0; j < subMenu.size(); j++) {
                    MenuItem subMenuItem = subMenu.getItem(j);
                    applyMenuFont(subMenuItem);
                }
            }

            //the method we have create in activity
            applyMenuFont(mi);
        }

        // initViews needs the content view and appContext, so it runs after both; the database is
        // prepared last.
        initViews();
        openDatabase();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes the pending banner repost so the handler stops calling into this destroyed
        // activity.
        stopAdRefresh();
    }

    @Override
    public void onPause() {
        // List state is saved before the loop stops; wordList is null only if onCreate did not
        // reach initViews.
        if (wordList != null) {
            listState = wordList.onSaveInstanceState();
        }
        stopAdRefresh();
        super.onPause();
    }

    @Override
    public void onResume() {
        // Restores the saved list position first, then starts a new refresh loop; onPause removed
        // the old repost, so each resume begins a single fresh loop.
        super.onResume();

        if (wordList != null && listState != null) {
            wordList.onRestoreInstanceState(listState);
        }

        startAdRefresh();
    }
}
