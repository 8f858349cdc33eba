// Replaces Kotlin's kotlin.collections.CollectionsKt (listOf) under its minified name h.g.a_2.
// Working replacement (no Kotlin dependency).
package h.g;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class a_2 {
    private a_2() {
    }

    /** listOf(vararg elements): a fixed-size list backed by the elements. */
    @SafeVarargs
    public static <T> List<T> a(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }
}
