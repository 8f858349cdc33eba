// Replaces Amazon Publisher Services' DTBAdRequest (ad loader).
// Plain stand-in: every bid request answers NO_FILL to its callback on the main thread; no bid
// server is reached. Before answering it gathers the device data a bid request carries, off the
// main thread as the SDK does, through the project's copy of the SDK's bridge
// (ads.mraid.bridge.AdvertisingIdHelper, OrientationUtil), once AdRegistration has a context.
package com.amazon.device.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class DTBAdRequest {
    /** The slot group to bid for, by name. */
    public String o;
    private final List<DTBAdSize> sizes = new ArrayList<>();

    public void setSizes(DTBAdSize... sizes) {
        this.sizes.clear();
        this.sizes.addAll(Arrays.asList(sizes));
    }

    public void loadAd(DTBAdCallback callback) {
        noFill(callback);
    }

    /** Bids for the slot group o. */
    public void loadSmartBanner(DTBAdCallback callback) {
        noFill(callback);
    }

    /**
     * Never bids: every load answers NO_FILL, where the SDK asks its server for a bid.
     */
    private static void noFill(DTBAdCallback callback) {
        new Thread(() -> {
            try {
                if (ads.mraid.bridge.SdkContext.context != null) {
                    new ads.mraid.bridge.AdvertisingIdHelper();
                    ads.mraid.bridge.OrientationUtil.getOrientation();
                }
            } catch (RuntimeException e) {
                ads.mraid.bridge.Logger.error("bid request data: " + e);
            }
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(new AdError(AdError.ErrorCode.NO_FILL, "No fill")));
        }, "DTB request").start();
    }
}
