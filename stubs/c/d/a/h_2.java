// Replaces annimon Lightweight-Stream's identity cast finisher (Collectors.castIdentity) under the
// minified name c.d.a.h_2. Working replacement.
package c.d.a;

public final class h_2<A, R> implements c.d.a.q.d_2<A, R> {
    @Override
    @SuppressWarnings("unchecked")
    public R apply(A value) {
        return (R) value;
    }
}
