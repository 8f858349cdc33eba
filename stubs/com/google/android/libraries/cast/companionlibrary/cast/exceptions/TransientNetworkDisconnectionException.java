// Replaces the Cast Companion Library's TransientNetworkDisconnectionException.
// Plain stand-in: thrown when the connection to the cast device is briefly lost.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class TransientNetworkDisconnectionException extends Exception {
    public TransientNetworkDisconnectionException() {
    }

    public TransientNetworkDisconnectionException(String message) {
        super(message);
    }
}
