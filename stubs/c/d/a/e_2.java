// Replaces annimon Lightweight-Stream's accumulator of Collectors.groupingBy under the minified
// name c.d.a.e_2. Working replacement: puts each element into the downstream container of its key.
package c.d.a;

import c.d.a.q.d_2;

import java.util.Map;

public final class e_2<T, K, A> implements c.d.a.q.a_2<Map<K, A>, T> {
    private final d_2<? super T, ? extends K> classifier;
    private final com.annimon.stream.Collector<? super T, A, ?> downstream;

    public e_2(d_2<? super T, ? extends K> classifier, com.annimon.stream.Collector<? super T, A, ?> downstream) {
        this.classifier = classifier;
        this.downstream = downstream;
    }

    @Override
    public void a(Map<K, A> map, T t) {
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
