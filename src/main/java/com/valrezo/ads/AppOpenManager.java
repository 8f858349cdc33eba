/*
 * Loads and shows full-screen app-open ads around returns to the foreground. The constructor
 * subscribes to activity callbacks and process lifecycle events: ON_START restarts resumeClock and
 * requests a load, ON_STOP requests another, and a resume within 50 ms of that restart, outside
 * SplashActivity, calls tryShowAd. Load requests are debounced by the static loadClock and skipped
 * while an unexpired ad is held; a loaded ad lands in appOpenAd through loadCallback, which
 * restarts adWindowClock. tryShowAd checks a remote cap and the resume window first, then network,
 * playback and availability in a background job, and shows the ad on the UI thread.
 */
package com.valrezo.ads;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;
import android.os.RemoteException;

import app.ads.SplashActivity;
import app.ads.AdWaterfall;
import app.ads.AppOpenCallbackWrapper;
import app.music.util.RemoteConfig;
import app.ui.actions.PlaybackControls;
import app.util.Prefs;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;

import com.google.android.gms.dynamic.ObjectWrapper;
import c.j.b.d.i.a.gh2;
import c.j.b.d.i.a.ph2;
import c.j.b.d.i.a.um;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.appopen.AppOpenAd;

import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AppOpenManager implements Application.ActivityLifecycleCallbacks, LifecycleObserver {

    /**
     * Static handle read by tryShowAd; while it is null, tryShowAd returns without doing anything.
     */
    public static AppOpenManager instance;

    // How long a loaded ad stays usable.
    public static final long adValidityWindowSeconds = TimeUnit.HOURS.toSeconds(4);
    // Time since the current ad was loaded.
    public static Stopwatch adWindowClock;

    /**
     * sessionClock is only restarted in the constructor; resumeClock is restarted on each ON_START
     * and measures how soon after it a resume or a show attempt comes.
     */
    public Stopwatch sessionClock = new Stopwatch(), resumeClock = new Stopwatch();
    // Longest time after coming to the foreground during which an ad may still be shown.
    public long resumeIntervalMs = TimeUnit.SECONDS.toMillis(1);

    // Loading request debounce clock
    public static Stopwatch loadClock;
    /**
     * loadAppOpenAd returns early while fewer than 5000 ms have passed since loadClock was last
     * reset, which happens when a load request is issued.
     */
    public static final long loadCooldownMs = TimeUnit.SECONDS.toMillis(5);

    static {
        // Backdating both clocks by a year lets the first load pass the cooldown check and makes
        // any ad count as expired until a load succeeds.
        adWindowClock = new Stopwatch();
        adWindowClock.backdateOneYear();
        loadClock = new Stopwatch();
        loadClock.backdateOneYear();
    }

    /**
     * While true, tryShowAd reports onAdShowedFullScreenContent to its caller instead of starting
     * a second ad.
     */
    public static boolean isShowingAd = false;
    public AppOpenAd appOpenAd = null;
    /**
     * Success stores the ad and restarts adWindowClock, opening its four-hour validity; failure
     * only logs, so appOpenAd keeps whatever it held.
     */
    public AppOpenAd.AppOpenAdLoadCallback loadCallback = new AppOpenAd.AppOpenAdLoadCallback() {
        @Override
        public void onAppOpenAdLoaded(AppOpenAd loadedAppOpenAd) {
            loadClock.formatElapsed();
            LogTags.AA();
            adWindowClock.reset();
            appOpenAd = loadedAppOpenAd;
        }

        @Override
        public void onAppOpenAdFailedToLoad(LoadAdError loadAdError) {
            LogTags.AA();
        }
    };

    /**
     * Backdating resumeClock keeps onActivityResumed from showing an ad on any resume before the
     * first ON_START.
     */
    public AppOpenManager(AppContext app) {
        resumeClock.backdateOneYear();
        sessionClock.reset();
        app.registerActivityLifecycleCallbacks(this);
        ProcessLifecycleOwner.get().getLifecycle().addObserver(this);
    }

    public boolean isAdAvailable() {
        // Example: an ad loaded 3 hours ago gives 10800 s < 14400 s and is available; at 4 hours
        // it is not.
        return appOpenAd != null && adWindowClock.elapsedSeconds() < adValidityWindowSeconds;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        LogManager.logInfo("activity created");
    }

    @Override
    public void onActivityStarted(Activity activity) {}

    @Override
    public void onActivityResumed(Activity activity) {
        // Only a resume right after coming to the foreground may show an ad.
        if (resumeClock.elapsedMillis() >= 50 || activity instanceof SplashActivity) {
            resumeClock.formatElapsed();
            LogTags.AA();
            return;
        }
        resumeClock.formatElapsed();
        LogTags.AA();
        // A zero timeout skips waiting for a load and leaves the stored attempt count untouched,
        // so only an ad already loaded can be shown.
        tryShowAd(activity, 0, null);
    }

    @Override
    public void onActivityPaused(Activity activity) {}

    @Override
    public void onActivityStopped(Activity activity) {

    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {}

    @Override
    public void onActivityDestroyed(Activity activity) {}


    /**
     * LifecycleObserver method that restarts the resume clock and preloads an app open ad
     * when the app moves to the foreground.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    public void onBroughtToForeground() {
        LogTags.AA();
        // Restarting here opens the short window that onActivityResumed and tryShowAd measure
        // against.
        resumeClock.reset();
        loadAppOpenAd();
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onApplicationRemovedFromForeground() {
        LogTags.AA();
        // Loading while in the background lets an ad be ready for the next return; the cooldown
        // and availability checks in loadAppOpenAd skip redundant requests.
        loadAppOpenAd();
    }

    /**
     * Returns at once when AdWaterfall reports the feature disabled or the cooldown has not
     * passed; the rest runs on the UI thread, where a held, unexpired ad also stops the request.
     */
    public void loadAppOpenAd() {
        LogTags.AA();
        if (!AdWaterfall.isConfigAaEnabled()) {
            return;
        }
        if (loadClock.elapsedMillis() < loadCooldownMs) {
            return;
        }
        JobRunner.runOnUiThread(() -> {
            if (isAdAvailable()) {
                return;
            }
            Stopwatch watch = new Stopwatch();
            AdRequest request = new AdRequest.Builder().build();


            AppContext ctx = AppContext.instance;
            // A request is issued only while AppContext reports a current activity; otherwise
            // loadClock is not reset, so the next call need not wait out the cooldown.
            if (ctx.getCurrentActivity() != null) {
                if (ctx.getCurrentActivity() != null) {
                    AdWaterfall.muteAds();
                }
                // The result arrives in loadCallback; loadClock is reset when the request is
                // issued, not when it completes.
                AppOpenAd.load(AppContext.instance, "ca-app-pub-XXXXXXXXXXXXXXXX/XXXXXXXXXX",
                        request, AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT, loadCallback);
                loadClock.reset();
            }

            watch.formatElapsed();
            LogTags.AA();
        });
    }


    /**
     * Shows an app open ad if the remote limits allow it. When timeout is positive, waits up to
     * that many milliseconds for an ad to load and keeps a count of shown and missed ads.
     */
    public static void tryShowAd(final Activity activity, final long timeout, final FullScreenContentCallback innerCallback) {
        AppOpenManager manager = AppOpenManager.instance;
        if (manager == null) {
            return;
        }

        // Milliseconds since the time stored under aolst8989, counted from 0 when nothing is
        // stored; any gap over one day is treated as seven days.
        long sinceLastShow = Math.abs(System.currentTimeMillis() - Prefs.getInstance().getLong("aolst8989", 0L));

        if (sinceLastShow > TimeUnit.DAYS.toMillis(1)) {
            sinceLastShow = TimeUnit.DAYS.toMillis(7);
        } else {
            sinceLastShow = Math.abs(sinceLastShow);
        }

        // cap stays 0, letting every gap pass, unless AdWaterfall.helper is set and the remote ad
        // config holds a readable long under ac; a malformed value is logged and ignored.
        long cap = 0L;
        if (AdWaterfall.helper != null) {
            RemoteConfig.loadAdConfig();
            JSONObject config = RemoteConfig.adConfig;
            if (config != null) {
                Long configCap = null;
                if (config.has("ac")) {
                    try {
                        configCap = config.getLong("ac");
                    } catch (JSONException e) {
                        LogManager.logThrowable(e, true);
                    }
                }
                if (configCap != null) {
                    cap = configCap;
                }
            }
        }

        // Example: with ac = 3600000 and a last show 30 minutes ago, 1800000 < 3600000, so the
        // caller gets onAdFailedToShowFullScreenContent(null) and nothing is shown.
        if (sinceLastShow < cap) {
            if (innerCallback != null) {
                innerCallback.onAdFailedToShowFullScreenContent(null);
            }
            return;
        }

        // More than resumeIntervalMs (1000 ms) after the last ON_START, the attempt fails the same
        // way.
        if (manager.resumeClock.elapsedMillis() > manager.resumeIntervalMs) {
            if (innerCallback != null) {
                innerCallback.onAdFailedToShowFullScreenContent(null);
            }
            return;
        }

        // timeoutClock starts before the job is queued, so queuing time counts against timeout.
        Stopwatch timeoutClock = new Stopwatch();
        JobRunner.runBackground(() -> {
            LogTags.AA();
            Stopwatch readyWatch = new Stopwatch();
            // An ad already on screen is reported to the caller as a successful show rather than a
            // failure.
            if (isShowingAd) {
                if (innerCallback != null) {
                    innerCallback.onAdShowedFullScreenContent();
                }
                return;
            }
            // Without network the show fails through innerCallback.
            if (!AppUtils.isNetworkAvailable(AppContext.instance)) {
                if (innerCallback != null) {
                    innerCallback.onAdFailedToShowFullScreenContent(null);
                }
                return;
            }
            // Playback blocks the show only when the remote config sets ae to true; a missing,
            // false or unreadable value leaves playing false.
            boolean playing = false;
            if (AdWaterfall.helper != null) {
                RemoteConfig.loadAdConfig();
                JSONObject config = RemoteConfig.adConfig;
                Boolean skipWhilePlaying = null;
                if (config != null && config.has("ae")) {
                    try {
                        skipWhilePlaying = config.getBoolean("ae");
                    } catch (JSONException e) {
                        LogManager.logThrowable(e, true);
                    }
                }
                if (skipWhilePlaying != null && skipWhilePlaying) {
                    playing = PlaybackControls.isPlaying();
                }
            }
            if (playing) {
                if (innerCallback != null) {
                    innerCallback.onAdFailedToShowFullScreenContent(null);
                }
                return;
            }
            // With no usable ad, a load is requested on the UI thread and this background thread
            // polls, calling AppUtils.waitUntilElapsed(10, pollWatch) between checks, until an ad
            // arrives or timeout ms have passed on timeoutClock.
            if (!manager.isAdAvailable()) {
                JobRunner.runOnUiThread(manager::loadAppOpenAd);
                Stopwatch pollWatch = new Stopwatch();
                while (!manager.isAdAvailable() && timeoutClock.elapsedMillis() < timeout) {
                    AppUtils.waitUntilElapsed(10, pollWatch);
                }
            }

            // The counter under aolst8990 is read and written only for a positive timeout: a miss
            // lowers it by one, a show raises it by one. Example: stored 3 becomes 4 on a show, 2
            // on a miss.
            int attempts = 0;
            if (timeout > 0) {
                attempts = Prefs.getInstance().getInt("aolst8990", 0);
            }

            if (!manager.isAdAvailable()) {
                attempts += -1;
                if (timeout > 0) {
                    Prefs.getInstance().putInt("aolst8990", attempts);
                }
                if (innerCallback != null) {
                    innerCallback.onAdFailedToShowFullScreenContent(null);
                }
                return;
            }
            attempts += 1;
            if (timeout > 0) {
                Prefs.getInstance().putInt("aolst8990", attempts);
            }

            readyWatch.formatElapsed();

            // Availability, isShowingAd and the activity state are checked again on the UI thread,
            // since they may have changed while the job was queued.
            JobRunner.runOnUiThreadSafely(() -> {
                if (!isShowingAd && manager.isAdAvailable() && !activity.isFinishing()) {
                    LogTags.AA();
                    // completeCb wraps the manager and the caller's callback and is passed, inside
                    // gh2, into the call on the loaded ad below.
                    AppOpenCallbackWrapper completeCb = new AppOpenCallbackWrapper(manager, innerCallback);

                    AppContext ctx = AppContext.instance;
                    if (ctx.getCurrentActivity() != null) {
                        AdWaterfall.muteAds();
                    }
                    ph2 ad = (ph2) manager.appOpenAd;
                    if (ad == null) {
                        throw null;
                    }
                    // A RemoteException from that call is logged through um.zze and not passed to
                    // innerCallback.
                    try {
                        ad.a.a(new ObjectWrapper(activity), new gh2(completeCb));
                    } catch (RemoteException e) {
                        um.zze("#007 Could not call remote method.", e);
                    }
                } else {
                    // This branch requests a fresh load and makes no call to innerCallback.
                    LogTags.AA();
                    manager.loadAppOpenAd();
                }
            });
        });
    }
}
