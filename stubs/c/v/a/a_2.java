// Replaces LeakCanary's com.squareup.leakcanary.RefWatcher (minified c.v.a.a_2), as in the
// no-op build the app ships (leakcanary-android-no-op). Plain stand-in: a = RefWatcher.DISABLED,
// which watches nothing.
package c.v.a;

public final class a_2 {
    // DISABLED
    public static final a_2 a = new a_2();

    private a_2() {
    }
}
