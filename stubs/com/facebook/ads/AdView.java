// Replaces Facebook Audience Network's com.facebook.ads.AdView.
// Plain stand-in: an empty banner view; loadAd answers AdError.NO_FILL to its AdListener.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout implements Ad {
    private AdListener adListener;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    @Override
    public void loadAd() {
        // Never sends a request and always answers NO_FILL.
        NoFill.post(this, adListener);
    }

    @Override
    public void destroy() {
    }
}
