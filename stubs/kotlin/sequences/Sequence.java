// Replaces Kotlin's kotlin.sequences.Sequence.
// Working replacement (no Kotlin dependency).
package kotlin.sequences;

import java.util.Iterator;

public interface Sequence<T> {
    Iterator<T> iterator();
}
