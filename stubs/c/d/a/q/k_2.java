// Replaces annimon Lightweight-Stream's function.Supplier under its minified name c.d.a.q.k_2.
// Working replacement: extends the real com.annimon.stream.function.Supplier.
package c.d.a.q;

public interface k_2<T> extends com.annimon.stream.function.Supplier<T> {
}
