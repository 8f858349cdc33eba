/*
 * Holds one Facebook banner view and one native banner ad for an AdWaterfall, together with their
 * load states. Two listener classes keep only weak references to the holder. On load they mark the
 * state fresh and notify the waterfall. On error they mark it failed and then either advance the
 * waterfall to its next unit or, for a banner when the waterfall already has an ad loaded, only
 * hide the banner. destroy() releases both ads.
 */
package app.ads;

import android.view.View;

import app.consent.Analytics;
import app.util.JobRunner;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdView;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;

import java.lang.ref.WeakReference;

public class BannerAdHolder {

  /**
   * The waterfall that the listeners notify; every listener checks it for null before using it.
   */
  public AdWaterfall manager;

  public AdView bannerView;
  public NativeBannerAd nativeBanner;
  // Load states, as in AdWaterfall: STATE_FRESH loaded, STATE_ERROR failed, STATE_NONE initial
  public int bannerState = AdWaterfall.STATE_NONE;
  public int nativeState = AdWaterfall.STATE_NONE;

  public BannerAdHolder(AdWaterfall manager) {
    this.manager = manager;
  }

  /**
   * Each ad is destroyed, its listener is detached and its field is cleared. A second call finds
   * both fields null and does nothing.
   */
  public void destroy() {
    if (bannerView != null) {
      bannerView.destroy();
      bannerView.setAdListener(null);
      bannerView = null;
    }

    if (nativeBanner != null) {
      nativeBanner.destroy();
      nativeBanner.setAdListener(null);
      nativeBanner = null;
    }
  }

  public void hideBanner() {
    if (bannerView != null) {
      bannerView.setVisibility(View.GONE);
    }
  }

  public static class NativeAdCallback implements NativeAdListener {
    /**
     * Weak, so a pending ad request does not keep the holder alive; every callback returns early
     * once the holder has been collected.
     */
    public WeakReference<BannerAdHolder> ownerRef;

    public NativeAdCallback(BannerAdHolder owner) {
      ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
      BannerAdHolder owner = ownerRef.get();
      if (owner != null) {
        owner.nativeState = AdWaterfall.STATE_ERROR;
        // The failed ad is destroyed and dropped here, as a later destroy() will not touch it.
        if (owner.nativeBanner != null) {
          owner.nativeBanner.destroy();
        }
        owner.nativeBanner = null;
        // The lambda holds the owner strongly until it runs on the UI thread, where it passes the
        // native unit and false to advanceWaterfall.
        JobRunner.runOnUiThread(
            () -> {
              AdWaterfall manager = owner.manager;
              if (manager != null) {
                manager.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_FACEBOOK_NATIVE, false);
              }
            });
      }
    }

    @Override
    public void onMediaDownloaded(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}

    @Override
    public void onAdClicked(Ad ad) {
      // A click is logged only while the holder is alive and still has a waterfall.
      BannerAdHolder owner = ownerRef.get();
      if (owner != null) {
        AdWaterfall manager = owner.manager;
        if (manager != null) {
          Analytics.logEvent("nativeAdClicked");
        }
      }
    }

    @Override
    public void onAdLoaded(Ad ad) {
      BannerAdHolder owner = ownerRef.get();
      if (owner != null) {
        owner.nativeState = AdWaterfall.STATE_FRESH;
        AdWaterfall manager = owner.manager;
        if (manager != null) {
          manager.onUnitLoaded(AdWaterfall.AdUnit.AD_UNIT_FACEBOOK_NATIVE);
          // After a native load, onUnitLoaded runs before pauseHost.
          manager.pauseHost();
        }
      }
    }
  }

  public static class BannerAdListener implements AdListener {

    public WeakReference<BannerAdHolder> ownerRef;

    public BannerAdListener(BannerAdHolder owner) {
      ownerRef = new WeakReference<>(owner);
    }

    @Override
    public void onError(Ad ad, AdError adError) {
      BannerAdHolder owner = ownerRef.get();
      if (owner != null) {
        owner.bannerState = AdWaterfall.STATE_ERROR;
        JobRunner.runOnUiThread(
            () -> {
              AdWaterfall manager = owner.manager;
              if (manager != null) {
                // If the waterfall already has an ad loaded, the failed banner is only hidden;
                // otherwise the waterfall advances past the banner unit.
                if (manager.isLoaded()) {
                  owner.hideBanner();
                } else {
                  manager.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_FACEBOOK_BANNER, false);
                }
              }
            });
      }
    }

    @Override
    public void onAdLoaded(Ad ad) {
      BannerAdHolder owner = ownerRef.get();
      if (owner != null) {
        owner.bannerState = AdWaterfall.STATE_FRESH;
        AdWaterfall manager = owner.manager;
        if (manager != null) {
          // Unlike the native path, the waterfall is notified of a loaded banner through a
          // FacebookBannerCallback posted to the UI thread.
          JobRunner.runOnUiThread(new FacebookBannerCallback(manager));
        }
      }
    }

    @Override
    public void onAdClicked(Ad ad) {}

    @Override
    public void onLoggingImpression(Ad ad) {}
  }
}
