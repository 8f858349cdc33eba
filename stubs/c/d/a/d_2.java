// Replaces annimon Lightweight-Stream's finisher of Collectors.groupingBy under the minified name
// c.d.a.d_2. Working replacement: applies the downstream finisher to every value of the map.
package c.d.a;

import com.annimon.stream.function.Function;

import java.util.Map;

public final class d_2<K, A, D> implements c.d.a.q.d_2<Map<K, A>, Map<K, D>> {
    private final Function<A, D> downstreamFinisher;

    public d_2(Function<A, D> downstreamFinisher) {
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
