// Replaces Amazon Publisher Services' DTBAdSize.
// Plain stand-in: a slot's width (a), height (b), format (c_4) and slot UUID.
package com.amazon.device.ads;

public class DTBAdSize {
    /** width */
    public final int a;
    /** height */
    public final int b;
    /** the ad format */
    public final Format c_4;
    private final String slotUuid;

    public DTBAdSize(int width, int height, String slotUuid) {
        this.a = width;
        this.b = height;
        this.c_4 = Format.BANNER;
        this.slotUuid = slotUuid;
    }

    /** AdType, in the SDK's order. */
    public enum Format {
        BANNER, INTERSTITIAL, VIDEO
    }
}
