// Replaces annimon Lightweight-Stream's function.BiFunction under its minified name c.d.a.q.b_2.
// Working replacement: extends the real com.annimon.stream.function.BiFunction.
package c.d.a.q;

public interface b_2<T, U, R> extends com.annimon.stream.function.BiFunction<T, U, R> {
}
