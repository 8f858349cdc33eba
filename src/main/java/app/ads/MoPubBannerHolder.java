/*
 * Holds one MoPub banner view, its load state and the AdWaterfall to notify, plus static flags for
 * one-time SDK setup. Both dismissal and failure advance the waterfall past the MoPub banner unit.
 * showBanner makes the container and the banner visible only once a banner view exists.
 */
package app.ads;

import android.view.View;
import android.view.ViewGroup;

import app.ui.actions.AdConfig;
import app.util.LogTags;

import com.mopub.common.MoPub;
import com.mopub.common.privacy.PersonalInfoManager;
import com.mopub.mobileads.MoPubView;
import com.mopub.network.Networking;

public class MoPubBannerHolder {
    /**
     * A new holder starts at STATE_LOADING, and MoPubBannerListener moves it to READY or FAILED.
     */
    public static final int STATE_LOADING = 3;
    public static final int STATE_FAILED = 2;
    public static final int STATE_READY = 0;

    public static boolean initialized = false;
    public static boolean consentGiven = false;

    public AdWaterfall controller;
    public MoPubView bannerView;
    public int state = STATE_LOADING;

    public static void initialize(AdConfig conf) {
        // Runs once per process, because the flag is set first. A later call does nothing, even if
        // the null check below threw.
        if (!initialized) {
            initialized = true;

            LogTags.AA();
            Networking.useHttps(true);

            if (conf == null) {
                throw new NullPointerException();
            }
        }
    }

    public static void grantPersonalConsent() {
        // Does nothing if the SDK returns no PersonalInfoManager.
        final PersonalInfoManager personalInfoManager = MoPub.getPersonalInformationManager();
        if (personalInfoManager != null) {
            personalInfoManager.grantConsent();
        }
    }

    public MoPubBannerHolder(AdWaterfall controller) {
        super();
        this.controller = controller;
    }

    public void notifyDismissed() {
        if (this.controller != null) {
            this.controller.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_MOPUB_BANNER, false);
        }
    }

    public void notifyFailed() {
        if (this.controller != null) {
            this.controller.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_MOPUB_BANNER, false);
        }
    }

    public void showBanner(ViewGroup holder) {
        if (this.bannerView != null) {
            holder.setVisibility(View.VISIBLE);
            this.bannerView.setVisibility(View.VISIBLE);
        }
    }
}
