// Replaces Google Mobile Ads' com.google.android.gms.ads.reward.RewardedVideoAd.
// Plain stand-in: the rewarded video ad instance (NoFill); it is never loaded.
package com.google.android.gms.ads.reward;

import android.content.Context;

public interface RewardedVideoAd {
    void setRewardedVideoAdListener(RewardedVideoAdListener listener);

    void pause(Context context);

    void resume(Context context);

    void destroy(Context context);

    /** The instance MobileAds hands out: nothing to pause, resume or destroy, as no ad ever loads. */
    final class NoFill implements RewardedVideoAd {
        private RewardedVideoAdListener listener;

        @Override
        public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
            this.listener = listener;
        }

        @Override
        public void pause(Context context) {
        }

        @Override
        public void resume(Context context) {
        }

        @Override
        public void destroy(Context context) {
            // Only clears the listener, which nothing here ever calls.
            listener = null;
        }
    }
}
