/*
 * Callbacks for an ad view's lifecycle events, each receiving the View the event concerns.
 */
package ads.mraid.bridge;

import android.view.View;

public interface AdEventListener {
    void onAdLoaded(View view);

    void onAdFailed(View view);

    void onImpressionFired(View view);

    void onAdClosed(View view);

    void onAdOpen(View view);

    void onAdClicked(View view);

    void onAdLeftApplication(View view);
}
