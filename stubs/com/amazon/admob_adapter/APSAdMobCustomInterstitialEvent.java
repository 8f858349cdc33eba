// Replaces Amazon Publisher Services' AdMob adapter class
// com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent.
// Plain stand-in: the interstitial custom event the project's bridge is handed (never loads).
package com.amazon.admob_adapter;

public class APSAdMobCustomInterstitialEvent {
}
