// Replaces Google Mobile Ads' com.google.android.gms.ads.formats.NativeContentAd.
// Plain stand-in: a content native ad (none is ever loaded: ads answer "no fill").
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }
}
