// Replaces Kotlin's kotlin.collections.CollectionsKt (listOf).
// Working replacement (no Kotlin dependency).
package kotlin.collections;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class CollectionsKt {
    private CollectionsKt() {
    }

    /** A fixed-size list backed by the elements. */
    @SafeVarargs
    public static <T> List<T> listOf(T... elements) {
        return elements.length > 0 ? Arrays.asList(elements) : Collections.emptyList();
    }
}
