// Replaces Google's Consent SDK com.google.ads.consent.AdProvider.
// Plain stand-in: an ad technology provider as the consent server lists it (none is listed here).
package com.google.ads.consent;

public class AdProvider {
    private final String id;

    public AdProvider(String id) {
        this.id = id;
    }

    public String getId() {
        return id;
    }
}
