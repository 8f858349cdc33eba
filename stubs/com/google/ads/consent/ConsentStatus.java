// Replaces Google's Consent SDK com.google.ads.consent.ConsentStatus.
// Plain stand-in: the consent the user gave.
package com.google.ads.consent;

public enum ConsentStatus {
    UNKNOWN, NON_PERSONALIZED, PERSONALIZED
}
