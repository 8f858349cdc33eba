package ads.mraid.bridge;

import android.content.Context;

import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;

/**
 * Holds an interstitial custom event with the context it shows in.
 */
public class InterstitialHandler {
    /**
     * The context and the event are paired once at construction and never change.
     */
    public final Context context;
    public final APSAdMobCustomInterstitialEvent event;

    public InterstitialHandler(Context context, APSAdMobCustomInterstitialEvent event) {
        this.context = context;
        this.event = event;
    }
}
