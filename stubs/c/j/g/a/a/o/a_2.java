// Replaces the Cast Companion Library's NoConnectionException under its minified name c.j.g.a.a.o.a_2.
// Plain stand-in: thrown when there is no connection to a cast device.
package c.j.g.a.a.o;

public class a_2 extends Exception {
    public a_2() {
    }

    public a_2(String message) {
        super(message);
    }
}
