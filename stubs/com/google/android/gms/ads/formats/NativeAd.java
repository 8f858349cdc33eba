// Replaces Google Mobile Ads' com.google.android.gms.ads.formats.NativeAd.
// Plain stand-in: the base of the native ad formats (none is ever loaded: ads answer "no fill").
package com.google.android.gms.ads.formats;

public abstract class NativeAd {
}
