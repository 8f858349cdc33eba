// Replaces Facebook Audience Network's com.facebook.ads.AdChoicesView.
// Plain stand-in: the (empty) AdChoices badge of a native ad.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdChoicesView extends FrameLayout {
    /**
     * Ignores nativeAd and expandable, so the view stays empty.
     */
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
