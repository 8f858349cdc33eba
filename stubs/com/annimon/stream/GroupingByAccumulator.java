// Replaces the accumulator of annimon Lightweight-Stream's Collectors.groupingBy (an anonymous
// class in the library). Working replacement: puts each element into the downstream container of
// its key.
package com.annimon.stream;

import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Function;

import java.util.Map;

public final class GroupingByAccumulator<T, K, A> implements BiConsumer<Map<K, A>, T> {
    private final Function<? super T, ? extends K> classifier;
    private final Collector<? super T, A, ?> downstream;

    public GroupingByAccumulator(Function<? super T, ? extends K> classifier, Collector<? super T, A, ?> downstream) {
        this.classifier = classifier;
        this.downstream = downstream;
    }

    @Override
    public void accept(Map<K, A> map, T t) {
        K key = classifier.apply(t);
        if (key == null) {
            throw new NullPointerException("element cannot be mapped to a null key");
        }
        A container = map.get(key);
        if (container == null) {
            container = downstream.supplier().get();
            map.put(key, container);
        }
        downstream.accumulator().accept(container, t);
    }
}
