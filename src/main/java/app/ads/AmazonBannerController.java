/*
 * Tells the AdWaterfall to move past the Amazon banner unit after a failure; with a null waterfall
 * nothing happens.
 */
package app.ads;

public class AmazonBannerController {
    public AdWaterfall controller;

    public void reportFailure() {
        if (this.controller != null) {
            this.controller.advanceWaterfall(AdWaterfall.AdUnit.AD_UNIT_AMAZON_BANNER, false);
        }
    }

    public AmazonBannerController(AdWaterfall controller) {
        super();
        this.controller = controller;
    }
}
