// Replaces Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAdListener.
// Plain stand-in: the listener of a rewarded video ad; a load answers "no fill" through
// onRewardedVideoAdFailedToLoad.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
    void onRewardedVideoAdFailedToLoad(int errorCode);
}
