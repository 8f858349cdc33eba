/*
 * Runs an ordered list of ad units for one screen slot, trying each unit until one loads and
 * settling on hiding the slot when the list runs out or the network is gone. advanceWaterfall
 * moves the index and calls a per-network loader, and each loader reports back through
 * onUnitLoaded on success or advanceWaterfall on failure; onUnitLoaded then shows or hides the
 * container views. A chained waterfall joins a primary's children and forwards its state queries
 * and moves to that primary. A fallback waterfall restarts this one whenever its own index
 * changes, and a banner on it makes this slot's banner loaders settle on hiding. Scores stored per
 * unit reorder later lists, static fields track one-time SDK setup, and index changes and view
 * work are meant for the main thread, which several methods enforce by throwing.
 */
package app.ads;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.os.RemoteException;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.amazon.device.ads.AdRegistration;
import com.amazon.device.ads.DTBAdRequest;
import com.amazon.device.ads.DTBAdSize;
import c.j.b.d.i.a.c3;
import c.j.b.d.i.a.q3;
import c.j.b.d.i.a.um;
import c.j.b.d.i.a.v3;
import app.audio.engine.PlaybackServices;
import app.consent.Analytics;
import app.consent.GdprConsent;
import app.music.util.RemoteConfig;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.DisplayUtil;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import music.musica.musicplayer.R;
import app.util.Stopwatch;

import com.amazon.admob_adapter.APSAdMobCustomBannerEvent;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeBannerAd;
import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;
import com.valrezo.ads.AppOpenManager;
import com.valrezo.ads.ExactHeightAdFrameLayout;
import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class AdWaterfall {
    /**
     * Load states for the banner and native holders: FRESH once a response is ready, ERROR after a
     * failed load, NONE before any request. The Facebook, MoPub and AdMob native loaders set
     * SHOWING when their request goes out.
     */
    static final int STATE_FRESH = 0;
    static final int STATE_SHOWING = 1;
    static final int STATE_ERROR = 2;
    static final int STATE_NONE = 3;

    /**
     * mandateState takes one of these once sortWaterfall has looked at the list. The first banner
     * or native unit in the sorted list decides which, and units of the other kind are then
     * removed.
     */
    private static final int BANNER_ADS_MANDATED = 0;
    private static final int NATIVE_ADS_MANDATED = 1;

    /**
     * Values stored in NativeViewTag.type and returned by getNativeType.
     */
    private static final int NATIVE_TYPE_ADMOB = 0;
    private static final int NATIVE_TYPE_FACEBOOK = 1;

    /**
     * Shared ad configuration from the app object, filled lazily by initHelper. While it is null,
     * most instance methods return without doing anything.
     */
    public static app.ui.actions.AdConfig helper;
    /**
     * Set by the first initAds call that gets past the ads-off check, before the SDKs are ready.
     * sdkReady flips only at the end of initSdk.
     */
    public static boolean initialized;
    /**
     * Last value of shouldShowAds seen per slot on the main thread, so that isSlotEnabled can
     * answer calls from other threads.
     */
    public static final SparseArray<Boolean> slotEnabledCache = new SparseArray<>();
    public static boolean sdkReady = false;
    public NativeAppInstallAd admobNativeAd;
    public AdView admobBanner;
    public NativeContentAd admobContentAd;
    public FrameLayout bannerFrame;
    public ViewStub viewStub;
    public boolean hidden;
    public ViewGroup adContainer;
    public boolean loaded;
    /**
     * Stays NONE while the first banner request is in flight. Only the banner's listener sets
     * FRESH or ERROR.
     */
    public int admobBannerState = STATE_NONE;
    public AmazonBannerController amazonController = new AmazonBannerController(this);
    /**
     * Waterfalls chained to this one as their primary. Show, hide, load and lifecycle calls are
     * forwarded to them.
     */
    public final ArrayList<AdWaterfall> children = new ArrayList<>();
    /**
     * -1 before the first unit is chosen. getCurrentUnit reports AD_UNIT_HIDE_ADS for -1 and for
     * any index at or past the list's size, which is how the overflow and fallback exits settle
     * the slot.
     */
    public int waterfallIndex = -1;
    public BannerAdHolder facebookHolder = new BannerAdHolder(this);
    public AdsPlaceholder nativeListener = new AdsPlaceholder(this);
    /**
     * -1 until updateMandateState finds a banner or native unit. Chained waterfalls read the
     * primary's value instead, through getMandateState.
     */
    public int mandateState = -1;
    public MoPubBannerHolder mopubHolder = new MoPubBannerHolder(this);
    public int admobNativeState = STATE_NONE;
    public final ArrayList<AdUnit> waterfall = new ArrayList<>();
    /**
     * Restarts the waterfall from the top. Every poster first calls removeCallbacks and then posts
     * it with a 250 ms delay, so a burst of reload requests collapses into one run; destroy sets
     * it to null.
     */
    public Runnable reloadTask = () -> {
        if (helper == null) {
            return;
        }
        advanceWaterfall(AdUnit.AD_UNIT_START_UNIT, true);
    };
    /**
     * Held weakly so the waterfall does not keep the screen alive, and every use checks for null.
     */
    public WeakReference<AdHost> hostRef;
    public final int slot;
    public InterstitialManager interstitial;
    public boolean nativeEnabled;
    /**
     * Waterfall of the secondary host. Its index changes restart this waterfall, and a banner on
     * it makes this slot's banner loaders settle on hiding.
     */
    public AdWaterfall fallback;
    /**
     * Run from advanceWaterfall's finally block whenever that call changed the index, including on
     * early returns.
     */
    public Task waterfallListener;
    public RewardedVideoAd rewardedAd;
    public AdWaterfall primary;
    public boolean nativeAvailable;

    /**
     * Builds the waterfall for one slot. Without a helper or config, or with ads switched off, the
     * object stays empty with index -1. Otherwise the SDKs are set up synchronously first, which
     * can block for up to 500 ms, and then the config chooses the chained or the standalone
     * branch. The standalone branch calls setLoaded, which throws off the main thread, so
     * construction belongs on the UI thread.
     */
    public AdWaterfall(AdHost host, ConfigHolder ch, int slot) {
        initHelper();
        hostRef = new WeakReference<>(host);
        this.slot = slot;
        if (helper == null || ch == null) {
            return;
        }

        // Ads switched off: no SDK setup, no interstitial, no rewarded ad and no units.
        if (!helper.shouldShowAds()) {
            return;
        }

        // Synchronous so that the SDK calls below run after MobileAds is initialised, or after
        // waiting up to 500 ms for a background setup that started earlier.
        initAds(true, null);

        AdConfig config = ch.config;

        if (config.interstitialEnabled) {
            interstitial = new InterstitialManager(host.getActivity(), slot);
        }

        // A chained waterfall keeps no list of its own. It registers as a child of the primary
        // host's waterfall, and isLoaded, getCurrentUnit, getMandateState and hasNativeAd all
        // answer from that primary.
        if (config.chained) {
            nativeEnabled = config.nativeFlag;
            if (config.secondaryHost != null) {
                fallback = config.secondaryHost.getAdManager();
                if (fallback != null) {
                    // Any index change in the fallback restarts this waterfall from the top on the
                    // UI thread, so the choice made here can react to what the fallback now shows.
                    fallback.waterfallListener = () -> JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_START_UNIT, true));
                }
            }
            if (ch.config.rewardListener != null && helper.shouldShowAds()) {
                Activity activity = host.getActivity();
                if (activity != null) {
                    rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                    rewardedAd.setRewardedVideoAdListener(ch.config.rewardListener);
                }
            }
            if (config.primaryHost != null) {
                AdWaterfall primaryWaterfall = config.primaryHost.getAdManager();
                if (primaryWaterfall != null && helper != null) {
                    if (!primaryWaterfall.children.contains(this)) {
                        primaryWaterfall.children.add(this);
                    }
                    primary = primaryWaterfall;
                    // If the primary has not settled yet, its reload is moved 250 ms out so the
                    // run also covers the new child. Otherwise this child starts loading the unit
                    // the primary already settled on.
                    if (!primaryWaterfall.isLoaded()) {
                        Runnable runnable = primaryWaterfall.reloadTask;
                        if (runnable != null) {
                            AppContext.handler.removeCallbacks(runnable);
                            AppContext.handler.postDelayed(runnable, 250);
                        }
                    } else {
                        // primary is already set here, so getCurrentUnit returns the primary's
                        // unit rather than one from this object's empty list.
                        switch (getCurrentUnit()) {
                            case AD_UNIT_ADMOB_BANNER:
                                loadAmazonSlotGroup(viewStub);
                                break;
                            case AD_UNIT_ADMOB_NATIVE:
                                loadAdMobNative(this.slot);
                                break;
                            case AD_UNIT_FACEBOOK_BANNER:
                                loadFacebookBanner(viewStub);
                                break;
                            case AD_UNIT_FACEBOOK_NATIVE:
                                loadFacebookNative(this.slot);
                                break;
                            case AD_UNIT_MOPUB_BANNER:
                                loadAmazonMoPubBanner(viewStub);
                                break;
                            case AD_UNIT_MOPUB_NATIVE:
                                JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_MOPUB_NATIVE, false));
                                break;
                            case AD_UNIT_HIDE_ADS:
                                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                                break;
                            case AD_UNIT_AMAZON_BANNER:
                                loadFrameBanner(viewStub);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            if (config.rewardListener != null) {
                if (helper.shouldShowAds()) {
                    Activity activity = host.getActivity();
                    if (activity != null) {
                        rewardedAd = MobileAds.getRewardedVideoAdInstance(activity);
                        rewardedAd.setRewardedVideoAdListener(config.rewardListener);
                    }
                }
            }
            nativeEnabled = config.nativeFlag;
            // The standalone branch builds its own list: the configured order is sorted in place,
            // which also sets mandateState, and then copied in.
            waterfall.clear();

            ArrayList<AdUnit> unitOrder = config.unitOrder;
            if (unitOrder != null) {
                sortWaterfall(unitOrder);
                sortWaterfall(unitOrder);
                waterfall.addAll(unitOrder);
            }

            waterfallIndex = -1;
            // setLoaded runs isNativeAdShowing, which throws NetworkOnMainThreadException off the
            // main thread.
            setLoaded(false);

            // Banner-mandated slots clear nativeAvailable and native-mandated slots set it, so
            // hasNativeAd answers yes before any unit has loaded.
            switch (getMandateState()) {
                case BANNER_ADS_MANDATED:
                    if (helper.shouldShowAds()) {
                        nativeAvailable = false;
                        if (viewStub != null) {
                            if (helper.shouldShowAds()) {
                                inflateStub(viewStub);
                            }
                        }
                    }
                    break;
                case NATIVE_ADS_MANDATED:
                    if (helper.shouldShowAds()) {
                        nativeAvailable = true;
                    }
                    break;
                default:
                    break;
            }

            if (config.secondaryHost != null) {
                fallback = config.secondaryHost.getAdManager();
                if (fallback != null) {
                    fallback.waterfallListener = () -> JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_START_UNIT, true));
                }
            }
        }
    }

    /**
     * Fetches the helper from the app object the first time one exists. If the app object is not
     * created yet, helper stays null and the next call tries again.
     */
    public static void initHelper() {
        AppContext app = AppContext.instance;
        if (app != null && helper == null) {
            helper = app.getAdHelper();
        }
    }

    /**
     * Starts SDK setup on a background job, with MoPub personal consent granted when it finishes.
     * With ads off, consent is granted at once on the calling thread.
     */
    public static void initAdsAsync() {
        initAds(false, MoPubBannerHolder::grantPersonalConsent);
    }

    public static void revokeMopubConsent() {
        PersonalInfoManager pm = MoPub.getPersonalInformationManager();
        if (pm != null) {
            pm.revokeConsent();
        }
    }

    /**
     * Returns 2 whether or not a helper exists. getAdjustedPosition multiplies the on-screen row
     * count by this value.
     */
    public static float getScrollMultiplier() {
        initHelper();
        if (helper == null) {
            return 2;
        }
        return 2;
    }

    /**
     * Silences ad audio for MobileAds. Any throwable, for example one raised before the SDK is
     * ready, is only logged.
     */
    public static void muteAds() {
        try {
            MobileAds.setAppVolume(0f);
            MobileAds.setAppMuted(true);
        } catch (Throwable e) {
            LogManager.logThrowable(e, true);
        }
    }

    /**
     * True only when ads are on and the remote ad config holds "aa" as true. Even then it is false
     * while the config is still the default and the app object is not initialised. A missing key,
     * a value getBoolean cannot read (logged) or no config at all give false.
     */
    public static boolean isConfigAaEnabled() {
        if (helper == null) {
            return false;
        }
        if (!helper.shouldShowAds()) {
            return false;
        }
        boolean enabled = false;
        if (helper != null && helper.shouldShowAds()) {
            RemoteConfig.loadAdConfig();
            JSONObject remote = RemoteConfig.adConfig;
            boolean aa = false;
            if (remote != null) {
                Boolean value = null;
                if (remote.has("aa")) {
                    try {
                        value = remote.getBoolean("aa");
                    } catch (JSONException e) {
                        LogManager.logThrowable(e, true);
                        value = null;
                    }
                }
                if (value != null) {
                    aa = value;
                }
            }
            if (aa) {
                if (RemoteConfig.isDefaultConfig() && !AppContext.isInitialized()) {
                    LogTags.AA();
                } else {
                    enabled = true;
                }
            }
        }
        return enabled;
    }

    /**
     * Sets up the ad SDKs once per process. The first call runs initSdk on the caller when
     * synchronous, or on a background job otherwise. Later synchronous calls poll sdkReady for up
     * to 500 ms and do not call the listener. Later asynchronous calls wait in the background for
     * as long as it takes and then call it. With ads off, the listener runs at once on the calling
     * thread.
     */
    public static void initAds(boolean synchronous, final FinishListener finishListener) {
        AppContext.checkStarted();
        initHelper();
        if (helper == null || !helper.shouldShowAds()) {
            if (finishListener != null) {
                finishListener.onFinish();
                return;
            }
            return;
        }
        // initialized is set before initSdk finishes, so a second caller arriving meanwhile takes
        // the waiting branch instead of starting another setup.
        if (!initialized) {
            initialized = true;
            if (synchronous) {
                initSdk(finishListener);
            } else {
                JobRunner.executeBackground(() -> initSdk(finishListener));
            }
        } else {
            if (synchronous) {
                try {
                    if (!sdkReady) {
                        LogTags.AA();
                        final long lastTime = System.nanoTime();
                        // wait up to 500ms for the background initialisation to finish
                        do {
                            Thread.sleep(1);
                        } while (!sdkReady && ((System.nanoTime() - lastTime) / 1000000) < 500);
                    }
                } catch (InterruptedException ignored) {
                }
            } else {
                // Polls every 2 ms with no time limit. An interrupt ends the wait early, and the
                // listener still runs.
                JobRunner.executeBackground(() -> {
                    try {
                        while (!sdkReady) {
                            Thread.sleep(2);
                        }
                    } catch (InterruptedException ignored) {
                    }
                    if (finishListener != null) {
                        finishListener.onFinish();
                    }
                });
            }
        }
    }

    /**
     * On the main thread this reads the helper and caches the answer per slot. Off the main thread
     * with no cached value, it returns false and posts a main-thread call that fills the cache.
     * For example, a first background query for slot 2 gives false, and a later one gives the
     * cached answer.
     */
    public static boolean isSlotEnabled(int slot) {
        initHelper();
        if (helper == null) {
            return false;
        }
        if (AppUtils.isMainThread()) {
            boolean isEnabled = helper.shouldShowAds();
            slotEnabledCache.put(slot, isEnabled);
            return isEnabled;
        } else {
            Boolean isEnabled = slotEnabledCache.get(slot);
            if (isEnabled == null) {
                JobRunner.runOnUiThread(() -> isSlotEnabled(slot));
                return false;
            } else {
                return isEnabled;
            }
        }
    }

    /**
     * Children go first. This host gets onHostStart, posted to the UI thread, only when native ads
     * are on and native units are mandated.
     */
    public void startHost() {
        for (AdWaterfall wf : children) {
            wf.startHost();
        }
        if (nativeEnabled && getMandateState() == NATIVE_ADS_MANDATED) {
            AdHost host = hostRef.get();
            if (host != null) {
                JobRunner.postToUiThread(host::onHostStart);
            }
        }
    }

    /**
     * Children go first, then onHostPause is posted to this host's UI thread whenever the host is
     * still alive. The native loaders also call this when a native ad is ready.
     */
    public void pauseHost() {
        for (AdWaterfall wf : children) {
            wf.pauseHost();
        }
        AdHost host = hostRef.get();
        if (host != null) {
            JobRunner.postToUiThread(host::onHostPause);
        }
    }

    /**
     * Pauses the AdMob banner and the rewarded ad. The rewarded ad needs the host's activity, so
     * it is skipped once the host is gone.
     */
    public void pauseAds() {
        if (helper == null) {
            return;
        }
        if (admobBanner != null) {
            admobBanner.pause();
        }
        if (rewardedAd != null) {
            AdHost host = hostRef.get();
            if (host != null) {
                Activity activity = host.getActivity();
                if (activity != null) {
                    rewardedAd.pause(activity);
                }
            }
        }
    }

    /**
     * Resumes what pauseAds paused.
     */
    public void resumeAds() {
        if (helper == null) {
            return;
        }
        if (admobBanner != null) {
            admobBanner.resume();
        }
        if (rewardedAd != null) {
            AdHost host = hostRef.get();
            if (host != null) {
                Activity activity = host.getActivity();
                if (activity != null) {
                    rewardedAd.resume(activity);
                }
            }
        }

        // Ads were switched off while the screen was paused: hideAdsNow settles this slot and its
        // whole chain on AD_UNIT_HIDE_ADS.
        if (!helper.shouldShowAds()) {
            hideAdsNow();
        }
    }

    /**
     * Also reschedules the primary's reload. This waterfall's own reload is posted only while no
     * unit has been chosen (index -1), and a pending one is replaced rather than queued twice.
     */
    public void scheduleReload() {
        if (helper == null) {
            return;
        }
        if (primary != null) {
            primary.scheduleReload();
        }
        if (waterfallIndex == -1) {
            Runnable runnable = reloadTask;
            if (runnable != null) {
                AppContext.handler.removeCallbacks(runnable);
                AppContext.handler.postDelayed(runnable, 250);
            }
        }
    }

    /**
     * Drops any minimum height on the container. onUnitLoaded calls this after each banner unit
     * loads.
     */
    public final void resetMinimumHeight() {
        if (adContainer != null) {
            adContainer.setMinimumHeight(0);
        }
    }

    /**
     * Runs once per object: the hidden flag stops repeats and stops the calls between primary and
     * children from bouncing back. The list is swapped, under the waterfall lock, for a single
     * AD_UNIT_HIDE_ADS, and then a restart walks onto it. Because hidden is already set,
     * advanceWaterfall also hides the container on the way.
     */
    public void hideAdsNow() {
        if (helper == null) {
            return;
        }
        JobRunner.runOnUiThread(() -> {
            if (hidden) {
                return;
            }
            hidden = true;
            if (primary != null) {
                if (!primary.hidden) {
                    primary.hideAdsNow();
                }
            }
            for (AdWaterfall wf : children) {
                if (!wf.hidden) {
                    wf.hideAdsNow();
                }
            }
            ArrayList<AdUnit> hideOnly = new ArrayList<>();
            hideOnly.add(AdUnit.AD_UNIT_HIDE_ADS);
            synchronized (waterfall) {
                waterfall.clear();
                waterfall.addAll(hideOnly);
            }
            advanceWaterfall(AdUnit.AD_UNIT_START_UNIT, true);
        });
    }

    /**
     * Recomputes nativeAvailable and returns it, through the primary when chained. The checks run
     * in order and the first that applies decides. Ads off, native disabled, a slot not
     * native-mandated, or no native unit in the list give false. A list still loading gives true.
     * Once loaded, only an AdMob or Facebook native current unit gives true.
     */
    public boolean isNativeAdShowing() {
        logDebug("update is showing native ads");
        if (helper == null) {
            logDebug("no helper");
            return false;
        }
        // Throws whenever it is called off the main thread, so setLoaded and every path through it
        // must stay on the UI thread.
        if (!AppUtils.isMainThread()) {
            logDebug("not on main thread");
            throw new NetworkOnMainThreadException();
        }
        if (!helper.shouldShowAds()) {
            logDebug("don't show native ads!");
            setNativeAvailable(false);
            return hasNativeAd();
        }
        if (primary != null) {
            setNativeAvailable(primary.isNativeAdShowing());
            return hasNativeAd();
        }
        if (!nativeEnabled) {
            logDebug("don't support native ads!");
            setNativeAvailable(false);
            return hasNativeAd();
        }
        if (getMandateState() != NATIVE_ADS_MANDATED) {
            logDebug("native ads aren't mandated!");
            setNativeAvailable(false);
            return hasNativeAd();
        }
        // Only the presence of a native unit matters here. ADMOB_NATIVE_EXPRESS and MOPUB_NATIVE
        // count at this step, while the loaded check below accepts only AdMob and Facebook native
        // as current units.
        boolean hasNativeUnit = false;
        for (AdUnit unit : waterfall) {
            if (!hasNativeUnit) {
                switch (unit) {
                    case AD_UNIT_FACEBOOK_NATIVE:
                    case AD_UNIT_ADMOB_NATIVE:
                    case AD_UNIT_ADMOB_NATIVE_EXPRESS:
                    case AD_UNIT_MOPUB_NATIVE:
                        hasNativeUnit = true;
                        break;
                    default:
                        break;
                }
            }
        }
        if (!hasNativeUnit) {
            logDebug("no native in waterfall!");
            setNativeAvailable(false);
            return hasNativeAd();
        }
        // While the list is still loading the answer is true. Once loaded, it depends on the unit
        // the slot settled on.
        if (!isLoaded()) {
            logDebug("not done loading, so native ads");
            setNativeAvailable(true);
            return hasNativeAd();
        }
        AdUnit unit = getCurrentUnit();
        switch (unit) {
            case AD_UNIT_ADMOB_NATIVE:
            case AD_UNIT_FACEBOOK_NATIVE:
                logDebug("current ad unit is native");
                setNativeAvailable(true);
                break;
            default:
                logDebug("current ad unit is not native = " + unit);
                setNativeAvailable(false);
                break;
        }
        return hasNativeAd();
    }

    /**
     * Does nothing once hidden or when the slot is disabled. A chained waterfall hands the request
     * to its primary, which shows its own container and that of every child that has one, each on
     * the UI thread.
     */
    public final void showContainer() {
        if (hidden) {
            return;
        }

        if (!isSlotEnabled(slot)) {
            return;
        }
        if (primary != null) {
            primary.showContainer();
            return;
        }

        if (adContainer != null) {
            JobRunner.runOnUiThread(this::showContainerView);
        }
        for (AdWaterfall wf : children) {
            if (wf.adContainer != null) {
                JobRunner.runOnUiThread(wf::showContainerView);
            }
        }
    }

    public boolean isLoaded() {
        if (primary != null) {
            return primary.isLoaded();
        }
        return loaded;
    }

    /**
     * Read under the waterfall lock, which hideAdsNow also takes when swapping the list. Index -1,
     * or any index at or past the size (such as 10000 after an overflow), yields AD_UNIT_HIDE_ADS.
     * For example, index 2 on a two-unit list gives HIDE_ADS.
     */
    public final AdUnit getCurrentUnit() {
        if (primary != null) {
            return primary.getCurrentUnit();
        }
        AdUnit currentUnit = AdUnit.AD_UNIT_HIDE_ADS;
        synchronized (waterfall) {
            if (waterfallIndex >= 0 && waterfall.size() > waterfallIndex) {
                currentUnit = waterfall.get(waterfallIndex);
            }
            return currentUnit;
        }
    }

    public boolean hasNativeAd() {
        if (primary != null) {
            return primary.hasNativeAd();
        }
        return nativeAvailable;
    }

    public final int getMandateState() {
        if (primary != null) {
            return primary.getMandateState();
        }
        return mandateState;
    }

    /**
     * Any current unit other than Facebook native, including banners and the hide unit, reports
     * the AdMob type (0).
     */
    public int getNativeType() {
        switch (getCurrentUnit()) {
            case AD_UNIT_FACEBOOK_NATIVE:
                return NATIVE_TYPE_FACEBOOK;
            default:
                return NATIVE_TYPE_ADMOB;
        }
    }

    /**
     * Hides the AdMob banner view in this waterfall and every child. Exceptions from setVisibility
     * are swallowed, so a view in a bad state cannot stop the other hide calls.
     */
    public final void hideAdView() {
        for (AdWaterfall wf : children) {
            wf.hideAdView();
        }
        if (admobBanner != null) {
            try {
                admobBanner.setVisibility(View.GONE);
            } catch (Exception e) {
                // ignored
            }
        }
    }

    public final void refreshNative() {
        for (AdWaterfall wf : children) {
            wf.refreshNative();
        }
    }

    public final void hideFacebookBanner() {
        for (AdWaterfall wf : children) {
            wf.hideFacebookBanner();
        }
        if (facebookHolder != null) {
            facebookHolder.hideBanner();
        }
    }

    public final void hideMopubBanner() {
        for (AdWaterfall wf : children) {
            wf.hideMopubBanner();
        }
        if (mopubHolder != null) {
            FrameLayout bannerView = mopubHolder.bannerView;
            if (bannerView != null) {
                bannerView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Nothing is hidden unless this object owns a container. When it does, the container goes and
     * the banner views of this object and all its children are hidden with it.
     */
    public void hideContainerViews() {
        if (adContainer != null) {
            adContainer.setVisibility(View.GONE);
            hideAdView();
            refreshNative();
            hideFacebookBanner();
            hideMopubBanner();
        }
    }

    public void showContainerView() {
        if (adContainer != null) {
            adContainer.setVisibility(View.VISIBLE);
        }
    }

    public void resumeHost() {
        for (AdWaterfall wf : children) {
            wf.resumeHost();
        }
        AdHost host = hostRef.get();
        if (host != null) {
            JobRunner.postToUiThread(host::onHostResume);
        }
    }

    /**
     * Loads the MoPub banner, asking Amazon for a bid first when the helper's feature flag is on.
     * A waterfall with no stub but with children passes the call to the first child that holds
     * one. Nothing is loaded unless the stub inflates.
     */
    public final void loadAmazonMoPubBanner(ViewStub stub) {
        if (fallback != null) {
            AdUnit fallbackUnit = fallback.getCurrentUnit();
            // a banner already shows in the fallback slot
            if (fallbackUnit == AdUnit.AD_UNIT_FACEBOOK_BANNER || fallbackUnit == AdUnit.AD_UNIT_ADMOB_BANNER || fallbackUnit == AdUnit.AD_UNIT_MOPUB_BANNER || fallbackUnit == AdUnit.AD_UNIT_AMAZON_BANNER) {
                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                // Settles this slot on hiding. As long as the list has fewer than 1003 units,
                // getCurrentUnit then reports AD_UNIT_HIDE_ADS. The index change also fires
                // waterfallListener when this runs inside advanceWaterfall.
                waterfallIndex = 1002;
                return;
            }
        }
        if (stub == null && children.size() > 0) {
            for (AdWaterfall wf : children) {
                ViewStub childStub = wf.viewStub;
                if (childStub != null) {
                    wf.loadAmazonMoPubBanner(childStub);
                    return;
                }
            }
        }
        // inflateStub returns true at once when a container already exists, so later calls reuse
        // it instead of inflating again.
        if (stub != null && inflateStub(stub)) {
            final AmazonBannerController amazonBanner = amazonController;
            final app.ui.actions.AdConfig adHelper = helper;
            if (amazonBanner != null && adHelper != null) {
                // With the feature off, MoPub loads without keywords and no Amazon request is
                // made.
                boolean amazonEnabled = adHelper.isFeatureEnabled();
                LogTags.AA();
                if (!amazonEnabled) {
                    Analytics.logEvent("AmazonIgnored");
                    loadMopubBanner(null);
                } else {
                    AdHost host = hostRef.get();
                    if (host != null && host.getActivity() != null) {
                        Activity activity = host.getActivity();
                        AdRegistration.getInstance("YOUR_APS_APP_KEY", activity);

                        boolean shouldExcludeVendors;
                        Boolean gdprApplies = GdprConsent.fetchGdprStatus(activity);
                        // Only a user known to be subject to GDPR goes through the consent update. An
                        // updated consent with an empty vendor list skips the Amazon request and
                        // loads MoPub directly. Otherwise the explicit-no or unknown flag is set.
                        if (gdprApplies != null && gdprApplies) {
                            if (GdprConsent.updateConsent(activity)) {
                                List<Integer> vendorIds = GdprConsent.getVendorIds();
                                if (vendorIds.size() <= 0) {
                                    GdprConsent.isRequestingConsent = false;
                                    GdprConsent.fetchGdprStatus(AppContext.instance);
                                    try {
                                        loadMopubBanner(null);
                                        return;
                                    } catch (Throwable t) {
                                        LogManager.logThrowable(t, true);
                                        return;
                                    }
                                }
                                AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.ADMOB_CMP);
                                AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
                                AdRegistration.setVendorList(vendorIds);
                                shouldExcludeVendors = true;
                            } else {
                                AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.ADMOB_CMP);
                                if (GdprConsent.isNonPersonalized()) {
                                    AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO);
                                } else {
                                    AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.UNKNOWN);
                                }
                                shouldExcludeVendors = false;
                            }
                        } else {
                            AdRegistration.resetNonIAB();
                            shouldExcludeVendors = false;
                        }
                        // The bid asks for one 320x50 size. AmazonKeywordsListener receives the
                        // outcome together with the controller, this waterfall and
                        // shouldExcludeVendors, which is true only after an explicit yes with a
                        // vendor list.
                        DTBAdRequest request = new DTBAdRequest();
                        DTBAdSize[] sizes = new DTBAdSize[1];
                        sizes[0] = new DTBAdSize(320, 50, "YOUR_APS_BANNER_SLOT_UUID");
                        request.setSizes(sizes);

                        try {
                            request.loadAd(new AmazonKeywordsListener(amazonBanner, this, shouldExcludeVendors));
                            Analytics.logEvent("AmazonAdRequest");
                        } catch (Throwable t) {
                            // A throw from the request itself is logged as an internal-error event
                            // and reported, and MoPub is then loaded without keywords. An
                            // IllegalStateException from the report is ignored.
                            Analytics.logEvent("AmazonAdFailedInternalError");
                            try {
                                PlaybackServices.logException(t);
                            } catch (IllegalStateException e) {
                                // ignored
                            }
                            LogManager.logThrowable(t, true);
                            loadMopubBanner(null);
                        }
                    }
                }
            }
        }
    }

    /**
     * Recomputes native availability before storing the flag, then sets it on every child too. A
     * chained child's own flag is not read by isLoaded, which asks the primary.
     */
    public final void setLoaded(boolean loaded) {
        isNativeAdShowing();
        for (AdWaterfall wf : children) {
            wf.setLoaded(loaded);
        }
        this.loaded = loaded;
    }

    /**
     * Loads a Facebook 50 dp banner into the banner frame, after the same fallback and child
     * checks as the other banner loaders. The view is created once, and later calls only react to
     * the state its listener left behind.
     */
    public final void loadFacebookBanner(ViewStub stub) {
        if (fallback != null) {
            AdUnit fallbackUnit = fallback.getCurrentUnit();
            if (fallbackUnit == AdUnit.AD_UNIT_FACEBOOK_BANNER || fallbackUnit == AdUnit.AD_UNIT_ADMOB_BANNER || fallbackUnit == AdUnit.AD_UNIT_MOPUB_BANNER || fallbackUnit == AdUnit.AD_UNIT_AMAZON_BANNER) {
                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                waterfallIndex = 1101;
                return;
            }
        }
        if (stub == null && children.size() > 0) {
            for (AdWaterfall wf : children) {
                ViewStub childStub = wf.viewStub;
                if (childStub != null) {
                    wf.loadFacebookBanner(childStub);
                    return;
                }
            }
        }

        if (stub != null && inflateStub(stub)) {
            final BannerAdHolder facebook = this.facebookHolder;
            if (facebook != null) {
                FrameLayout frame = bannerFrame;
                if (frame != null) {
                    try {
                        if (facebook.bannerView == null) {
                            // Height is 50 dp times the density, rounded up. For example, density
                            // 3.0 gives 150 px and density 2.625 gives 131.25, rounded up to 132
                            // px.
                            facebook.bannerView = new com.facebook.ads.AdView(AppContext.instance, null, AdSize.BANNER_HEIGHT_50);
                            int pixels = (int) Math.ceil(AppContext.instance.getApplicationContext().getResources().getDisplayMetrics().density * 50);
                            FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, pixels);
                            fl.gravity = Gravity.CENTER;
                            frame.addView(facebook.bannerView, fl);
                            facebook.bannerView.setAdListener(new BannerAdHolder.BannerAdListener(facebook));
                            // Set before loadAd, so a repeat call while the request runs just
                            // shows the frame and view.
                            facebook.bannerState = STATE_SHOWING;
                            facebook.bannerView.loadAd();
                        } else {
                            AdWaterfall controller = facebook.manager;
                            if (controller != null) {
                                switch (facebook.bannerState) {
                                    case STATE_FRESH:
                                    case STATE_SHOWING:
                                        frame.setVisibility(View.VISIBLE);
                                        facebook.bannerView.setVisibility(View.VISIBLE);
                                        break;
                                    // A failed banner is hidden and reported as failed. This moves
                                    // the waterfall on only if AD_UNIT_FACEBOOK_BANNER is still
                                    // current, or later in the list than the index.
                                    case STATE_ERROR:
                                        facebook.hideBanner();
                                        controller.advanceWaterfall(AdUnit.AD_UNIT_FACEBOOK_BANNER, false);
                                        break;
                                    default:
                                        break;
                                }
                            }
                        }
                    } catch (Throwable e) {
                        // Any throw while creating or loading the banner skips the Facebook banner
                        // unit.
                        LogManager.logThrowable(e, true);
                        AdWaterfall controller = facebook.manager;
                        if (controller != null) {
                            controller.advanceWaterfall(AdUnit.AD_UNIT_FACEBOOK_BANNER, false);
                        }
                    }
                }
            }
        }
    }

    /**
     * Lowers a unit's stored score by one, never below -3, but only for real failures (shouldClear
     * false) while the network is up, so offline failures and restarts cost nothing. From 0, three
     * failures give -1, -2 and -3, and a fourth keeps -3.
     */
    public final void decreaseTrackCount(AdUnit place, boolean shouldClear) {
        if (!shouldClear && AppUtils.isNetworkAvailable(AppContext.instance)) {
            String key = "adtracking" + place;
            // The key is "adtracking" plus the enum's toString, which is its ordinal. For example,
            // AD_UNIT_FACEBOOK_BANNER uses "adtracking3".
            int count = Math.max(PlaybackServices.getCachedIntIfFresh(TimeUnit.DAYS.toMillis(14), key, 0) - 1, -3);
            PlaybackServices.putInt(AppContext.instance, key, count);
        }
    }

    public void logDebug(String msg) {
        if (helper == null) {
            return;
        }
    }

    /**
     * Success callback for every loader. On the UI thread it ignores calls once the slot is loaded
     * and forwards chained calls to the primary. It accepts only AD_UNIT_HIDE_ADS or the current
     * unit, so a late response from a unit the waterfall already moved past changes nothing.
     */
    public void onUnitLoaded(AdUnit place) {
        JobRunner.runOnUiThread(() -> {
            if (isLoaded()) {
                return;
            }
            if (primary != null) {
                primary.onUnitLoaded(place);
            } else if (helper != null) {
                final AdUnit current = getCurrentUnit();
                if (place == AdUnit.AD_UNIT_HIDE_ADS || current == place) {
                    String key = "adtracking" + place;
                    // Success raises the score by 3, capped at 5. So -3 becomes 0, then 3, then 5,
                    // and it stays at 5. Since sortWaterfall penalises only negative scores, one
                    // success takes a unit off the end of the list.
                    int newCount = Math.min(5, PlaybackServices.getCachedIntIfFreshWithContext(AppContext.instance, TimeUnit.DAYS.toMillis(7), key, 0) + 3);
                    PlaybackServices.putInt(AppContext.instance, key, newCount);

                    String eventName;
                    // Every case marks the slot loaded first. Banner cases then show the container
                    // and hide the competing banner views, while native and hide cases hide the
                    // container.
                    switch (place) {
                        case AD_UNIT_ADMOB_BANNER:
                            setLoaded(true);
                            showContainer();
                            hideMopubBanner();
                            refreshNative();
                            hideFacebookBanner();
                            resetMinimumHeight();
                            resumeHost();
                            eventName = "AdMobBanner";
                            break;
                        case AD_UNIT_ADMOB_NATIVE:
                            setLoaded(true);
                            hideContainer();
                            eventName = "AdMobNative";
                            break;
                        case AD_UNIT_FACEBOOK_BANNER:
                            setLoaded(true);
                            showContainer();
                            refreshNative();
                            hideAdView();
                            hideMopubBanner();
                            resetMinimumHeight();
                            resumeHost();
                            eventName = "FacebookBanner";
                            break;
                        case AD_UNIT_FACEBOOK_NATIVE:
                            setLoaded(true);
                            hideContainer();
                            eventName = "FacebookNative";
                            break;
                        case AD_UNIT_MOPUB_BANNER:
                            setLoaded(true);
                            showContainer();
                            hideAdView();
                            refreshNative();
                            hideFacebookBanner();
                            resetMinimumHeight();
                            resumeHost();
                            eventName = "MoPubBanner";
                            break;
                        case AD_UNIT_MOPUB_NATIVE:
                            setLoaded(true);
                            hideContainer();
                            eventName = "MoPubNative";
                            break;
                        case AD_UNIT_HIDE_ADS:
                            setLoaded(true);
                            hideContainer();
                            startHost();
                            eventName = "HideAds";
                            break;
                        case AD_UNIT_AMAZON_BANNER:
                            setLoaded(true);
                            showContainer();
                            hideAdView();
                            hideFacebookBanner();
                            hideMopubBanner();
                            resetMinimumHeight();
                            resumeHost();
                            eventName = "AmazonBanner";
                            break;
                        default:
                            eventName = "";
                            break;
                    }

                    logDebug("Successfully loaded " + eventName);

                    // The event carries this slot's number in the key, for example "AdPlacement0".
                    // An empty name means no event is sent, and so does analytics being off (it
                    // decides only the event, not whether the slot settles).
                    if (eventName.length() > 0 && Analytics.isEnabled()) {
                        Map<String, Object> params = new HashMap<>();
                        params.put("AdPlacement" + slot, eventName);
                        JobRunner.executeBackground(() -> Analytics.logEvent(eventName, params));
                    }
                }
            }
        });
    }

    /**
     * Detaches from the primary, releases every view and SDK object, and drops the holder and
     * listener links. Afterwards reloadTask is null, so scheduleReload posts nothing for this
     * object.
     */
    public void destroy() {
        if (primary != null) {
            if (primary.children.contains(this)) {
                primary.children.remove(this);
            }
            primary = null;
        }
        releaseViews();
        if (facebookHolder != null) {
            facebookHolder.destroy();
            facebookHolder.manager = null;
            facebookHolder = null;
        }
        if (interstitial != null) {
            app.ui.actions.AdConfig h = helper;
            if (h != null) {
                InterstitialManager.InterstitialLoader localInterstitial = interstitial.interstitial;
                // Only the slot's own loader under a dedicated helper is released here.
                // InterstitialManager.sharedInterstitial is left in place.
                if (h.isDedicated() && localInterstitial != null) {
                    localInterstitial.release();
                    interstitial.interstitial = null;
                }
            }
            interstitial = null;
        }
        // Destroying the rewarded ad needs the host's activity. Once the host is gone, the
        // reference is just dropped.
        if (rewardedAd != null) {
            AdHost host = hostRef.get();
            if (host != null) {
                Activity activity = host.getActivity();
                if (activity != null) {
                    rewardedAd.destroy(activity);
                }
            }
        }
        rewardedAd = null;
        if (mopubHolder != null) {
            if (mopubHolder.bannerView != null) {
                mopubHolder.bannerView.destroy();
                mopubHolder.bannerView = null;
            }
            mopubHolder.controller = null;
            mopubHolder = null;
        }
        if (amazonController != null) {
            amazonController.controller = null;
            amazonController = null;
        }
        if (nativeListener != null) {
            nativeListener = null;
        }
        reloadTask = null;
        waterfallListener = null;
        fallback = null;
        children.clear();
    }

    /**
     * Chained calls go to the primary. A banner-mandated slot that has not loaded yet keeps its
     * container visible. Otherwise this container and those of all children are hidden on the UI
     * thread.
     */
    public final void hideContainer() {
        if (primary != null) {
            primary.hideContainer();
            return;
        }

        // This is the one case where a hide request is refused, and it applies only to
        // banner-mandated slots.
        if (!isLoaded() && getMandateState() == BANNER_ADS_MANDATED) {
            return;
        }

        if (adContainer != null) {
            JobRunner.runOnUiThread(this::hideContainerViews);
        }
        for (AdWaterfall wf : children) {
            if (wf.adContainer != null) {
                JobRunner.runOnUiThread(wf::hideContainerViews);
            }
        }
    }

    /**
     * Handles AD_UNIT_AMAZON_BANNER after the same fallback and child checks as the other banner
     * loaders. Its only further action is to post the controller's reportFailure on the UI thread
     * once the stub is inflated and a banner frame exists.
     */
    public final void loadFrameBanner(ViewStub stub) {
        if (fallback != null) {
            AdUnit fallbackUnit = fallback.getCurrentUnit();
            if (fallbackUnit == AdUnit.AD_UNIT_FACEBOOK_BANNER || fallbackUnit == AdUnit.AD_UNIT_ADMOB_BANNER || fallbackUnit == AdUnit.AD_UNIT_MOPUB_BANNER || fallbackUnit == AdUnit.AD_UNIT_AMAZON_BANNER) {
                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                waterfallIndex = 1002;
                return;
            }
        }
        if (stub == null && children.size() > 0) {
            for (AdWaterfall wf : children) {
                ViewStub childStub = wf.viewStub;
                if (childStub != null) {
                    wf.loadFrameBanner(childStub);
                    return;
                }
            }
        }
        if (stub != null && inflateStub(stub)) {
            final AmazonBannerController amazonBanner = amazonController;
            final FrameLayout frame = bannerFrame;
            if (amazonBanner != null && frame != null) {
                // Both the controller and the frame must still be present; destroy and
                // releaseViews clear them.
                JobRunner.runOnUiThread(amazonBanner::reportFailure);
            }
        }
    }

    public final void setNativeAvailable(boolean b) {
        if (nativeAvailable != b) {
            nativeAvailable = b;
        }
    }

    /**
     * Reads the boolean "x" from the remote ad config. It defaults to true when there is no
     * helper, no config, no key or an unreadable value. The result chooses between adaptive banner
     * sizes (true) and SMART_BANNER with a fixed frame height (false).
     */
    public static boolean isNativeAllowed(int type) {
        if (helper != null) {
            boolean allowed = true;
            Boolean value = null;
            RemoteConfig.loadAdConfig();
            JSONObject remote = RemoteConfig.adConfig;
            if (remote != null) {
                if (remote.has("x")) {
                    try {
                        value = remote.getBoolean("x");
                    } catch (JSONException e) {
                        LogManager.logThrowable(e, true);
                    }
                }
                if (value != null) {
                    allowed = value;
                }
            }
            return allowed;
        }
        return true;
    }

    /**
     * Returns a fresh row view for the current native unit, tagged with an unbound NativeViewTag
     * for bindNativeView. For AdMob native it also starts the native request. Any other unit, or a
     * host that is gone, yields the AdMob layout with no tag.
     */
    public View createAdView(ViewGroup group) {
        AdHost host = hostRef.get();
        View view = null;
        if (host != null) {
            switch (getCurrentUnit()) {
                case AD_UNIT_ADMOB_NATIVE: {
                    loadAdMobNative(slot);
                    view = LayoutInflater.from(AppContext.instance).inflate(R.layout.list_item_ad, group, false);
                    NativeViewTag tag = new NativeViewTag();
                    tag.type = NATIVE_TYPE_ADMOB;
                    tag.bound = false;
                    view.setTag(tag);
                    break;
                }
                case AD_UNIT_FACEBOOK_NATIVE: {
                    view = LayoutInflater.from(AppContext.instance).inflate(R.layout.list_item_ad2, group, false);
                    NativeViewTag tag = new NativeViewTag();
                    tag.type = NATIVE_TYPE_FACEBOOK;
                    tag.bound = false;
                    view.setTag(tag);
                    break;
                }
                default:
                    break;
            }
        }
        return view == null ? LayoutInflater.from(AppContext.instance).inflate(R.layout.list_item_ad, group, false) : view;
    }

    /**
     * Moves the slot to its next unit after failedUnit fails, or restarts from the top when clear
     * is true; AD_UNIT_START_UNIT is the start signal. It runs on the main thread only. Example
     * with [ADMOB_BANNER, FACEBOOK_BANNER]: a start at index -1 reads HIDE_ADS, moves to 0 and
     * loads AdMob. An AdMob failure moves to 1 and loads Facebook. A Facebook failure reaches 2,
     * past the end, so the index becomes 10000 and the slot settles on AD_UNIT_HIDE_ADS.
     */
    public void advanceWaterfall(AdUnit failedUnit, boolean clear) {
        if (helper == null) {
            return;
        }
        if (Looper.getMainLooper() != Looper.myLooper()) {
            throw new NetworkOnMainThreadException();
        }
        // A start re-sorts the list so the latest scores, screen shape and native setting apply.
        if (failedUnit == AdUnit.AD_UNIT_START_UNIT) {
            sortWaterfall(waterfall);
        }

        // Native-mandated and hidden slots keep the container hidden on every call. Native ads are
        // shown through createAdView and bindNativeView instead.
        if (hidden || getMandateState() == NATIVE_ADS_MANDATED) {
            hideContainer();
        }

        // Once a unit has loaded, failures are ignored unless a restart is asked for.
        if (isLoaded() && !clear) {
            return;
        }

        if (primary != null) {
            primary.advanceWaterfall(failedUnit, clear);
            return;
        }
        if (!isSlotEnabled(slot)) {
            return;
        }

        // Kept so the finally block can tell whether this call moved the index on any return path,
        // and only then run waterfallListener.
        final int origWaterfallIndex = waterfallIndex;
        try {
            // during a failure, clear
            clearUnit(failedUnit, clear);

            // A restart clears the current and failed units with clear set to true, so no score is
            // lost. It then resets to index -1, shows the container, hides every banner, and
            // reruns as a plain start.
            if (clear) {
                logDebug("Restart Ad Waterfall2");
                clearUnit(getCurrentUnit(), true);
                clearUnit(failedUnit, true);
                setLoaded(false);
                waterfallIndex = -1;
                showContainer();
                hideAdView();
                hideMopubBanner();
                refreshNative();
                hideFacebookBanner();
                advanceWaterfall(AdUnit.AD_UNIT_START_UNIT, false);
                return;
            }

            boolean shouldRefresh = false;
            final AdUnit current = getCurrentUnit();
            // The move happens only when the failure concerns the current unit, when a start finds
            // nothing chosen yet (index -1 reads as HIDE_ADS), or when the failed unit sits later
            // in the list than the index. A failure from a unit earlier in the list is dropped.
            if (current == failedUnit || failedUnit == AdUnit.AD_UNIT_START_UNIT && current == AdUnit.AD_UNIT_HIDE_ADS) {
                shouldRefresh = true;
            } else if (failedUnit != AdUnit.AD_UNIT_START_UNIT) {
                synchronized (waterfall) {
                    if (waterfall.indexOf(failedUnit) > waterfallIndex) {
                        shouldRefresh = true;
                    }
                }
            }

            if (!shouldRefresh) {
                return;
            }
            logDebug("moving to next unit current = " + current + " failedUnit " + failedUnit);
            // A start has no unit to clear. A real failure also clears whatever unit is current
            // before the index moves.
            if (failedUnit != AdUnit.AD_UNIT_START_UNIT) {
                clearUnit(getCurrentUnit(), clear);
            }
            waterfallIndex++;

            // No more units, or no network: the index jumps to 10000 so getCurrentUnit reads
            // AD_UNIT_HIDE_ADS, and the slot settles on hiding.
            if (waterfall.size() <= waterfallIndex || !AppUtils.isNetworkAvailable(AppContext.instance)) {
                waterfallIndex = 10000;
                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                Analytics.logEvent("WaterfallOverflow");
                return;
            }

            // Each loader reports back later through onUnitLoaded or advanceWaterfall, often from
            // an SDK callback.
            AdUnit unitObj = waterfall.get(waterfallIndex);
            switch (unitObj) {
                case AD_UNIT_ADMOB_BANNER:
                    // AdMob banners go through the Amazon slot-group bid before the banner
                    // request.
                    loadAmazonSlotGroup(viewStub);
                    return;
                case AD_UNIT_ADMOB_NATIVE:
                    loadAdMobNative(slot);
                    return;
                case AD_UNIT_FACEBOOK_BANNER:
                    loadFacebookBanner(viewStub);
                    return;
                case AD_UNIT_FACEBOOK_NATIVE:
                    loadFacebookNative(slot);
                    return;
                case AD_UNIT_MOPUB_BANNER:
                    // The MoPub banner likewise asks for an Amazon bid before it loads.
                    loadAmazonMoPubBanner(viewStub);
                    return;
                // MoPub native has no loader here. Reporting it as failed from the UI thread moves
                // the waterfall on to the next unit.
                case AD_UNIT_MOPUB_NATIVE:
                    JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_MOPUB_NATIVE, false));
                    return;
                case AD_UNIT_HIDE_ADS:
                    onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                    return;
                case AD_UNIT_AMAZON_BANNER:
                    loadFrameBanner(viewStub);
                    return;
                default:
                    return;
            }
        } finally {
            if (origWaterfallIndex != waterfallIndex) {
                Task task = waterfallListener;
                if (task != null) {
                    task.run();
                }
            }
        }
    }

    /**
     * Creates the AdMob banner view on first use and loads it. requestBundle, when given, is
     * passed as extras to the APS custom banner event. Later calls act on admobBannerState: a
     * ready banner is shown again, and an errored one moves the waterfall past
     * AD_UNIT_ADMOB_BANNER. Exceptions are logged and leave the waterfall where it is.
     */
    public void loadAdMobBanner(ViewStub stub, Bundle requestBundle) {
        ViewGroup container = adContainer;
        if (stub != null || container != null) {
            try {
                if (isSlotEnabled(slot) && inflateStub(stub)) {
                    // Still NONE while the first request runs, so a repeat call only makes the
                    // existing view visible.
                    if (admobBannerState == STATE_NONE) {
                        FrameLayout frame = bannerFrame;
                        com.google.android.gms.ads.AdSize adSize = com.google.android.gms.ads.AdSize.SMART_BANNER;
                        AdHost host = hostRef.get();
                        if (host != null) {
                            Activity context = host.getActivity();
                            if (context != null) {
                                adSize = getBannerSize(context, slot);
                            }
                        }
                        AdView newBanner = admobBanner;
                        if (frame != null) {
                            frame.setVisibility(View.VISIBLE);
                            if (newBanner == null) {
                                frame.removeAllViews();
                                AdHost host1 = hostRef.get();
                                if (host1 != null) {
                                    Activity activity = host1.getActivity();
                                    newBanner = new AdView(activity);
                                    admobBanner = newBanner;
                                }
                                // With adaptive sizing on, a null size (no activity) means no
                                // request is made.
                                if (newBanner != null && (!isNativeAllowed(slot) || adSize != null)) {
                                    newBanner.setAdUnitId(helper.getBannerAdUnitId());
                                    FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                                    lp.gravity = Gravity.CENTER;
                                    frame.addView(newBanner, lp);
                                    newBanner.setAdListener(new AdListener() {
                                        // If the slot has already settled, the banner is only
                                        // hidden. Otherwise the failure moves the waterfall on.
                                        @Override
                                        public void onAdFailedToLoad(int error) {
                                            admobBannerState = STATE_ERROR;
                                            super.onAdFailedToLoad(error);
                                            JobRunner.runOnUiThread(() -> {
                                                if (isLoaded()) {
                                                    hideAdView();
                                                } else {
                                                    advanceWaterfall(AdUnit.AD_UNIT_ADMOB_BANNER, false);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onAdLoaded() {
                                            super.onAdLoaded();
                                            JobRunner.runOnUiThread(() -> {
                                                // FRESH lets a later loadAdMobBanner call show this
                                                // view again without sending a new request.
                                                admobBannerState = STATE_FRESH;
                                                onUnitLoaded(AdUnit.AD_UNIT_ADMOB_BANNER);
                                            });
                                        }
                                    });
                                    // With adaptive sizing, the frame is pinned to the size's
                                    // pixel height before the request goes out.
                                    if (isNativeAllowed(slot)) {
                                        if (bannerFrame instanceof ExactHeightAdFrameLayout) {
                                            ((ExactHeightAdFrameLayout) bannerFrame).setExactHeightPx(adSize.getHeightInPixels(AppContext.instance));
                                        }
                                        newBanner.setAdSize(adSize);
                                    } else {
                                        newBanner.setAdSize(com.google.android.gms.ads.AdSize.SMART_BANNER);
                                    }

                                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                                    // The "npa" network extra asks AdMob for non-personalised ads
                                    // when the stored consent calls for it.
                                    if (GdprConsent.isNonPersonalized()) {
                                        Bundle extras = new Bundle();
                                        extras.putString("npa", "1");
                                        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                                    }

                                    if (requestBundle != null) {
                                        requestBuilder.addCustomEventExtrasBundle(APSAdMobCustomBannerEvent.class, requestBundle);
                                    }

                                    newBanner.loadAd(requestBuilder.build());
                                }
                            } else {
                                newBanner.setVisibility(View.VISIBLE);
                            }
                        }
                    } else {
                        switch (admobBannerState) {
                            case STATE_FRESH:
                            case STATE_SHOWING:
                                if (admobBanner != null) {
                                    admobBanner.setVisibility(View.VISIBLE);
                                }
                                showContainer();
                                break;
                            case STATE_ERROR:
                                advanceWaterfall(AdUnit.AD_UNIT_ADMOB_BANNER, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            } catch (Exception e) {
                LogManager.logThrowable(e, true);
            }
        }
    }

    /**
     * Fills a row from createAdView with the current native ad, at most once per tag. For Facebook
     * native it starts or checks the load and then binds, and an IllegalArgumentException skips
     * that unit. For AdMob native it binds only in state FRESH. The tag is marked bound only when
     * a view of the right type was found, so otherwise a later call tries again.
     */
    public void bindNativeView(View v, NativeViewTag state) {
        if (state.bound) {
            return;
        }

        if (hostRef.get() == null) {
            return;
        }
        switch (getCurrentUnit()) {
            case AD_UNIT_FACEBOOK_NATIVE:
                try {
                    // loadFacebookNative starts the load on the first call, and bindFacebookNative
                    // fills the row only once the ad is FRESH.
                    loadFacebookNative(slot);
                    bindFacebookNative(state, v);
                } catch (IllegalArgumentException e) {
                    JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_FACEBOOK_NATIVE, false));
                }
                break;
            case AD_UNIT_ADMOB_NATIVE:
                // loadAdMobNative sends a request only from state NONE, so calling it while one is
                // in flight sends nothing.
                if (admobNativeState != STATE_FRESH) {
                    loadAdMobNative(slot);
                }
                if (admobNativeState == STATE_FRESH) {
                    boolean bindAdSuccess;
                    // The AdMob layout must contain an R.id.admob_native view of type
                    // NativeAppInstallAdView. Any other type leaves the tag unbound.
                    View adView = v.findViewById(R.id.admob_native);
                    if (adView != null) {
                        NativeAppInstallAd installAd = admobNativeAd;
                        if (installAd != null) {
                            if (!(adView instanceof NativeAppInstallAdView)) {
                                bindAdSuccess = false;
                            } else {
                                NativeAppInstallAdView ad = (NativeAppInstallAdView) adView;
                                try {
                                    View adRoot = ad.findViewById(R.id.n_ad);
                                    if (adRoot != null) {
                                        // The three strings come from calls that can throw
                                        // RemoteException. Each failure is logged and leaves that
                                        // string null, and a null icon, headline or call to action
                                        // skips the fill-in.
                                        q3 installImpl = (q3) installAd;
                                        c3 icon = installImpl.c_4;
                                        String headline;
                                        try {
                                            headline = installImpl.a.d();
                                        } catch (RemoteException e) {
                                            um.zzc("", e);
                                            headline = null;
                                        }
                                        String body;
                                        try {
                                            body = installImpl.a.f();
                                        } catch (RemoteException e) {
                                            um.zzc("", e);
                                            body = null;
                                        }
                                        String cta;
                                        try {
                                            cta = installImpl.a.e();
                                        } catch (RemoteException e) {
                                            um.zzc("", e);
                                            cta = null;
                                        }
                                        if (icon != null && headline != null && cta != null) {
                                            MediaView mediaView = (MediaView) ad.findViewById(R.id.mediaView);
                                            TextView headlineView = (TextView) ad.findViewById(R.id.PrimaryHeadline);
                                            headlineView.setText(headline);
                                            TextView subBodyView = (TextView) ad.findViewById(R.id.SecondaryBodyText);
                                            subBodyView.setText(body);
                                            TextView callToAction = (TextView) ad.findViewById(R.id.call_to_action);
                                            callToAction.setText(cta);
                                            callToAction.setVisibility(View.VISIBLE);
                                            // The fade-in plays only when the ad root goes from
                                            // GONE to VISIBLE, so rebinding a row that is already
                                            // shown does not animate again.
                                            if (adRoot.getVisibility() == View.GONE) {
                                                adRoot.setVisibility(View.VISIBLE);
                                                adRoot.startAnimation(AnimationUtils.loadAnimation(AppContext.instance, R.anim.fade_in_ad));
                                            }
                                            ad.setBodyView(subBodyView);
                                            ad.setHeadlineView(headlineView);
                                            ad.setMediaView(mediaView);
                                            ad.setCallToActionView(callToAction);
                                            ad.setNativeAd(installAd);
                                        }
                                    }
                                } catch (Exception e) {
                                    LogManager.logThrowable(e, true);
                                }
                                // Set once the view type matched, even if the fill-in was skipped
                                // or threw.
                                bindAdSuccess = true;
                            }
                        } else if (admobContentAd == null) {
                            // With neither an install ad nor a content ad, the ad root is hidden
                            // and the tag stays unbound for a later retry.
                            View adRoot = adView.findViewById(R.id.n_ad);
                            if (adRoot != null) {
                                adRoot.setVisibility(View.GONE);
                            }
                            bindAdSuccess = false;
                        } else if (!(adView instanceof NativeAppInstallAdView)) {
                            bindAdSuccess = false;
                        } else {
                            NativeAppInstallAdView ad = (NativeAppInstallAdView) adView;
                            AdHost host = hostRef.get();
                            if (host == null) {
                                bindAdSuccess = false;
                            } else {
                                Activity activity = host.getActivity();
                                NativeContentAd contentAd = admobContentAd;
                                if (contentAd != null) {
                                    try {
                                        View adRoot = ad.findViewById(R.id.n_ad);
                                        if (adRoot != null) {
                                            v3 contentImpl = (v3) contentAd;
                                            String headline;
                                            try {
                                                headline = contentImpl.a.d();
                                            } catch (RemoteException e) {
                                                um.zzc("", e);
                                                headline = null;
                                            }
                                            String body;
                                            try {
                                                body = contentImpl.a.f();
                                            } catch (RemoteException e) {
                                                um.zzc("", e);
                                                body = null;
                                            }
                                            String cta;
                                            try {
                                                cta = contentImpl.a.e();
                                            } catch (RemoteException e) {
                                                um.zzc("", e);
                                                cta = null;
                                            }
                                            MediaView mediaView = (MediaView) ad.findViewById(R.id.mediaView);
                                            // Content ads need the headline, the body and a media
                                            // view. The call to action is optional and may be
                                            // null.
                                            if (headline != null && body != null && mediaView != null) {
                                                TextView headlineView = (TextView) ad.findViewById(R.id.PrimaryHeadline);
                                                TextView secondaryText = (TextView) ad.findViewById(R.id.SecondaryBodyText);
                                                TextView callToAction = (TextView) ad.findViewById(R.id.call_to_action);
                                                if (callToAction != null) {
                                                    callToAction.setText(cta);
                                                    callToAction.setVisibility(View.VISIBLE);
                                                }
                                                if (adRoot.getVisibility() == View.GONE) {
                                                    adRoot.setVisibility(View.VISIBLE);
                                                    adRoot.startAnimation(AnimationUtils.loadAnimation(AppContext.instance, R.anim.fade_in_ad));
                                                }
                                                ad.setBodyView(secondaryText);
                                                ad.setHeadlineView(headlineView);
                                                ad.setMediaView(mediaView);
                                                // narrow portrait screens drop the call to action
                                                if (activity.getResources().getConfiguration().orientation != Configuration.ORIENTATION_LANDSCAPE
                                                        && activity.getResources().getConfiguration().screenWidthDp <= 500) {
                                                    if (callToAction != null) {
                                                        callToAction.setVisibility(View.GONE);
                                                    }
                                                } else {
                                                    ad.setCallToActionView(callToAction);
                                                }
                                                if (headlineView != null) {
                                                    headlineView.setText(headline);
                                                }
                                                if (secondaryText != null) {
                                                    secondaryText.setText(body);
                                                }
                                                ad.setNativeAd(contentAd);
                                            }
                                        }
                                    } catch (Exception e) {
                                        LogManager.logThrowable(e, true);
                                    }
                                }
                                bindAdSuccess = true;
                            }
                        }
                    } else {
                        bindAdSuccess = false;
                    }
                    if (bindAdSuccess) {
                        state.bound = true;
                        v.setTag(state);
                    }
                }
                break;
            default:
                break;
        }
    }

    /**
     * Destroys every ad object and view this waterfall holds and forgets the container and stub,
     * so the next load needs a new stub. Resetting admobNativeState to NONE lets loadAdMobNative
     * send a fresh request. The Facebook holder is destroyed but kept, unlike in destroy.
     */
    public void releaseViews() {
        admobNativeState = STATE_NONE;
        NativeAppInstallAd installAd = admobNativeAd;
        if (installAd != null) {
            try {
                ((q3) installAd).a.destroy();
            } catch (RemoteException e) {
                um.zzc("", e);
            }
        }
        admobNativeAd = null;
        NativeContentAd contentAd = admobContentAd;
        if (contentAd != null) {
            try {
                ((v3) contentAd).a.destroy();
            } catch (RemoteException e) {
                um.zzc("", e);
            }
            admobContentAd = null;
        }
        if (bannerFrame != null) {
            bannerFrame.removeAllViews();
            bannerFrame = null;
        }
        if (admobBanner != null) {
            admobBanner.setAdListener(null);
            admobBanner.destroy();
            admobBanner = null;
        }
        if (facebookHolder != null) {
            facebookHolder.destroy();
        }
        if (mopubHolder != null) {
            if (mopubHolder.bannerView != null) {
                mopubHolder.bannerView.destroy();
                mopubHolder.bannerView = null;
            }
        }
        if (adContainer != null) {
            adContainer = null;
        }
        if (viewStub != null) {
            viewStub = null;
        }
    }

    /**
     * Shows a MoPub banner in the banner frame, creating the view once. Keywords from an Amazon
     * bid are attached and turn off auto-refresh. With an existing view, a ready banner is shown
     * and an errored one reports failure through the holder. Any exception is reported to the
     * holder as dismissed, on the UI thread.
     */
    public void loadMopubBanner(String keywords) {
        final MoPubBannerHolder holder = mopubHolder;
        final ViewGroup frame = bannerFrame;
        if (holder != null && frame != null) {
            AdWaterfall controller = holder.controller;
            if (controller != null) {
                try {
                    AdHost host = controller.hostRef.get();
                    if (host != null && holder.bannerView == null) {
                        frame.removeAllViews();
                        holder.bannerView = new MoPubView(host.getActivity());
                        // Height is 50 dp times the activity's density, rounded up. For example,
                        // density 2.0 gives 100 px.
                        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                                ViewGroup.LayoutParams.MATCH_PARENT, (int) Math
                                .ceil(DisplayUtil.getDensity(host.getActivity()) * 50));
                        frame.setVisibility(View.VISIBLE);
                        lp.gravity = Gravity.CENTER;
                        frame.addView(holder.bannerView, lp);

                        holder.bannerView.setAdUnitId(null);

                        if (keywords != null) {
                            holder.bannerView.setKeywords(keywords);
                            holder.bannerView.setAutorefreshEnabled(false);
                        }

                        holder.bannerView.setBannerAdListener(new MoPubBannerListener(holder, controller, keywords));

                        // Set before loadAd, so a repeat call while loading shows the view instead
                        // of creating another one.
                        holder.state = STATE_SHOWING;
                        controller.logDebug("MoPub Banner loadeding");
                        holder.bannerView.loadAd(MoPubView.MoPubAdSize.HEIGHT_50);
                    } else if (host != null) {
                        switch (holder.state) {
                            case STATE_FRESH:
                            case STATE_SHOWING:
                                JobRunner.runOnUiThread(() -> holder.showBanner(frame));
                                break;
                            case STATE_ERROR:
                                JobRunner.runOnUiThread(() -> holder.notifyFailed());
                                break;
                            default:
                                break;
                        }
                    }
                } catch (Exception e) {
                    JobRunner.runOnUiThread(() -> holder.notifyDismissed());
                }
            }
        }
    }

    /**
     * A waterfall with children loads into each child that has native ads on, and does nothing
     * here. A leaf with native off treats Facebook native as failed. A leaf creates the native
     * banner once; afterwards FRESH pauses the host through pauseHost and ERROR moves the
     * waterfall on.
     */
    public final void loadFacebookNative(int slot) {
        if (children.size() > 0) {
            for (AdWaterfall wf : children) {
                if (wf.nativeEnabled) {
                    wf.loadFacebookNative(slot);
                }
            }
        } else if (nativeEnabled) {
            BannerAdHolder facebook = facebookHolder;
            if (facebook != null) {
                AdWaterfall controller = facebook.manager;
                if (controller != null) {
                    if (facebook.nativeBanner == null) {
                        AdHost host = controller.hostRef.get();
                        if (host != null) {
                            Activity context = host.getActivity();
                            if (context != null) {
                                facebook.nativeBanner = new NativeBannerAd(context, (String) null);
                                facebook.nativeBanner.setAdListener(new BannerAdHolder.NativeAdCallback(facebook));
                                facebook.nativeState = STATE_SHOWING;
                                facebook.nativeBanner.loadAd();
                            }
                        }
                    } else {
                        switch (facebook.nativeState) {
                            case STATE_FRESH:
                                controller.pauseHost();
                                break;
                            case STATE_ERROR:
                                controller.advanceWaterfall(AdUnit.AD_UNIT_FACEBOOK_NATIVE, false);
                                break;
                            default:
                                break;
                        }
                    }
                }
            }
        } else {
            JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_FACEBOOK_NATIVE, false));
        }
    }

    /**
     * Shifts a list position to make room for ad rows inserted from firstAd onward. The spacing is
     * screenHeightDp / 64 in integer division, times the scroll multiplier, at least 10, minus 1.
     * Example: 640 dp gives 10 rows, times 2 is 20, so one ad per 19 items. Then pos 25 with
     * firstAd 3 gives 22 / 19 + 1 = 2, so the result is 27. Positions before firstAd, or with no
     * native ad, are returned unchanged.
     */
    public int getAdjustedPosition(int pos, int firstAd) {
        if (helper != null && hasNativeAd()) {
            AdHost host = hostRef.get();
            if (host != null) {
                Context context = host.getActivity();
                if (context != null && pos >= firstAd) {
                    // number of 64dp ad rows that fit on the screen
                    float rowsOnScreen = context.getResources().getConfiguration().screenHeightDp / 64;
                    int adOffset = (pos - firstAd) / (Math.max((int) (rowsOnScreen * getScrollMultiplier()), 10) - 1) + 1;
                    LogTags.AA();
                    pos += adOffset;
                }
            }
        }
        return pos;
    }

    /**
     * Asks Amazon for a bid over a slot group of 320x50 and 728x90 sizes and hands the result,
     * with the stub, to AmazonBidListener. AdMob loads without a bid when the feature is off, when
     * updated consent has an empty vendor list, or when the request throws. This loader does not
     * inflate the stub; loadAdMobBanner does. A host or activity that is gone means no request and
     * no AdMob load.
     */
    public final void loadAmazonSlotGroup(ViewStub stub) {
        if (fallback != null) {
            AdUnit fallbackUnit = fallback.getCurrentUnit();
            if (fallbackUnit == AdUnit.AD_UNIT_FACEBOOK_BANNER || fallbackUnit == AdUnit.AD_UNIT_ADMOB_BANNER || fallbackUnit == AdUnit.AD_UNIT_MOPUB_BANNER || fallbackUnit == AdUnit.AD_UNIT_AMAZON_BANNER) {
                onUnitLoaded(AdUnit.AD_UNIT_HIDE_ADS);
                // Same hiding exit as the other banner loaders. getCurrentUnit reads
                // AD_UNIT_HIDE_ADS while the list has fewer than 1312 units.
                waterfallIndex = 1311;
                return;
            }
        }
        if (stub == null && children.size() > 0) {
            for (AdWaterfall wf : children) {
                ViewStub childStub = wf.viewStub;
                if (childStub != null) {
                    wf.loadAmazonSlotGroup(childStub);
                    return;
                }
            }
        }
        final AmazonBannerController amazonBanner = amazonController;
        final app.ui.actions.AdConfig h = helper;
        if (amazonBanner != null && h != null) {
            boolean amazonEnabled = h.isFeatureEnabled();
            LogTags.AA();
            if (!amazonEnabled) {
                Analytics.logEvent("AmazonIgnored");
                // show the AdMob banner without an Amazon bid
                loadAdMobBanner(stub, null);
            } else {
                AdHost host = hostRef.get();
                if (host != null && host.getActivity() != null) {
                    Activity context = host.getActivity();
                    AdRegistration.getInstance("YOUR_APS_APP_KEY", context);

                    // Stays false unless consent was updated with a non-empty vendor list that was
                    // sent as an explicit yes.
                    boolean shouldExcludeVendors = false;
                    Boolean gdprApplies = GdprConsent.fetchGdprStatus(context);
                    if (gdprApplies != null && gdprApplies) {
                        if (GdprConsent.updateConsent(context)) {
                            List<Integer> vendorIds = GdprConsent.getVendorIds();
                            if (vendorIds.size() <= 0) {
                                GdprConsent.isRequestingConsent = false;
                                GdprConsent.fetchGdprStatus(AppContext.instance);
                                try {
                                    loadAdMobBanner(stub, null);
                                    return;
                                } catch (Throwable t) {
                                    LogManager.logThrowable(t, true);
                                    return;
                                }
                            }
                            AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.ADMOB_CMP);
                            AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_YES);
                            AdRegistration.setVendorList(vendorIds);
                            shouldExcludeVendors = true;
                        } else {
                            AdRegistration.setCMPFlavor(AdRegistration.CMPFlavor.ADMOB_CMP);
                            if (GdprConsent.isNonPersonalized()) {
                                AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.EXPLICIT_NO);
                            } else {
                                AdRegistration.setConsentStatus(AdRegistration.ConsentStatus.UNKNOWN);
                            }
                        }
                    } else {
                        AdRegistration.resetNonIAB();
                    }

                    DTBAdRequest request = new DTBAdRequest();
                    AdRegistration.SlotGroup slotGroup = new AdRegistration.SlotGroup("SlotGroup");
                    slotGroup.addSlot(new DTBAdSize(320, 50, "YOUR_APS_BANNER_SLOT_UUID"));
                    slotGroup.addSlot(new DTBAdSize(728, 90, "YOUR_APS_LEADERBOARD_SLOT_UUID"));
                    if (AdRegistration.j == null) {
                        AdRegistration.j = new HashMap<>();
                    }
                    AdRegistration.j.put(slotGroup.a, slotGroup);
                    request.o = "SlotGroup";

                    try {
                        // The listener gets the stub so it can pass it on to the AdMob banner
                        // load.
                        request.loadSmartBanner(new AmazonBidListener(amazonBanner, this, stub, shouldExcludeVendors));
                        Analytics.logEvent("AmazonAdRequest");
                    } catch (Throwable t) {
                        Analytics.logEvent("AmazonAdFailedInternalError");
                        try {
                            PlaybackServices.logException(t);
                        } catch (IllegalStateException e) {
                            // ignored
                        }
                        LogManager.logThrowable(t, true);
                        loadAdMobBanner(stub, null);
                    }
                }
            }
        }
    }

    /**
     * The first that exists of primary, fallback and this slot's interstitial manager decides, and
     * the call never tries a second one. The own path uses this slot's loader when the helper is
     * dedicated and a loader exists, and otherwise the shared static loader. It gives false when
     * neither exists or there is no helper.
     */
    public boolean showInterstitial(Activity activity, AdListener adListener) {
        if (primary != null) {
            return primary.showInterstitial(activity, adListener);
        } else if (fallback != null) {
            return fallback.showInterstitial(activity, adListener);
        } else if (interstitial != null) {
            int slot = this.slot;
            boolean result = false;
            app.ui.actions.AdConfig h = helper;
            if (h != null) {
                InterstitialManager.InterstitialLoader localInterstitial = interstitial.interstitial;
                InterstitialManager.InterstitialLoader staticInterstitial = InterstitialManager.sharedInterstitial;
                if (h.isDedicated() && localInterstitial != null) {
                    result = localInterstitial.show(activity, adListener, slot);
                } else if (staticInterstitial != null) {
                    result = staticInterstitial.show(activity, adListener, slot);
                }
            }
            return result;
        } else {
            LogManager.logVerbose("We had an internal ad error");
            return false;
        }
    }

    /**
     * Undoes one unit on the primary, or here when not chained. Banner units lose a point when
     * clear is false and get hidden. AD_UNIT_AMAZON_BANNER only loses its point. Native units go
     * through their clear helpers, and AD_UNIT_HIDE_ADS hides every banner view. START_UNIT and
     * MOPUB_NATIVE do nothing.
     */
    public final void clearUnit(AdUnit place, boolean clear) {
        if (primary != null) {
            primary.clearUnit(place, clear);
        } else {
            switch (place) {
                case AD_UNIT_ADMOB_BANNER:
                    decreaseTrackCount(AdUnit.AD_UNIT_ADMOB_BANNER, clear);
                    hideAdView();
                    break;
                case AD_UNIT_ADMOB_NATIVE:
                    clearAdMobNative(clear);
                    break;
                case AD_UNIT_FACEBOOK_BANNER:
                    decreaseTrackCount(AdUnit.AD_UNIT_FACEBOOK_BANNER, clear);
                    hideFacebookBanner();
                    break;
                case AD_UNIT_FACEBOOK_NATIVE:
                    clearFacebookNative(clear);
                    break;
                case AD_UNIT_MOPUB_BANNER:
                    decreaseTrackCount(AdUnit.AD_UNIT_MOPUB_BANNER, clear);
                    hideMopubBanner();
                    break;
                case AD_UNIT_HIDE_ADS:
                    hideFacebookBanner();
                    refreshNative();
                    hideMopubBanner();
                    hideAdView();
                    break;
                case AD_UNIT_AMAZON_BANNER:
                    decreaseTrackCount(AdUnit.AD_UNIT_AMAZON_BANNER, clear);
                    refreshNative();
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * Inflates the stub once and keeps the resulting container and its R.id.banner_frame. It
     * returns true if a container already exists or inflation succeeds, and false with no stub or
     * on a RuntimeException. With the remote flag off, an ExactHeightAdFrameLayout frame gets the
     * smart_banner_height dimension. Otherwise it gets the adaptive banner height: for example, 50
     * dp at density 2.75 gives 137.5, rounded up to 138 px.
     */
    public final boolean inflateStub(ViewStub stub) {
        boolean result = true;
        if (adContainer == null) {
            if (stub != null) {
                try {
                    ViewGroup group = (ViewGroup) stub.inflate();
                    adContainer = group;
                    if (group != null) {
                        bannerFrame = (FrameLayout) group.findViewById(R.id.banner_frame);
                        if (bannerFrame instanceof ExactHeightAdFrameLayout && !isNativeAllowed(slot)) {
                            final int heightPixels = (int) AppContext.instance.getResources().getDimension(R.dimen.smart_banner_height);
                            ((ExactHeightAdFrameLayout) bannerFrame).setExactHeightPx(heightPixels);
                            return result;
                        }
                        AdHost host = hostRef.get();
                        if (host != null) {
                            Activity context = host.getActivity();
                            if (context != null) {
                                com.google.android.gms.ads.AdSize admobSize = getBannerSize(context, slot);
                                if (admobSize != null) {
                                    int admobHeightDp = admobSize.getHeight();
                                    if (admobHeightDp != 0) {
                                        int inpx = (int) Math.ceil(admobHeightDp * context.getResources().getDisplayMetrics().density);
                                        ((ExactHeightAdFrameLayout) bannerFrame).setExactHeightPx(inpx);
                                        ViewGroup.LayoutParams params = bannerFrame.getLayoutParams();
                                        params.height = inpx;
                                        bannerFrame.setLayoutParams(params);
                                    }
                                }
                            }
                        }
                    }
                    return result;
                } catch (RuntimeException ignored) {
                }
            }
            result = false;
        }
        return result;
    }

    /**
     * Parents pass the call to every child. A native-enabled leaf loses a point on real failures
     * and destroys its native banner, so the next loadFacebookNative creates a new one.
     */
    public final void clearFacebookNative(boolean clear) {
        if (children.size() > 0) {
            for (AdWaterfall wf : children) {
                wf.clearFacebookNative(clear);
            }
        } else if (nativeEnabled) {
            decreaseTrackCount(AdUnit.AD_UNIT_FACEBOOK_NATIVE, clear);
            if (facebookHolder != null) {
                NativeAdBase nativeBanner = facebookHolder.nativeBanner;
                if (nativeBanner != null) {
                    nativeBanner.destroy();
                    facebookHolder.nativeBanner = null;
                }
            }
        }
    }

    /**
     * Parents forward the call to children with native on, and a native-off leaf treats the unit
     * as failed. A request goes out only from state NONE. Afterwards FRESH pauses the host again
     * and ERROR moves the waterfall on.
     */
    public final void loadAdMobNative(int slot) {
        if (children.size() > 0) {
            for (AdWaterfall wf : children) {
                if (wf.nativeEnabled) {
                    wf.loadAdMobNative(slot);
                }
            }
        } else if (nativeEnabled) {
            AdHost host = hostRef.get();
            if (host != null && admobNativeState == STATE_NONE) {
                Context context = host.getContext();
                if (context != null) {
                    // Both ad kinds end the same way: state FRESH, the ad kept only while the host
                    // is alive, the host paused, and success reported for AD_UNIT_ADMOB_NATIVE.
                    AdLoader adLoader = new AdLoader.Builder(context, null).forAppInstallAd(installAd -> {
                        admobNativeState = STATE_FRESH;
                        logDebug("AdMobNative: install ad ready");
                        if (hostRef.get() != null) {
                            admobNativeAd = installAd;
                        }
                        pauseHost();
                        onUnitLoaded(AdUnit.AD_UNIT_ADMOB_NATIVE);
                    }).forContentAd(contentAd -> {
                        admobNativeState = STATE_FRESH;
                        logDebug("AdMobNative: content ad ready");
                        if (hostRef.get() != null) {
                            admobContentAd = contentAd;
                        }
                        pauseHost();
                        onUnitLoaded(AdUnit.AD_UNIT_ADMOB_NATIVE);
                    }).withAdListener(new AdListener() {
                        @Override
                        public void onAdClicked() {
                            super.onAdClicked();
                            Analytics.logEvent("nativeAdClicked");
                        }

                        @Override
                        public void onAdFailedToLoad(int errorCode) {
                            // The state stays ERROR until releaseViews resets it, so later calls
                            // keep moving the waterfall on instead of retrying.
                            admobNativeState = STATE_ERROR;
                            logDebug("AdMobNative: Error loading AdMob Native = " + errorCode);
                            JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_ADMOB_NATIVE, false));
                        }
                    }).withNativeAdOptions(new NativeAdOptions.Builder().setRequestCustomMuteThisAd(true).build()).build();
                    AdRequest.Builder requestBuilder = new AdRequest.Builder();
                    if (GdprConsent.isNonPersonalized()) {
                        Bundle extras = new Bundle();
                        extras.putString("npa", "1");
                        requestBuilder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
                    }
                    final AdRequest request = requestBuilder.build();
                    // Set before loadAd, so a repeat call while loading falls through to the
                    // switch below and does nothing.
                    admobNativeState = STATE_SHOWING;
                    adLoader.loadAd(request);
                }
            } else {
                switch (admobNativeState) {
                    case STATE_FRESH:
                        pauseHost();
                        break;
                    case STATE_ERROR:
                        advanceWaterfall(AdUnit.AD_UNIT_ADMOB_NATIVE, false);
                        break;
                    default:
                        break;
                }
            }
        } else {
            JobRunner.runOnUiThread(() -> advanceWaterfall(AdUnit.AD_UNIT_ADMOB_NATIVE, false));
        }
    }

    /**
     * Walks from index i to the first unit that decides: banner units give BANNER_ADS_MANDATED and
     * native ones give NATIVE_ADS_MANDATED. For example, [HIDE_ADS, FACEBOOK_NATIVE, ADMOB_BANNER]
     * gives native. AD_UNIT_ADMOB_ART_NATIVE stops the walk with no change, and running off the
     * end leaves the previous value, which is -1 at first.
     */
    public final void updateMandateState(ArrayList<AdUnit> u, int i) {
        if (u.size() <= i) {
            return;
        }
        switch (u.get(i)) {
            case AD_UNIT_ADMOB_BANNER:
            case AD_UNIT_FACEBOOK_BANNER:
            case AD_UNIT_MOPUB_BANNER:
            case AD_UNIT_AMAZON_BANNER:
                mandateState = BANNER_ADS_MANDATED;
                break;
            case AD_UNIT_ADMOB_NATIVE:
            case AD_UNIT_ADMOB_NATIVE_EXPRESS:
            case AD_UNIT_FACEBOOK_NATIVE:
            case AD_UNIT_MOPUB_NATIVE:
                mandateState = NATIVE_ADS_MANDATED;
                break;
            case AD_UNIT_HIDE_ADS:
            case AD_UNIT_START_UNIT:
                // these units decide nothing, look at the next one
                updateMandateState(u, i + 1);
                break;
            default:
                break;
        }
    }

    /**
     * Returns an adaptive banner as wide as the screen in dp for the current orientation when the
     * remote flag allows it, null when there is then no activity, and SMART_BANNER when the flag
     * is off.
     */
    public final com.google.android.gms.ads.AdSize getBannerSize(Activity context, int slot) {
        if (isNativeAllowed(slot)) {
            if (context != null) {
                return com.google.android.gms.ads.AdSize.getCurrentOrientationBannerAdSizeWithWidth(
                        context, context.getResources().getConfiguration().screenWidthDp);
            }
            return null;
        }
        return com.google.android.gms.ads.AdSize.SMART_BANNER;
    }

    /**
     * Parents pass the call to every child. A native-enabled leaf only loses a point on a real
     * failure.
     */
    public final void clearAdMobNative(boolean clear) {
        if (children.size() > 0) {
            for (AdWaterfall wf : children) {
                wf.clearAdMobNative(clear);
            }
        } else if (nativeEnabled) {
            decreaseTrackCount(AdUnit.AD_UNIT_ADMOB_NATIVE, clear);
        }
    }

    /**
     * Binds the Facebook native banner into a row when it is FRESH and not invalidated,
     * unregistering it from any earlier view first. It returns true when bound or when the ad is
     * not FRESH yet, and false when there is no holder or no ad. A present R.id.fad view is shown,
     * the tag marked bound and the ad registered for clicks whenever the state is FRESH, even if
     * the icon was missing.
     */
    public final boolean bindFacebookNative(NativeViewTag state, View v) {
        boolean bindAdSuccess = false;
        if (facebookHolder != null) {
            NativeBannerAd nativeBanner = facebookHolder.nativeBanner;
            if (nativeBanner != null) {
                if (facebookHolder.nativeState == STATE_FRESH) {
                    ArrayList<View> clickables = new ArrayList<>();
                    AdIconView adIconView = (AdIconView) v.findViewById(R.id.facebook_ad_icon);
                    if (adIconView != null && !nativeBanner.isAdInvalidated()) {
                        nativeBanner.unregisterView();
                        final TextView nativeAdTitle = (TextView) v.findViewById(R.id.native_ad_title);
                        TextView nativeAdBody = (TextView) v.findViewById(R.id.native_ad_body);
                        Button nativeAdCallToAction = (Button) v.findViewById(R.id.native_ad_call_to_action);
                        TextView sponsored = (TextView) v.findViewById(R.id.attribution);
                        nativeAdCallToAction.setVisibility(View.VISIBLE);

                        if (nativeBanner.hasCallToAction()) {
                            nativeAdCallToAction.setText(nativeBanner.getAdCallToAction());
                            clickables.add(nativeAdCallToAction);
                            nativeAdCallToAction.setVisibility(View.VISIBLE);
                        } else {
                            nativeAdCallToAction.setVisibility(View.GONE);
                        }

                        String sponsoredName = nativeBanner.getSponsoredTranslation();
                        // The attribution view keeps its layout text unless the ad supplies a
                        // translation other than "Sponsored".
                        if (sponsoredName != null && !sponsoredName.equals("Sponsored")) {
                            sponsored.setText(nativeBanner.getSponsoredTranslation());
                        }
                        String adTitle = nativeBanner.getAdvertiserName();
                        String adBody = nativeBanner.getAdBodyText();

                        if (adTitle != null) {
                            nativeAdTitle.setText(adTitle);
                        }
                        if (adBody != null) {
                            nativeAdBody.setText(adBody);
                        }
                        clickables.add(adIconView);
                        FrameLayout adChoicesContainer = (FrameLayout) v.findViewById(R.id.choices);
                        if (facebookHolder.manager != null) {
                            AdHost host = facebookHolder.manager.hostRef.get();
                            if (host != null) {
                                Activity context = host.getActivity();
                                if (context != null) {
                                    // The AdChoices view goes in as the first child of the choices
                                    // container and needs the live activity.
                                    AdChoicesView adChoicesView = new AdChoicesView(context, nativeBanner, true);
                                    adChoicesContainer.addView(adChoicesView, 0);
                                }
                            }
                        }
                        bindAdSuccess = true;
                    } else {
                        bindAdSuccess = false;
                    }
                    View clickableView = v.findViewById(R.id.fad);
                    if (clickableView != null) {
                        clickableView.setVisibility(View.VISIBLE);
                        state.bound = true;
                        v.setTag(state);
                        nativeBanner.registerViewForInteraction(clickableView, adIconView, clickables);
                    }
                } else {
                    bindAdSuccess = true;
                }
            }
        }
        return bindAdSuccess;
    }

    /**
     * Reorders and filters the list in place, returns it, and sets mandateState from the result.
     * It drops native units when native is off, moves MoPub and Facebook banners to the end on
     * short landscape screens, and moves units with negative scores to the end. It then drops
     * whichever kind the first deciding unit did not choose. Example: [FACEBOOK_BANNER,
     * ADMOB_BANNER, MOPUB_BANNER] on an 800x400 dp landscape screen becomes [ADMOB_BANNER,
     * FACEBOOK_BANNER, MOPUB_BANNER].
     */
    public final ArrayList<AdUnit> sortWaterfall(ArrayList<AdUnit> list) {
        if (!nativeEnabled) {
            // remove(Object) drops only the first copy of each unit.
            list.remove(AdUnit.AD_UNIT_FACEBOOK_NATIVE);
            list.remove(AdUnit.AD_UNIT_ADMOB_ART_NATIVE);
            list.remove(AdUnit.AD_UNIT_ADMOB_NATIVE);
            list.remove(AdUnit.AD_UNIT_MOPUB_NATIVE);
        }
        int i1 = 0;
        for (int i2 = 0; i2 < list.size(); i2++) {
            if (list.get(i2).ordinal() > AdUnit.AD_UNIT_ADMOB_ART_NATIVE.ordinal()) {
                list.remove(0);
                i2--;
            }
        }
        if (helper != null) {
            AdHost host = hostRef.get();
            if (host != null) {
                Context context = host.getActivity();
                if (context != null
                        && (list.contains(AdUnit.AD_UNIT_MOPUB_BANNER) || list.contains(AdUnit.AD_UNIT_FACEBOOK_BANNER))) {
                    int screenHeightDp = context.getResources().getConfiguration().screenHeightDp;
                    // on short landscape screens the MoPub and Facebook banners go last
                    if (screenHeightDp < context.getResources().getConfiguration().screenWidthDp && screenHeightDp < 700) {
                        int mopubIndex = list.indexOf(AdUnit.AD_UNIT_MOPUB_BANNER);
                        int facebookIndex = list.indexOf(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                        if (mopubIndex > -1 && facebookIndex > -1) {
                            if (mopubIndex < facebookIndex) {
                                list.remove(AdUnit.AD_UNIT_MOPUB_BANNER);
                                list.remove(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                                list.add(AdUnit.AD_UNIT_MOPUB_BANNER);
                                list.add(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                            } else {
                                list.remove(AdUnit.AD_UNIT_MOPUB_BANNER);
                                list.remove(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                                list.add(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                                list.add(AdUnit.AD_UNIT_MOPUB_BANNER);
                            }
                        } else if (mopubIndex > -1) {
                            list.remove(AdUnit.AD_UNIT_MOPUB_BANNER);
                            list.add(AdUnit.AD_UNIT_MOPUB_BANNER);
                        } else {
                            list.remove(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                            list.add(AdUnit.AD_UNIT_FACEBOOK_BANNER);
                        }
                    }
                }
            }
            // units with a negative track count move to the end, worst last
            TreeMap<Float, AdUnit> penalties = new TreeMap<>();
            for (AdUnit unit : list) {
                Float count = (float) PlaybackServices.getCachedIntIfFresh(TimeUnit.DAYS.toMillis(14), "adtracking" + unit, 0);
                if (count < 0.0F) {
                    Float key;
                    // Keys are the positive score plus 0.01 per tie. So [ADMOB_BANNER -2,
                    // FACEBOOK_BANNER -1, MOPUB_BANNER -2] gives 2.0, 1.0 and 2.01, and moving
                    // them in key order leaves FACEBOOK_BANNER, ADMOB_BANNER, MOPUB_BANNER at the
                    // end.
                    for (key = count * -1.0F; penalties.containsKey(key); key = key + 0.01F) {
                    }
                    penalties.put(key, unit);
                }
            }
            for (Float key : penalties.keySet()) {
                AdUnit unit = penalties.get(key);
                int index = list.indexOf(unit);
                if (index >= 0) {
                    list.remove(index);
                    list.add(unit);
                }
            }
        }
        // The mandate is decided after reordering, so moving a penalised first unit to the end can
        // switch a slot between banner and native.
        if (list.size() > 0) {
            updateMandateState(list, 0);
        }
        if (getMandateState() == BANNER_ADS_MANDATED) {
            // After a removal the index steps back one, so the element shifted into that place is
            // checked too.
            for (; i1 < list.size(); i1++) {
                switch (list.get(i1)) {
                    case AD_UNIT_ADMOB_NATIVE:
                    case AD_UNIT_ADMOB_NATIVE_EXPRESS:
                    case AD_UNIT_FACEBOOK_NATIVE:
                    case AD_UNIT_MOPUB_NATIVE:
                        list.remove(i1);
                        i1--;
                        break;
                    default:
                        break;
                }
            }
        } else if (getMandateState() == NATIVE_ADS_MANDATED) {
            for (; i1 < list.size(); i1++) {
                switch (list.get(i1)) {
                    case AD_UNIT_ADMOB_BANNER:
                    case AD_UNIT_FACEBOOK_BANNER:
                    case AD_UNIT_MOPUB_BANNER:
                    case AD_UNIT_AMAZON_BANNER:
                        list.remove(i1);
                        i1--;
                        break;
                    default:
                        break;
                }
            }
        }
        return list;
    }

    /**
     * Sets up the ad SDKs in order, then raises sdkReady and calls the listener on the current
     * thread. An Audience Network failure is logged and does not stop the rest.
     */
    public static void initSdk(final FinishListener finishListener) {
        Stopwatch sw = new Stopwatch();
        MobileAds.initialize(AppContext.instance, AppContext.instance.getString(R.string.admob_app_id));
        // The app-open manager is created once per process and reused after that.
        if (AppOpenManager.instance == null) {
            AppOpenManager.instance = new AppOpenManager(AppContext.instance);
        }
        sw.formatElapsed();
        LogTags.AA();
        sw.reset();

        final app.ui.actions.AdConfig adHelper = helper;
        // MoPub setup is posted to the UI thread with the helper captured now, so it can finish
        // after sdkReady is raised below.
        JobRunner.runOnUiThread(() -> MoPubBannerHolder.initialize(adHelper));
        sw.formatElapsed();
        sw.reset();

        try {
            AudienceNetworkAds.initialize(AppContext.instance);
        } catch (Exception ex) {
            LogManager.logThrowable(ex, true);
        }
        sw.formatElapsed();
        sw.reset();
        GdprConsent.fetchGdprStatus(AppContext.instance);
        sw.formatElapsed();
        sw.reset();
        sw.formatElapsed();
        sdkReady = true;
        if (finishListener != null) {
            finishListener.onFinish();
        }
    }

    public static boolean isEnabled() {
        return true;
    }

    /**
     * The ad units a waterfall can try, plus AD_UNIT_HIDE_ADS (settle with no ad) and
     * AD_UNIT_START_UNIT (the start signal for advanceWaterfall). toString gives the ordinal,
     * which forms the stored score keys such as "adtracking0" for AD_UNIT_ADMOB_BANNER. Reordering
     * or inserting constants therefore moves stored scores to other units. sortWaterfall also
     * compares ordinals against AD_UNIT_ADMOB_ART_NATIVE.
     */
    public enum AdUnit {
        AD_UNIT_ADMOB_BANNER,
        AD_UNIT_ADMOB_NATIVE,
        AD_UNIT_ADMOB_NATIVE_EXPRESS,
        AD_UNIT_FACEBOOK_BANNER,
        AD_UNIT_FACEBOOK_NATIVE,
        AD_UNIT_MOPUB_BANNER,
        AD_UNIT_MOPUB_NATIVE,
        AD_UNIT_HIDE_ADS,
        AD_UNIT_START_UNIT,
        AD_UNIT_AMAZON_BANNER,
        AD_UNIT_ADMOB_ART_NATIVE;

        @Override
        public String toString() {
            return String.valueOf(ordinal());
        }
    }

    /**
     * Called when SDK setup is done or skipped. initAds describes which paths call it.
     */
    public interface FinishListener {
        void onFinish();
    }

    /**
     * The screen that owns a slot. The waterfall holds it weakly, posts onHostStart, onHostPause
     * and onHostResume to the UI thread, and reaches other slots' waterfalls through getAdManager.
     */
    public interface AdHost {
        AdWaterfall getAdManager();

        Context getContext();

        void onHostPause();

        void onHostResume();

        void onHostStart();

        Activity getActivity();
    }

    /**
     * Run by a fallback's advanceWaterfall whenever that call moves the fallback's index.
     */
    public interface Task {
        void run();
    }

    /**
     * Per-slot settings read once by the constructor. chained selects child mode under
     * primaryHost, unitOrder is sorted in place and becomes the standalone list, and secondaryHost
     * names the fallback. The private constructor leaves ConfigHolder as the way to get one from
     * outside AdWaterfall.
     */
    public static class AdConfig {
        public boolean interstitialEnabled;
        public boolean chained;
        public AdHost primaryHost;
        public RewardedVideoAdListener rewardListener;
        public AdHost secondaryHost;
        public boolean nativeFlag;
        public ArrayList<AdUnit> unitOrder;

        private AdConfig() {
        }
    }

    /**
     * Tag set on native row views. bound stops bindNativeView from filling the same row twice, and
     * type holds NATIVE_TYPE_ADMOB or NATIVE_TYPE_FACEBOOK.
     */
    public static class NativeViewTag {
        public boolean bound;
        public int type;
    }

    /**
     * Wrapper passed to the constructor. A null holder leaves the waterfall empty.
     */
    public static class ConfigHolder {
        public AdConfig config = new AdConfig();
    }
}
