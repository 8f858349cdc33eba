/*
 * A UI task that, when run through JobRunner, tells the AdWaterfall that the
 * AD_UNIT_FACEBOOK_BANNER unit has loaded.
 */
package app.ads;

import app.util.JobRunner;

public final class FacebookBannerCallback implements JobRunner.UiTask {
    private final AdWaterfall controller;

    @Override
    public final void execute() {
        this.controller.onUnitLoaded(AdWaterfall.AdUnit.AD_UNIT_FACEBOOK_BANNER);
    }

    public FacebookBannerCallback(AdWaterfall controller) {
        super();
        this.controller = controller;
    }
}
