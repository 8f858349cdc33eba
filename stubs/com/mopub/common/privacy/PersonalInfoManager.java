// Replaces MoPub's com.mopub.common.privacy.PersonalInfoManager.
// Plain stand-in: keeps the consent the app grants or revokes; it grants nothing by itself.
package com.mopub.common.privacy;

public class PersonalInfoManager {
    private boolean consentGranted;

    public synchronized void grantConsent() {
        consentGranted = true;
    }

    public synchronized void revokeConsent() {
        consentGranted = false;
    }
}
