// Replaces the Cast Companion Library's OnFailedException under its minified name c.j.g.a.a.o.b_2.
// Plain stand-in: thrown when a cast operation failed.
package c.j.g.a.a.o;

public class b_2 extends Exception {
    public b_2() {
    }

    public b_2(String message) {
        super(message);
    }
}
