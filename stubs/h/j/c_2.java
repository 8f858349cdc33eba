// Replaces Kotlin's kotlin.sequences.TransformingSequence under its minified name h.j.c_2.
// Working replacement (no Kotlin dependency): maps each element of a sequence lazily.
package h.j;

import java.util.Iterator;
import java.util.function.Function;

public final class c_2<T, R> implements a_2<R> {
    private final a_2<T> sequence;
    private final Function<? super T, ? extends R> transformer;

    public c_2(a_2<T> sequence, Function<? super T, ? extends R> transformer) {
        this.sequence = sequence;
        this.transformer = transformer;
    }

    @Override
    public Iterator<R> iterator() {
        Iterator<T> source = sequence.iterator();
        return new Iterator<R>() {
            @Override
            public boolean hasNext() {
                return source.hasNext();
            }

            @Override
            public R next() {
                return transformer.apply(source.next());
            }
        };
    }
}
