// Replaces Firebase Crashlytics' internal Logger.
// Plain stand-in: writes to the device log only.
package com.google.firebase.crashlytics.internal;

import android.util.Log;

public class Logger {
    /** The shared logger. */
    public static final Logger DEFAULT_LOGGER = new Logger();

    /** Logs a warning. */
    public void w(String message) {
        Log.w("FirebaseCrashlytics", message);
    }
}
