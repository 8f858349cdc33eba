// Replaces Kotlin's kotlin.sequences.TransformingSequence.
// Working replacement (no Kotlin dependency): maps each element of a sequence lazily.
package kotlin.sequences;

import java.util.Iterator;
import java.util.function.Function;

public final class TransformingSequence<T, R> implements Sequence<R> {
    private final Sequence<T> sequence;
    private final Function<? super T, ? extends R> transformer;

    public TransformingSequence(Sequence<T> sequence, Function<? super T, ? extends R> transformer) {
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
