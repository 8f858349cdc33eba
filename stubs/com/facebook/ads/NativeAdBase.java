// Replaces Facebook Audience Network's com.facebook.ads.NativeAdBase.
// Plain stand-in: a native ad; loadAd answers AdError.NO_FILL, so its assets stay empty and it is
// never valid.
package com.facebook.ads;

import android.content.Context;

public abstract class NativeAdBase implements Ad {
    private NativeAdListener adListener;

    public NativeAdBase(Context context, String placementId) {
    }

    public void setAdListener(NativeAdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Always NO_FILL, unlike the SDK, which requests an ad.
        NoFill.post(this, adListener);
    }

    @Override
    public void destroy() {
    }

    /** True unless a loaded ad is still usable: always, as none loads. */
    public boolean isAdInvalidated() {
        return true;
    }

    public void unregisterView() {
    }

    public boolean hasCallToAction() {
        return false;
    }

    public String getAdCallToAction() {
        return null;
    }

    public String getSponsoredTranslation() {
        return null;
    }

    public String getAdvertiserName() {
        return null;
    }

    public String getAdBodyText() {
        return null;
    }
}
