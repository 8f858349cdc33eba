// Replaces Amazon Publisher Services' AdError.
// Plain stand-in: an error code (a) with its message.
package com.amazon.device.ads;

public class AdError {
    /** The error code. */
    public final ErrorCode a;
    /**
     * No getMessage() here, unlike the SDK.
     */
    private final String message;

    public AdError(ErrorCode code, String message) {
        this.a = code;
        this.message = message;
    }

    public enum ErrorCode {
        NO_ERROR, NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR
    }
}
