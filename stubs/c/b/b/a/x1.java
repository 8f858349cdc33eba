// Replaces Amazon Publisher Services' DtbDebugProperties under its minified name c.b.b.a.x1.
// Plain stand-in: no debug overrides are set, so each host is returned as given.
package c.b.b.a;

public final class x1 {
    private x1() {
    }

    /** The bid host to use for the given one. */
    public static String a(String host) {
        return host;
    }

    /** The video bid host to use for the given one. */
    public static String c(String host) {
        return host;
    }
}
