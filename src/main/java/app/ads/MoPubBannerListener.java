/*
 * Receives MoPub banner events for one MoPubBannerHolder, updates its state and tells the holder's
 * AdWaterfall. A load marks the holder ready and reports the unit as loaded. A failure marks it
 * failed, then a background job either requests a new MoPub banner without keywords when an ad
 * unit id is set, or, when none is set, advances the waterfall on the UI thread. Click, expand and
 * collapse events are only logged.
 */
package app.ads;

import app.util.JobRunner;

import com.mopub.mobileads.MoPubErrorCode;
import com.mopub.mobileads.MoPubView;

public class MoPubBannerListener implements MoPubView.BannerAdListener {

    public final AdWaterfall controller;
    public final String adUnitId;
    public final MoPubBannerHolder owner;

    @Override
    public void onBannerLoaded(MoPubView banner) {
        controller.logDebug("MoPub Banner loaded");
        // The loaded callback goes through owner.controller, not through this listener's
        // controller field.
        owner.state = MoPubBannerHolder.STATE_READY;
        AdWaterfall ownerController = owner.controller;
        if (ownerController != null) {
            ownerController.onUnitLoaded(AdWaterfall.AdUnit.AD_UNIT_MOPUB_BANNER);
        }
    }

    @Override
    public void onBannerFailed(MoPubView banner, MoPubErrorCode errorCode) {
        controller.logDebug("MoPub Banner failed");
        owner.state = MoPubBannerHolder.STATE_FAILED;
        final String unitId = this.adUnitId;
        if (controller == null) {
            throw new NullPointerException();
        }
        // owner.controller is read inside the job, so a controller cleared before the job runs
        // stops both the retry and the advance.
        JobRunner.runBackground(() -> {
            if (unitId != null) {
                if (owner.controller != null) {
                    owner.state = MoPubBannerHolder.STATE_LOADING;
                    owner.controller.loadMopubBanner(null);
                }
            } else {
                JobRunner.runOnUiThread(() -> {
                    if (owner.controller != null) {
                        owner.controller.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_MOPUB_BANNER, false);
                    }
                });
            }
        });
    }

    @Override
    public void onBannerClicked(MoPubView banner) {
        controller.logDebug("MoPub Banner Clicked");
    }

    @Override
    public void onBannerExpanded(MoPubView banner) {
        controller.logDebug("MoPub Banner expanded");
    }

    @Override
    public void onBannerCollapsed(MoPubView banner) {
        controller.logDebug("MoPub Banner collapsed");
    }

    public MoPubBannerListener(MoPubBannerHolder owner, AdWaterfall controller, String adUnitId) {
        this.owner = owner;
        this.controller = controller;
        this.adUnitId = adUnitId;
    }
}
