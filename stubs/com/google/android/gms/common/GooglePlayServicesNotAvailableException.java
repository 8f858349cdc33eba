// Replaces Google Play services' com.google.android.gms.common.GooglePlayServicesNotAvailableException.
// Plain stand-in: thrown where the library needs Play services, which this machine lacks.
package com.google.android.gms.common;

public final class GooglePlayServicesNotAvailableException extends Exception {
    public final int errorCode;

    public GooglePlayServicesNotAvailableException(int errorCode) {
        this.errorCode = errorCode;
    }
}
