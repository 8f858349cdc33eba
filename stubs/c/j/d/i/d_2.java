// Replaces Firebase's com.google.firebase.crashlytics.FirebaseCrashlytics under its minified name
// c.j.d.i.d_2.
// Plain stand-in: crash reporting that records nothing outward (see f0, t and m_2).
package c.j.d.i;

import c.j.d.i.e.k.f0;

public class d_2 {
    private static d_2 instance;

    /** The Crashlytics core. */
    public final f0 a = new f0();

    private d_2() {
    }

    /** getInstance */
    public static synchronized d_2 a() {
        if (instance == null) {
            instance = new d_2();
        }
        return instance;
    }
}
