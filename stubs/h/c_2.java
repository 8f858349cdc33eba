// Replaces Kotlin's kotlin.Pair under its minified name h.c_2.
// Working replacement (no Kotlin dependency).
package h;

public final class c_2<A, B> {
    /** first */
    public final A b;
    /** second */
    public final B c;

    public c_2(A first, B second) {
        this.b = first;
        this.c = second;
    }

    @Override
    public String toString() {
        return "(" + b + ", " + c + ")";
    }
}
