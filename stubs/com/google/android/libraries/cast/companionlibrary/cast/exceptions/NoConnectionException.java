// Replaces the Cast Companion Library's NoConnectionException.
// Plain stand-in: thrown when there is no connection to a cast device.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class NoConnectionException extends Exception {
    public NoConnectionException() {
    }

    public NoConnectionException(String message) {
        super(message);
    }
}
