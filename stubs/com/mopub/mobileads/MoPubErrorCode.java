// Replaces MoPub's com.mopub.mobileads.MoPubErrorCode.
// Plain stand-in: the reason of a failed ad load; NO_FILL is the one given here.
package com.mopub.mobileads;

public enum MoPubErrorCode {
    /**
     * Only NO_FILL exists here; MoPub's enum has many more codes.
     */
    NO_FILL
}
