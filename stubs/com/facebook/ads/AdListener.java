// Replaces Facebook Audience Network's com.facebook.ads.AdListener.
// Plain stand-in: the events of a banner ad; a load here ends in onError(ad, AdError.NO_FILL).
package com.facebook.ads;

public interface AdListener {
    void onError(Ad ad, AdError adError);

    void onAdLoaded(Ad ad);

    void onAdClicked(Ad ad);

    void onLoggingImpression(Ad ad);
}
