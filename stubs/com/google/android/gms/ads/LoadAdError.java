// Replaces Google Mobile Ads' com.google.android.gms.ads.LoadAdError.
// Plain stand-in: the error of a failed ad load ("no fill" is the only one made here).
package com.google.android.gms.ads;

public class LoadAdError extends AdError {
    public LoadAdError(int code, String message, String domain) {
        super(code, message, domain);
    }
}
