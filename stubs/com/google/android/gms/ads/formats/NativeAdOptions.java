// Replaces Google Mobile Ads' com.google.android.gms.ads.formats.NativeAdOptions.
// Plain stand-in: the options of a native ad request.
package com.google.android.gms.ads.formats;

public final class NativeAdOptions {
    private final boolean customMuteThisAdRequested;

    private NativeAdOptions(Builder builder) {
        customMuteThisAdRequested = builder.customMuteThisAdRequested;
    }

    public static final class Builder {
        private boolean customMuteThisAdRequested;

        public Builder setRequestCustomMuteThisAd(boolean requested) {
            customMuteThisAdRequested = requested;
            return this;
        }

        public NativeAdOptions build() {
            return new NativeAdOptions(this);
        }
    }
}
