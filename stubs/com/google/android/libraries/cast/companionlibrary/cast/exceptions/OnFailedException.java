// Replaces the Cast Companion Library's OnFailedException.
// Plain stand-in: thrown when a cast operation failed.
package com.google.android.libraries.cast.companionlibrary.cast.exceptions;

public class OnFailedException extends Exception {
    public OnFailedException() {
    }

    public OnFailedException(String message) {
        super(message);
    }
}
