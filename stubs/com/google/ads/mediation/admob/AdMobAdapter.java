// Replaces Google Mobile Ads' com.google.ads.mediation.admob.AdMobAdapter.
// Plain stand-in: the project names only the class, as the key of its network extras.
package com.google.ads.mediation.admob;

public final class AdMobAdapter {
}
