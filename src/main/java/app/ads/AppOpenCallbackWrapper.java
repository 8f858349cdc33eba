/*
 * Wraps a FullScreenContentCallback so the AppOpenManager's state stays in step with an app-open
 * ad before the optional delegate is told. It clears the held ad on dismiss or on failure to show,
 * sets and clears the shared isShowingAd flag, and records when an ad was shown.
 */
package app.ads;

import app.util.Prefs;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.valrezo.ads.AppOpenManager;

public class AppOpenCallbackWrapper extends FullScreenContentCallback {
    public final FullScreenContentCallback delegate;
    public final AppOpenManager manager;

    @Override
    public void onAdDismissedFullScreenContent() {
        // Clearing appOpenAd before loadAppOpenAd lets the manager request a fresh ad. isShowingAd
        // is static, so it is shared across managers.
        this.manager.appOpenAd = null;
        AppOpenManager.isShowingAd = false;
        // load the next ad
        manager.loadAppOpenAd();
        if (delegate != null) {
            delegate.onAdDismissedFullScreenContent();
        }
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        this.manager.appOpenAd = null;
        if (delegate != null) {
            delegate.onAdFailedToShowFullScreenContent(adError);
        }
    }

    @Override
    public void onAdShowedFullScreenContent() {
        // Stores the show time, in milliseconds, under a preferences key.
        Prefs.getInstance().putLong("aolst8989", System.currentTimeMillis());
        AppOpenManager.isShowingAd = true;
        if (delegate != null) {
            delegate.onAdShowedFullScreenContent();
        }
    }

    public AppOpenCallbackWrapper(final AppOpenManager manager, FullScreenContentCallback delegateObj) {
        this.manager = manager;
        this.delegate = delegateObj;
    }
}
