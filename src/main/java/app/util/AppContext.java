package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.ads.AdWaterfall;
import app.consent.GdprConsent;
import app.ui.actions.AdConfig;
import app.ui.actions.Heartbeat;
import app.ui.main.AppLogSink;

import com.calrelio.amp_library.KoalaApp;

import java.lang.ref.WeakReference;
import java.util.concurrent.TimeUnit;

import prirelor.gmmp.audioengine.AudioEngine;

/**
 * The Application base: holds the process-wide application, context and main-thread handler,
 * starts the log and hands the app's own set-up to the hooks a subclass overrides.
 */
public abstract class AppContext extends Application {
    /**
     * instance, app, application and context all refer to this object once onCreate runs; before
     * that they are null.
     */
    public static AppContext instance;
    public static AppContext app;
    public static Application application;
    public static Context context;
    public static Handler handler;
    public static Handler mainHandler;
    public static ActivityManager activityManager;
    /** Set by the subclass once its start-up work is scheduled. */
    public static boolean initialized;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        app = this;
        application = this;
        context = this;
        // Also called from checkStarted, which may run first. Only the first call creates the
        // handler.
        initialize();
        LogManager.logSink = new AppLogSink();
        registerActivityLifecycleCallbacks(new ActivityTracker());
        setupServices();
    }

    /** Makes sure the main-thread handlers exist; safe to call any number of times. */
    public static synchronized void initialize() {
        // The null check runs under the class lock, so concurrent callers create only one handler.
        // Both fields refer to the same main-looper handler.
        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
            mainHandler = handler;
        }
    }

    public static boolean isInitialized() {
        return initialized;
    }

    /** Sets up crash reporting and analytics as the user's consent allows; returns whether analytics is on. */
    public abstract boolean setupDataCollection();

    /** Hands the app's service implementations to the playback layer. */
    public abstract void setupServices();

    /** Set when the ad set-up failed or was asked off: the app then runs without ads. */
    public static boolean adsOff;
    /** The activity last started, while it is not stopped; held weakly. */
    public WeakReference<Activity> currentActivity;
    /** Set once a fragment that shows ads has been created. */
    public boolean fragmentAttached;
    /** The remote config last fetched from the config server (kept under "remote_config"). */
    public JsonData remoteConfig;
    /** Time since the last fetch of the remote config; starts long ago, so the first call fetches. */
    public final Stopwatch remoteConfigClock = new Stopwatch().backdateOneYear();

    /**
     * Loads the audio engine. Throws while it cannot be loaded, so the splash keeps retrying.
     */
    public void initEngine() {
        AudioEngine.setup(true);
        if (AudioEngine.getInstance() == null) {
            throw new IllegalStateException("audio engine not loaded");
        }
    }

    /**
     * Sets up the ads for this run: the ad helper, and the ad networks' consent from the user's.
     * Personal consent goes to the networks (once their SDKs are set up) only when the user gave
     * it or GDPR does not apply; otherwise it is revoked. With showAds false the app runs without
     * ads.
     */
    public static void setupAds(boolean showAds) {
        // Set before the helper set-up, so getAdHelper returns null whenever showAds is false,
        // even if the calls below throw.
        adsOff = !showAds;
        AdWaterfall.initHelper();
        // Without a helper, consent is neither passed on nor revoked.
        if (AdWaterfall.helper != null) {
            if (GdprConsent.updateConsent(instance)) {
                AdWaterfall.initAdsAsync();
            } else {
                AdWaterfall.revokeMopubConsent();
            }
        }
    }

    /** Used when setupAds failed: the app goes on without ads. */
    public static void fallbackSetup() {
        adsOff = true;
        AdWaterfall.helper = null;
    }

    /** The ad helper; null while the app runs without ads. */
    public AdConfig getAdHelper() {
        // adsOff takes precedence over any helper set on KoalaApp.
        return adsOff ? null : KoalaApp.adConfig;
    }

    /** Whether an interstitial may be shown before playback starts. */
    public boolean canShowAds() {
        AdConfig helper = getAdHelper();
        return helper != null && helper.isPlayerAllowed();
    }

    /**
     * Start-up work of each launch, once consent and ads are set up: the usage heartbeat, and
     * crash reporting and analytics when the user has consented to them.
     */
    public void onStartup() {
        Heartbeat.send();
        // Data collection is set up only with the user's Firebase consent. The heartbeat is sent
        // either way.
        if (GdprConsent.isFirebaseConsent(this)) {
            setupDataCollection();
        }
    }

    /** Fetches the remote config ahead of its first use, off the main thread. */
    public void prefetch(boolean backgroundUpdate) {
        JobRunner.runBackground(() -> getRemoteConfig(backgroundUpdate));
    }

    /**
     * The remote config: the last one fetched, or the stored one, or null when there is none.
     * Off the main thread it is fetched first (at most once a minute); on the main thread the
     * fetch is started in the background and the value at hand is returned. backgroundUpdate is
     * passed on to ServerApi.fetchRemoteConfig (short timeout, no waiting for another fetch).
     */
    public JsonData getRemoteConfig(boolean backgroundUpdate) {
        // The lock is held while state is read and updated, not during the network fetch.
        synchronized (remoteConfigClock) {
            if (remoteConfig == null) {
                String stored = Prefs.getInstance(this).getString("remote_config", null);
                if (stored != null) {
                    try {
                        // A stored string that does not parse is logged, and remoteConfig stays
                        // null.
                        remoteConfig = new JsonData(stored);
                    } catch (Exception e) {
                        LogManager.logThrowable(e, false);
                    }
                }
            }
            // Within a minute of the last fetch attempt, the value at hand is returned. For
            // example, a call 40 s after a fetch makes no request.
            if (remoteConfigClock.elapsedMillis() < TimeUnit.MINUTES.toMillis(1)) {
                return remoteConfig;
            }
            // The main thread never fetches. It queues a background call and returns at once.
            if (AppUtils.isMainThread()) {
                JobRunner.runBackground(() -> getRemoteConfig(backgroundUpdate));
                return remoteConfig;
            }
            // Reset before the fetch, so other callers in the next minute return at once instead
            // of starting a second fetch. A failed fetch also waits out the minute.
            remoteConfigClock.reset();
        }
        JsonData fetched = ServerApi.fetchRemoteConfig(this, CountryDetector.getRegionCode(this), backgroundUpdate);
        synchronized (remoteConfigClock) {
            // A failed fetch (null) keeps the previous config. A successful one is also stored for
            // later launches.
            if (fetched != null) {
                remoteConfig = fetched;
                Prefs.getInstance(this).putString("remote_config", fetched.toString());
            }
            return remoteConfig;
        }
    }

    /**
     * After the user accepted the privacy dialog: the ad networks are given the user's personal
     * consent once their SDKs are set up.
     */
    public void onConsentGranted() {
        AdWaterfall.initAdsAsync();
    }

    /** Called before the ads start: makes sure the main-thread handlers exist. */
    public static void checkStarted() {
        initialize();
        // Only a warning; the handlers made above are still in place.
        if (instance == null) {
            LogManager.logWarning("ads used before the application started");
        }
    }

    /**
     * Called on the reload thread before each list reload: waits (bounded) until the app's
     * start-up work has been scheduled, so lists are not read before it.
     */
    public static void beginReload() {
        Stopwatch.waitUntil(AppContext::isInitialized);
    }

    /** When the app was first installed, in ms; the first time this ran when that is unknown. */
    public static long getInstallTime() {
        long installTime = 0L;
        try {
            // A package time of 0, or a failed lookup, falls back to the stored time.
            installTime = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).firstInstallTime;
        } catch (PackageManager.NameNotFoundException | RuntimeException e) {
            LogManager.logThrowable(e, false);
        }
        if (installTime <= 0L) {
            Prefs store = Prefs.getInstance(context);
            installTime = store.getLong("install_time", 0L);
            // The first call without a package time stores the current time, so later calls return
            // the same value.
            if (installTime <= 0L) {
                installTime = System.currentTimeMillis();
                store.putLong("install_time", installTime);
            }
        }
        return installTime;
    }

    /**
     * When an ad was last shown, in ms: the later of the last interstitial ("lainter") and the
     * last app-open ad ("aolst8989"); 0 when none has been shown.
     */
    public static long getLastAdTime() {
        Prefs store = Prefs.getInstance(context);
        // A missing key counts as 0, so the result is 0 until some ad has been shown.
        return Math.max(store.getLong("lainter", 0L), store.getLong("aolst8989", 0L));
    }

    /** The activity last started and not yet stopped, or null. */
    public Activity getCurrentActivity() {
        WeakReference<Activity> ref = currentActivity;
        return ref != null ? ref.get() : null;
    }

    public void setFragmentAttached(boolean attached) {
        fragmentAttached = attached;
    }

    /** Keeps currentActivity up to date. */
    public class ActivityTracker implements ActivityLifecycleCallbacks {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Set on both start and resume, so the latest activity wins when two overlap.
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityResumed(Activity activity) {
            currentActivity = new WeakReference<>(activity);
        }

        @Override
        public void onActivityPaused(Activity activity) {
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Cleared only while the stopping activity is still the current one. An activity
            // started just before it keeps its entry.
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
        }

        @Override
        public void onActivityDestroyed(Activity activity) {
            // The same rule as on stop, for an activity destroyed without a stop being seen.
            if (getCurrentActivity() == activity) {
                currentActivity = null;
            }
        }
    }
}
