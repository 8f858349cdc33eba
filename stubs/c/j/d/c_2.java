// Replaces Firebase's com.google.firebase.FirebaseApp under its minified name c.j.d.c_2.
// Plain stand-in: Firebase is not served here; initializing makes the default app object and
// reaches no service.
package c.j.d;

import android.content.Context;

public class c_2 {
    private static c_2 defaultApp;

    private c_2() {
    }

    /** initializeApp: the default app, made on the first call. */
    public static synchronized c_2 a(Context context) {
        if (defaultApp == null) {
            defaultApp = new c_2();
        }
        return defaultApp;
    }
}
