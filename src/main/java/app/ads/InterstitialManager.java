/*
 * Creates and shows an AdMob interstitial, either one per activity or one shared by all
 * activities, depending on AdWaterfall.helper.isDedicated(). InterstitialLoader.init waits in the
 * background until the SDK is ready and consent is given. It then builds the ad, requests the
 * first load and installs a listener that records the open time and reloads after close. show()
 * displays a loaded ad only when the remote flag is on and isAdAllowed() reports that enough time
 * has passed; otherwise it creates or reloads the ad. One fair static lock guards the ad and
 * listener fields of all loaders.
 */
package app.ads;

import android.app.Activity;
import android.os.Bundle;

import app.music.util.RemoteConfig;
import app.consent.Analytics;
import app.consent.GdprConsent;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.util.Stopwatch;

import com.google.ads.mediation.admob.AdMobAdapter;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.MobileAds;

import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;

public class InterstitialManager {

  /**
   * Single loader reused when the helper is not dedicated; later activities re-run init on it
   * instead of building a new one.
   */
  public static InterstitialManager.InterstitialLoader sharedInterstitial;

  /**
   * Fair lock shared by all loaders. Because it is reentrant, loadAd and the nested check in show
   * can take it again while init or show already hold it.
   */
  public static final ReentrantLock lock = new ReentrantLock(true);
  /**
   * Set only in dedicated mode; it stays null for the shared mode and when there is no helper.
   */
  public InterstitialManager.InterstitialLoader interstitial;

  public InterstitialManager(final Activity activity, int type) {
    if (AdWaterfall.helper != null) {
      if (AdWaterfall.helper.isDedicated()) {
        // One interstitial per activity
        interstitial = new InterstitialManager.InterstitialLoader(activity, type);
      } else if (sharedInterstitial == null) {
        // One interstitial for all activities
        sharedInterstitial = new InterstitialManager.InterstitialLoader(activity, type);
      } else {
        sharedInterstitial.init(activity, type);
      }
    }
  }

  public static class InterstitialLoader {

    /**
     * Listener for the ad currently shown; show sets it only after a successful show, and it is
     * called once and then cleared when that ad closes.
     */
    public AdListener listener;
    public InterstitialAd ad;

    public InterstitialLoader(final Activity activity, int type) {
      init(activity, type);
    }

    /**
     * Detaches and drops the ad and any pending close listener under the lock, so the next init or
     * show builds a fresh ad.
     */
    public void release() {
      lock.lock();
      try {
        if (ad != null) {
          ad.setAdListener(null);
          ad = null;
          listener = null;
        }
      } finally {
        lock.unlock();
      }
    }

    public final void loadAd() {
      lock.lock();

      try {

        // Loads whenever there is an ad; the minimum interval since the last shown ad is checked
        // when showing, so the ad closed just now can still preload the next one.
        if (ad != null) {
          AdRequest.Builder builder = new AdRequest.Builder();
          // With non-personalized consent, the AdMob "npa" extra set to "1" asks for
          // non-personalized ads.
          if (GdprConsent.isNonPersonalized()) {
            Bundle extras = new Bundle();
            extras.putString("npa", "1");
            builder.addNetworkExtrasBundle(AdMobAdapter.class, extras);
          }

          AdRequest request = builder.build();
          ad.loadAd(request);
        }

      } catch (Exception e) {
        // Loading errors are ignored
      } finally {
        lock.unlock();
      }
    }

    /**
     * Until both AdWaterfall.sdkReady and MoPubBannerHolder.consentGiven hold, the call returns at
     * once. A background job then polls both flags and re-runs init on the UI thread, so the ad
     * may only be built after the caller has returned.
     */
    public void init(final Activity activity, int type) {

      if (!AdWaterfall.sdkReady || !MoPubBannerHolder.consentGiven) {
        JobRunner.runBackground(
            () -> {
              Stopwatch stopwatch = new Stopwatch();
              do {
                AppUtils.waitUntilElapsed(2, stopwatch);
              } while (!AdWaterfall.sdkReady || !MoPubBannerHolder.consentGiven);
              JobRunner.runOnUiThread(
                  () -> {
                    try {
                      init(activity, type);
                    } catch (Exception e) {
                      LogManager.logThrowable(e, true);
                    }
                  });
            });
        return;
      }

      lock.lock();
      try {

        // Each loader builds an ad at most once: an existing ad, a disabled remote flag or a last
        // ad that is too recent leaves it untouched.
        if (AdWaterfall.helper != null && AdWaterfall.helper.isRemoteFlagEnabled() && ad == null) {
          if (isAdAllowed()) {
            try {

              MobileAds.initialize(AppContext.instance);

              AdWaterfall.muteAds();

              // Dedicated loaders bind the ad to their own activity; the shared loader uses the
              // application context.
              ad = new InterstitialAd(AdWaterfall.helper.isDedicated()
                  ? activity : AppContext.instance);

              String unitId;
              unitId = AdWaterfall.helper.getInterstitialAdUnitId();
              ad.setAdUnitId(unitId);

              // The first request is made before setAdListener runs, taking the reentrant lock a
              // second time.
              loadAd();

              ad.setAdListener(
                  new com.google.android.gms.ads.AdListener() {
                    @Override
                    public void onAdFailedToLoad(int i) {

                      LogTags.AA();

                      super.onAdFailedToLoad(i);
                    }

                    @Override
                    public void onAdLoaded() {
                      super.onAdLoaded();
                    }

                    @Override
                    public void onAdClosed() {

                      // On close, the next ad is requested first; then the caller's listener runs
                      // once and is cleared, all on the UI thread.
                      JobRunner.runOnUiThread(
                          () -> {

                            loadAd();

                            lock.lock();
                            try {
                              if (listener != null) {
                                listener.onAdClosed();
                                listener = null;
                              }
                            } finally {
                              lock.unlock();
                            }
                          });
                    }

                    @Override
                    public void onAdOpened() {

                      super.onAdOpened();

                      app.util.Prefs preferences = app.util.Prefs.getInstance();
                      if (preferences != null) {
                        // The open time in milliseconds is stored under "lainter", where
                        // isAdAllowed reads it for its minimum interval check.
                        preferences.putLong("lainter", System.currentTimeMillis());
                      }
                    }
                  });

            } catch (IllegalStateException e) {
              // A failure while building the ad is logged and the partial ad released, leaving ad
              // null so a later init or show retries.
              LogManager.logThrowable(e, true);
              release();
            }
          }
        }
      } finally {
        lock.unlock();
      }
    }

    /**
     * Returns true only if the ad was shown by this call. When it returns false, a missing ad is
     * built through init and an unloaded one is reloaded, so a later call can succeed.
     */
    public boolean show(final Activity activity, AdListener listener, int type) {
      // Check if interstitial is enabled
      lock.lock();
      try {
        if (ad != null) {
          boolean enabled;
          lock.lock();
          try {
            enabled = AdWaterfall.helper.isRemoteFlagEnabled() && isAdAllowed();
          } finally {
            lock.unlock();
          }
          if (enabled && ad.isLoaded()) {
            ad.show();
            Analytics.logEvent("show_interstitial");
            this.listener = listener;
            return true;
          }
        }
        if (ad == null) {
          init(activity, type);
        } else if (!ad.isLoaded()) {
          loadAd();
        }
        return false;
      } finally {
        lock.unlock();
      }
    }
  }

  /**
   * Returns false without Prefs. It returns true when no ad was recorded, when the recorded time
   * lies in the future, or when it is more than 7 days old. Otherwise it compares against the
   * remote "s" interval.
   */
  public static boolean isAdAllowed() {
    app.util.Prefs preferences = app.util.Prefs.getInstance();
    if (preferences != null) {

      long now = System.currentTimeMillis();

      long lastAd = preferences.getLong("lainter", 0);

      if (lastAd != 0) {

        if (lastAd <= now) {

          // A last ad exactly 7 days old still counts as recent because the comparison is >=.
          if ((lastAd + TimeUnit.DAYS.toMillis(7)) >= now) {

            RemoteConfig.loadAdConfig();
            Long interval = null;
            JSONObject config = RemoteConfig.adConfig;
            if (config != null) {
              try {
                if (config.has("s")) {
                  interval = config.getLong("s");
                }
              } catch (Throwable e) {
                // Fall back to no minimum interval
              }
            }
            // The interval is added to millisecond times and defaults to 0. Example: last
            // 1,000,000, s 60,000, now 1,050,000 gives 1,060,000 < 1,050,000, which is false, so
            // no ad is allowed.
            return lastAd + (interval != null ? interval : 0) < now;
          } else {
            return true;
          }
        } else {
          return true;
        }
      } else {
        return true;
      }
    } else {
      return false;
    }
  }
}
