// Replaces annimon Lightweight-Stream's Collectors.CollectorsImpl (private in the library): a
// collector made of a supplier, an accumulator and an optional finisher.
// Working replacement: the real com.annimon.stream.Stream.collect runs it.
package com.annimon.stream;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;
import com.annimon.stream.function.Supplier;

public final class CollectorsImpl<T, A, R> implements Collector<T, A, R> {
    private final Supplier<A> supplier;
    private final BiConsumer<A, T> accumulator;
    private final Function<A, R> finisher;

    public CollectorsImpl(Supplier<A> supplier, BiConsumer<A, T> accumulator, Function<A, R> finisher) {
        this.supplier = supplier;
        this.accumulator = accumulator;
        this.finisher = finisher;
    }

    @Override
    public Supplier<A> supplier() {
        return supplier;
    }

    @Override
    public BiConsumer<A, T> accumulator() {
        return accumulator;
    }

    /** The finisher; identity when none was given. */
    @Override
    @SuppressWarnings("unchecked")
    public Function<A, R> finisher() {
        return finisher != null ? finisher : value -> (R) value;
    }
}
