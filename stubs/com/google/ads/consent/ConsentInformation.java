// Replaces Google's Consent SDK com.google.ads.consent.ConsentInformation.
// Plain stand-in: the consent server cannot be reached from this machine, so an update request
// fails through onFailedToUpdateConsentInfo (on the main thread, as the SDK answers) and the
// stored information keeps the SDK's defaults: not known to be in the EEA, no ad providers,
// UNKNOWN consent. It grants no consent by itself.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    private boolean requestLocationInEeaOrUnknown;
    private List<AdProvider> adProviders = new ArrayList<>();

    private ConsentInformation() {
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) {
            instance = new ConsentInformation();
        }
        return instance;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, ConsentInfoUpdateListener listener) {
        // Ignores publisherIds and always fails, unlike the SDK, which asks the server.
        new Handler(Looper.getMainLooper()).post(() -> listener.onFailedToUpdateConsentInfo(
                "Could not reach the consent server."));
    }

    public synchronized boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public synchronized List<AdProvider> getAdProviders() {
        return Collections.unmodifiableList(adProviders);
    }
}
