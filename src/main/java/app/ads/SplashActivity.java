/*
 * Splash screen that, on its first resume, runs app startup and then either shows a launch ad or
 * opens the main screen. A background job loads the audio engine, analytics, ads, consent and
 * startup work in order. The UI thread then initialises ads twice, with a prefetch in between,
 * using short posted delays. When the second ad initialisation finishes, remote ad config decides
 * the next step. Either AppOpenManager shows an ad, and its LaunchAdCallback later calls
 * launchMain, or launchMain is posted directly. launchMain starts MainActivity and then finishes
 * the splash.
 */
package app.ads;

import android.app.ActionBar;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import c.j.b.d.k.a_2;
import app.consent.Analytics;
import app.consent.GdprConsent;
import app.util.AnimIds;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;
import app.music.util.RemoteConfig;

import com.valrezo.ads.AppOpenManager;
import com.calrelio.amp_library.KoalaApp;
import com.calrelio.amp_library.ui.activities.MainActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as its own AdWaterfall.AdHost: the host lifecycle hooks do nothing, getActivity and
 * getContext return this activity, and getAdManager returns null.
 */
public abstract class SplashActivity extends Activity implements AdWaterfall.AdHost {
    /**
     * Static, so it outlives this activity instance; set to true once the second ad initialisation
     * has finished, just before choosing between the launch ad and the main screen.
     */
    public static boolean launched;
    // Set by the first onPostResume, so the startup runs once per splash.
    public boolean started;

    /**
     * The AdHost lifecycle hooks are empty, so calls to them have no effect on this activity.
     */
    @Override
    public void onHostStart() {
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public AdWaterfall getAdManager() {
        return null;
    }

    @Override
    public Activity getActivity() {
        return this;
    }

    @Override
    public Context getContext() {
        return this;
    }

    @Override
    public void onCreate(Bundle state) {
        super.onCreate(state);
        AppContext.initialize();
        getApplication();
        ActionBar actionBar = getActionBar();
        if (null != actionBar) {
            actionBar.hide();
        }
    }

    @Override
    public void onPostResume() {
        // Startup runs here instead of in onCreate, on the first resume only: a later resume (the
        // user coming back, or the launch ad closing, after which LaunchAdCallback opens the main
        // screen) does not run it again. The Stopwatch is shared by every stage and reset after
        // each log, so each reading covers a single stage.
        super.onPostResume();
        // A new instance of the activity starts with started false and so runs the whole startup
        // again.
        if (started) {
            return;
        }
        started = true;
        AppContext.initialize();
        final Stopwatch tracker = new Stopwatch();
        LogTags.AA();
        // Every stage up to onStartup runs in sequence on this one background job, so each starts
        // only after the previous one has returned or thrown.
        JobRunner.runBackground(new JobRunner.BackgroundTask() {
            public void execute() {
                // Without an application instance the engine loop is skipped, so the job does not
                // spin on it.
                if (null != AppContext.app) {
                    // keep retrying until the engine has loaded
                    boolean success = false;
                    // toasted limits the warning toast to the first failure; later retries stay
                    // silent.
                    boolean toasted = false;
                    do {
                        try {
                            AppContext.app.initEngine();
                            success = true;
                        } catch (Throwable error) {
                            // Pauses through waitUntilElapsed with a fresh Stopwatch, so the
                            // shared tracker's stage timing is not touched by the retries.
                            AppUtils.waitUntilElapsed(100, new Stopwatch());
                            if (!toasted) {
                                toasted = true;
                                AppUtils.showToast("Trouble loading....", Toast.LENGTH_LONG);
                            }
                        }
                    } while (!success);
                }
                // A failure leaves the flag false, so the next launch tries again. The error is
                // dropped so that analytics cannot stop the launch.
                if (!Analytics.initialized) {
                    try {
                        a_2.a(AppContext.app);
                        Analytics.initialized = true;
                    } catch (Throwable t) {
                    }
                }
                tracker.formatElapsed();
                LogTags.AA();
                tracker.reset();
                // If ad setup throws, fallbackSetup takes its place and startup carries on; the
                // stage timing is closed the same way on both paths.
                try {
                    AppContext.setupAds(true);
                    tracker.formatElapsed();
                    tracker.reset();
                } catch (Throwable t) {
                    AppContext.fallbackSetup();
                    tracker.formatElapsed();
                    tracker.reset();
                }
                // Runs after ad setup and before Analytics.start; no result of it is used here.
                GdprConsent.checkConsentStatus();
                tracker.formatElapsed();
                tracker.reset();
                if (SplashActivity.this.getApplication() instanceof AppContext) {
                    ((KoalaApp) SplashActivity.this.getApplication()).getClass();
                }
                Analytics.start();
                tracker.formatElapsed();
                tracker.reset();
                // onStartup is called only when the application is an AppContext; with any other
                // Application class this stage does nothing, but its timing is still reset.
                if (SplashActivity.this.getApplication() instanceof AppContext) {
                    ((AppContext) SplashActivity.this.getApplication()).onStartup();
                }
                tracker.formatElapsed();
                tracker.reset();
                // The rest moves to the UI thread: a first initAds with no listener, then prefetch
                // 50 ms later, then 20 ms after that a second initAds whose FinishListener decides
                // what follows.
                JobRunner.runOnUiThread(new JobRunner.UiTask() {
                    public void execute() {
                        AdWaterfall.initAds(false, null);
                        tracker.formatElapsed();
                        LogTags.AA();
                        tracker.reset();
                        // prefetch(true) runs on the main handler 50 ms after the first initAds,
                        // again only for an AppContext application.
                        AppContext.mainHandler.postDelayed(new Runnable() {
                            public void run() {
                                if (SplashActivity.this.getApplication() instanceof AppContext) {
                                    ((AppContext) SplashActivity.this.getApplication()).prefetch(true);
                                }
                                tracker.formatElapsed();
                                LogTags.AA();
                                tracker.reset();
                                tracker.formatElapsed();
                                tracker.reset();
                                // The second initAds is posted to the UI thread 20 ms later; only
                                // its FinishListener carries the launch on.
                                JobRunner.postDelayedToUi(new JobRunner.UiTask() {
                                    public void execute() {
                                        AdWaterfall.initAds(false, new AdWaterfall.FinishListener() {
                                            public void onFinish() {
                                                // Routed through runOnUiThread so the decision and
                                                // the activity calls below happen on the UI thread,
                                                // whichever thread calls onFinish.
                                                JobRunner.runOnUiThread(new JobRunner.UiTask() {
                                                    public void execute() {
                                                        // skipDelay starts true, so unless the af flag reads
                                                        // false the ad is requested with no delay.
                                                        boolean skipDelay = true;
                                                        // Set before the choice, so launched is true whether
                                                        // an ad or the main screen follows.
                                                        SplashActivity.launched = true;
                                                        // When isConfigAaEnabled is false, no ad is tried
                                                        // and the main screen is posted directly below.
                                                        if (AdWaterfall.isConfigAaEnabled()) {
                                                            boolean helperEnabled = AdWaterfall.helper != null && AdWaterfall.helper.isRemoteFlagEnabled();
                                                            Boolean firstFlag = null;
                                                            boolean canFirstAd;
                                                            // canFirstAd is false without a helper or with its
                                                            // remote flag off. Otherwise only ab=false blocks
                                                            // the ad: no config, no ab key, or a non-boolean ab
                                                            // (which is logged) all allow it.
                                                            if (!helperEnabled || AdWaterfall.helper == null) {
                                                                canFirstAd = false;
                                                            }
                                                            else {
                                                                RemoteConfig.loadAdConfig();
                                                                JSONObject config = RemoteConfig.adConfig;
                                                                if (config != null) {
                                                                    Boolean allowed;
                                                                    if (config.has("ab")) {
                                                                        try {
                                                                            allowed = config.getBoolean("ab");
                                                                        } catch (JSONException e) {
                                                                            LogManager.logThrowable(e, true);
                                                                            allowed = null;
                                                                        }
                                                                    } else {
                                                                        allowed = null;
                                                                    }
                                                                    if (allowed != null) {
                                                                        canFirstAd = allowed;
                                                                    } else {
                                                                        canFirstAd = true;
                                                                    }
                                                                } else {
                                                                    canFirstAd = true;
                                                                }
                                                            }
                                                            if (canFirstAd) {
                                                                // delayMs is 1500 ms by default and 0 when the
                                                                // stored int under aolst8990 is below -7; a missing
                                                                // value reads as 0 and keeps 1500.
                                                                long delayMs = 1500L;
                                                                if (app.util.Prefs.getInstance().getInt("aolst8990", 0) < -7) {
                                                                    delayMs = 0L;
                                                                }
                                                                // af is read like ab, but a missing or unreadable
                                                                // value leaves skipDelay true. Example: af=false
                                                                // with a stored value of 0 gives a 1500 ms delay;
                                                                // af=false with -8 gives 0; af=true or absent gives
                                                                // 0.
                                                                if (AdWaterfall.helper != null) {
                                                                    RemoteConfig.loadAdConfig();
                                                                    JSONObject config = RemoteConfig.adConfig;
                                                                    if (config != null) {
                                                                        if (config.has("af")) {
                                                                            try {
                                                                                firstFlag = config.getBoolean("af");
                                                                            } catch (JSONException e) {
                                                                                LogManager.logThrowable(e, true);
                                                                            }
                                                                        }
                                                                        if (firstFlag != null) {
                                                                            skipDelay = firstFlag;
                                                                        }
                                                                    }
                                                                }
                                                                // From here the callback takes over and calls
                                                                // launchMain with the same tracker once the ad
                                                                // closes or fails to show; the return skips the
                                                                // direct launch below.
                                                                AppOpenManager.tryShowAd(SplashActivity.this, !skipDelay ? delayMs : 0L, new LaunchAdCallback(SplashActivity.this, tracker));
                                                                return;
                                                            }
                                                        }
                                                        // Reached when the ad is disabled or not allowed;
                                                        // the main screen then opens 20 ms later.
                                                        AppContext.mainHandler.postDelayed(new Runnable() {
                                                            public void run() {
                                                                SplashActivity.this.launchMain(tracker);
                                                            }
                                                        }, 20);
                                                    }
                                                });
                                            }
                                        });
                                    }
                                }, 20L);
                            }
                        }, 50);
                    }
                });
            }
        });
    }

    /**
     * Opens MainActivity and then finishes the splash. A launching intent whose action is not
     * ACTION_MAIN is retargeted at MainActivity, so its action, data and extras reach the main
     * screen. A MAIN launch, or a missing intent, gets a fresh intent instead.
     */
    public void launchMain(final Stopwatch tracker) {
        Intent intent = getIntent();
        try {
            // throws when the application instance is missing
            ((KoalaApp) AppContext.app).getClass();
            Intent mainIntent = new Intent(this, MainActivity.class);
            if (intent != null && !Intent.ACTION_MAIN.equals(intent.getAction())) {
                ((KoalaApp) AppContext.app).getClass();
                intent.setComponent(new ComponentName(this, MainActivity.class));
            } else {
                intent = mainIntent;
            }
            startActivity(intent);
            overridePendingTransition(AnimIds.fade_in, AnimIds.fade_out);
        } catch (Exception e2) {
            // Any failure to build or start the intent is only logged, and the splash is finished
            // regardless.
            LogManager.logThrowable(e2, true);
        }
        tracker.formatElapsed();
        LogTags.AA();
        // finish is posted 20 ms after the launch, and any throwable from it is swallowed.
        AppContext.mainHandler.postDelayed(new Runnable() {
            public void run() {
                try {
                    SplashActivity.this.finish();
                } catch (Throwable th) {
                }
            }
        }, 20);
    }
}
