// Replaces Firebase's com.google.firebase.FirebaseApp.
// Plain stand-in: Firebase is not served here; initializing makes the default app object and
// reaches no service.
package com.google.firebase;

import android.content.Context;

public class FirebaseApp {
    private static FirebaseApp defaultApp;

    private FirebaseApp() {
    }

    /** The default app, made on the first call. */
    public static synchronized FirebaseApp initializeApp(Context context) {
        if (defaultApp == null) {
            defaultApp = new FirebaseApp();
        }
        return defaultApp;
    }
}
