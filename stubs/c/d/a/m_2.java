// Replaces annimon Lightweight-Stream's Optional under its minified name c.d.a.m_2.
// Working replacement: wraps a real com.annimon.stream.Optional (whose constructors are private).
package c.d.a;

import com.annimon.stream.Optional;

public final class m_2<T> {
    /** Optional.empty(). */
    public static final m_2<?> b = new m_2<>(Optional.empty());

    private final Optional<T> optional;

    /** Optional.of(value): a null value throws NullPointerException. */
    public m_2(T value) {
        this(Optional.of(value));
    }

    private m_2(Optional<T> optional) {
        this.optional = optional;
    }

    /** get(): throws NoSuchElementException when empty. */
    public T a() {
        return optional.get();
    }

    /** orElse(other). */
    public T a(T other) {
        return optional.orElse(other);
    }
}
