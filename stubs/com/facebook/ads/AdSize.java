// Replaces Facebook Audience Network's com.facebook.ads.AdSize.
// Plain stand-in: a banner size in dp (width -1 spans the width).
package com.facebook.ads;

public final class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize(-1, 50);

    private final int width;
    private final int height;

    private AdSize(int width, int height) {
        this.width = width;
        this.height = height;
    }
}
