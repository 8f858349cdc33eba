// Replaces Facebook Audience Network's com.facebook.ads.NativeBannerAd.
// Plain stand-in: a native banner ad that never fills (see NativeAdBase).
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    /** Makes the views clickable for the ad; with no ad loaded there is nothing to register. */
    public void registerViewForInteraction(View view, AdIconView iconView, List<View> clickableViews) {
    }
}
