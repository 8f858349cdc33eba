// Replaces Facebook Audience Network's com.facebook.ads.NativeAdListener.
// Plain stand-in: the events of a native ad.
package com.facebook.ads;

public interface NativeAdListener extends AdListener {
    void onMediaDownloaded(Ad ad);
}
