// Replaces Google Play services' com.google.android.gms.common.GooglePlayServicesRepairableException.
// Plain stand-in: Play services present but needing repair (never thrown here: they are absent).
package com.google.android.gms.common;

import android.content.Intent;

/**
 * Extends Exception, unlike the library's UserRecoverableException.
 */
public final class GooglePlayServicesRepairableException extends Exception {
    private final int connectionStatusCode;
    private final Intent intent;

    public GooglePlayServicesRepairableException(int connectionStatusCode, String message, Intent intent) {
        super(message);
        this.connectionStatusCode = connectionStatusCode;
        this.intent = intent;
    }
}
