// Replaces Amazon Publisher Services' DTBAdCallback.
// Plain stand-in: the outcome of a bid request; here always a(AdError) with NO_FILL.
package com.amazon.device.ads;

public interface DTBAdCallback {
    /** onSuccess */
    void a(DTBAdResponse response);

    /** onFailure */
    void a(AdError error);
}
