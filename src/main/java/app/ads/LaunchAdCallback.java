/*
 * Ends the splash launch ad and hands control back to the splash screen. When the ad is closed, or
 * it fails to show, the callback asks the SplashActivity to open the main screen, passing along
 * the startup Stopwatch.
 */
package app.ads;

import app.util.AppContext;
import app.util.LogTags;
import app.util.Stopwatch;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.FullScreenContentCallback;

public class LaunchAdCallback extends FullScreenContentCallback {
    public final SplashActivity activity;
    public final Stopwatch tracker;

    public LaunchAdCallback(SplashActivity splashActivity, Stopwatch stopwatch) {
        activity = splashActivity;
        tracker = stopwatch;
    }

    @Override
    public void onAdDismissedFullScreenContent() {
        LogTags.AA();
        // the ad has closed: on to the main screen, as when it cannot show
        onAdFailedToShowFullScreenContent(null);
    }

    @Override
    public void onAdFailedToShowFullScreenContent(AdError adError) {
        LogTags.AA();
        // Posted with a 20 ms delay on the main handler, so launchMain runs after this callback
        // has returned.
        AppContext.mainHandler.postDelayed(new Runnable() {
            public void run() {
                activity.launchMain(tracker);
            }
        }, 20L);
    }

    @Override
    public void onAdShowedFullScreenContent() {
        LogTags.AA();
    }
}
