// Replaces annimon Lightweight-Stream's iterator.LazyIterator under its minified name c.d.a.s.b_2.
// Working replacement: extends the real com.annimon.stream.iterator.LazyIterator.
package c.d.a.s;

import com.annimon.stream.iterator.LazyIterator;

public class b_2<T> extends LazyIterator<T> {
    public b_2(Iterable<? extends T> iterable) {
        super(iterable);
    }
}
