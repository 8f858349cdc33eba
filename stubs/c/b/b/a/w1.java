// Replaces Amazon Publisher Services' constants under its minified name c.b.b.a.w1.
// Plain stand-in: b is the bid host name; here it is this machine, as no bid server is used.
package c.b.b.a;

public final class w1 {
    public static String b = "127.0.0.1";

    private w1() {
    }
}
