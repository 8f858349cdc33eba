// Replaces Google Play services' com.google.android.gms.common.ConnectionResult.
// Plain stand-in: the outcome of a connection attempt, by error code.
package com.google.android.gms.common;

/**
 * errorCode has no getter, unlike the library's getErrorCode().
 */
public final class ConnectionResult {
    public static final int SERVICE_MISSING = 1;

    private final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
