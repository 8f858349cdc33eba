// Replaces Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics.
// Plain stand-in: crash reporting that records nothing outward (see CrashlyticsCore,
// CrashlyticsController and c.j.d.i.e.k.m_2).
package com.google.firebase.crashlytics;

import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;

public class FirebaseCrashlytics {
    private static FirebaseCrashlytics instance;

    /** The Crashlytics core. */
    public final CrashlyticsCore core = new CrashlyticsCore();

    private FirebaseCrashlytics() {
    }

    /**
     * Needs no FirebaseApp, unlike Firebase, whose getInstance throws without one.
     */
    public static synchronized FirebaseCrashlytics getInstance() {
        if (instance == null) {
            instance = new FirebaseCrashlytics();
        }
        return instance;
    }
}
