// Replaces Facebook Audience Network's com.facebook.ads.Ad.
// Plain stand-in: the ad a listener event is about.
package com.facebook.ads;

public interface Ad {
    void loadAd();

    void destroy();
}
