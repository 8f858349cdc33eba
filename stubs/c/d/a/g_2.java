// Replaces annimon Lightweight-Stream's HashMap supplier of Collectors.groupingBy under the
// minified name c.d.a.g_2. Working replacement.
package c.d.a;

import java.util.HashMap;
import java.util.Map;

public final class g_2<K, V> implements c.d.a.q.k_2<Map<K, V>> {
    @Override
    public Map<K, V> get() {
        return new HashMap<>();
    }
}
