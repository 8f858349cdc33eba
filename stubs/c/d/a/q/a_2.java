// Replaces annimon Lightweight-Stream's function.BiConsumer under its minified name c.d.a.q.a_2.
// Working replacement: extends the real com.annimon.stream.function.BiConsumer.
package c.d.a.q;

public interface a_2<T, U> extends com.annimon.stream.function.BiConsumer<T, U> {
    void a(T t, U u);

    @Override
    default void accept(T t, U u) {
        a(t, u);
    }
}
