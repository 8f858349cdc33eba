// Replaces the finisher of annimon Lightweight-Stream's Collectors.groupingBy (an anonymous class
// in the library). Working replacement: applies the downstream finisher to every value of the map.
package com.annimon.stream;

import com.annimon.stream.function.Function;

import java.util.Map;

public final class GroupingByFinisher<K, A, D> implements Function<Map<K, A>, Map<K, D>> {
    private final Function<A, D> downstreamFinisher;

    public GroupingByFinisher(Function<A, D> downstreamFinisher) {
        this.downstreamFinisher = downstreamFinisher;
    }

    @Override
    @SuppressWarnings("unchecked")
    public Map<K, D> apply(Map<K, A> map) {
        for (Map.Entry<K, A> entry : map.entrySet()) {
            entry.setValue((A) downstreamFinisher.apply(entry.getValue()));
        }
        return (Map<K, D>) (Map<K, ?>) map;
    }
}
