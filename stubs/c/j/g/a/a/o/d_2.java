// Replaces the Cast Companion Library's TransientNetworkDisconnectionException under its minified name c.j.g.a.a.o.d_2.
// Plain stand-in: thrown when the connection to the cast device is briefly lost.
package c.j.g.a.a.o;

public class d_2 extends Exception {
    public d_2() {
    }

    public d_2(String message) {
        super(message);
    }
}
