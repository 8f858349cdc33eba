// Replaces Facebook Audience Network's com.facebook.ads.AudienceNetworkAds.
// Plain stand-in: initializing reaches no server.
package com.facebook.ads;

import android.content.Context;

public final class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }
}
