// Replaces Amazon Publisher Services' DtbSharedPreferences under its minified name c.b.b.a.j2.
// Plain stand-in: a() is the stored bid host name, which is the default (w1.b) here.
package c.b.b.a;

public final class j2 {
    private static final j2 INSTANCE = new j2();

    private j2() {
    }

    /** getInstance */
    public static j2 e() {
        return INSTANCE;
    }

    /** The bid host name. */
    public String a() {
        return w1.b;
    }
}
