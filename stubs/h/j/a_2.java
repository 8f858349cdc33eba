// Replaces Kotlin's kotlin.sequences.Sequence under its minified name h.j.a_2.
// Working replacement (no Kotlin dependency).
package h.j;

import java.util.Iterator;

public interface a_2<T> {
    Iterator<T> iterator();
}
