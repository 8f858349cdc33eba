// Replaces Amazon Publisher Services' AdMob adapter class
// com.amazon.admob_adapter.APSAdMobCustomBannerEvent.
// Plain stand-in: the project names only the class, as the key of its custom-event extras.
package com.amazon.admob_adapter;

public final class APSAdMobCustomBannerEvent {
}
