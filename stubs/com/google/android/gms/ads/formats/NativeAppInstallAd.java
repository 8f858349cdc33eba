// Replaces Google Mobile Ads' com.google.android.gms.ads.formats.NativeAppInstallAd.
// Plain stand-in: an app-install native ad (none is ever loaded: ads answer "no fill").
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
    public interface OnAppInstallAdLoadedListener {
        void onAppInstallAdLoaded(NativeAppInstallAd ad);
    }
}
