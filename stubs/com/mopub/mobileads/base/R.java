// Replaces the resource class of MoPub's base library, com.mopub.mobileads.base.R.
// Plain stand-in: MoPub's resources are not served here; its white colour, the one resource the
// project takes from it, is the framework's white.
package com.mopub.mobileads.base;

public final class R {
    private R() {
    }

    public static final class color {
        public static final int white = android.R.color.white;

        private color() {
        }
    }
}
