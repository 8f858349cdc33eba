// Replaces Amazon Publisher Services' DTBAdCallback.
// Plain stand-in: the outcome of a bid request; here always onFailure with NO_FILL.
package com.amazon.device.ads;

public interface DTBAdCallback {
    void onSuccess(DTBAdResponse response);

    void onFailure(AdError error);
}
