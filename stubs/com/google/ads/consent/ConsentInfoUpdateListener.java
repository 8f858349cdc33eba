// Replaces Google's Consent SDK com.google.ads.consent.ConsentInfoUpdateListener.
// Plain stand-in: the outcome of a consent information update.
package com.google.ads.consent;

public interface ConsentInfoUpdateListener {
    void onConsentInfoUpdated(ConsentStatus consentStatus);

    void onFailedToUpdateConsentInfo(String reason);
}
