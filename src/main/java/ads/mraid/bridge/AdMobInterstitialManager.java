/*
 * Building one creates an InterstitialHandler from the given context and event, then publishes the
 * new object in the static instance field, so the latest construction replaces earlier ones.
 */
package ads.mraid.bridge;

import android.content.Context;

import com.amazon.admob_adapter.APSAdMobCustomInterstitialEvent;

public class AdMobInterstitialManager {
    public InterstitialHandler interstitialHandler;
    public static AdMobInterstitialManager instance;
    public Context context;

    public AdMobInterstitialManager(Context context,APSAdMobCustomInterstitialEvent event) {
        this.context = context;
        interstitialHandler = new InterstitialHandler(context,event);
        instance = this;
    }
}
