// Replaces annimon Lightweight-Stream's function.Consumer under its minified name c.d.a.q.c_2.
// Working replacement: extends the real com.annimon.stream.function.Consumer.
package c.d.a.q;

public interface c_2<T> extends com.annimon.stream.function.Consumer<T> {
    void a(T t);

    @Override
    default void accept(T t) {
        a(t);
    }
}
