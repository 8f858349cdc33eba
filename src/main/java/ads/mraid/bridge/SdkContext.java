package ads.mraid.bridge;

import android.content.Context;

/**
 * The application context the ad SDK works with; set when the SDK is registered.
 */
public class SdkContext {
    /**
     * Null until it is set. ConfigStore.getInstance reads it on its first call.
     */
    public static Context context;

    public static Context getContext() {
        return context;
    }
}
