// Replaces annimon Lightweight-Stream's function.Predicate under its minified name c.d.a.q.j_2.
// Working replacement: extends the real com.annimon.stream.function.Predicate.
package c.d.a.q;

public interface j_2<T> extends com.annimon.stream.function.Predicate<T> {
}
