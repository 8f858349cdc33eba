// Replaces annimon Lightweight-Stream's function.Function under its minified name c.d.a.q.d_2.
// Working replacement: extends the real com.annimon.stream.function.Function.
package c.d.a.q;

public interface d_2<T, R> extends com.annimon.stream.function.Function<T, R> {
}
