// Replaces annimon Lightweight-Stream's operator.ObjFilter under its minified name c.d.a.t.g_2.
// Working replacement: hands on to a real com.annimon.stream.operator.ObjFilter.
package c.d.a.t;

import com.annimon.stream.function.Predicate;
import com.annimon.stream.operator.ObjFilter;

import java.util.Iterator;

public class g_2<T> extends c.d.a.s.c_2<T> {
    private final ObjFilter<T> filter;

    public g_2(Iterator<? extends T> iterator, Predicate<? super T> predicate) {
        filter = new ObjFilter<>(iterator, predicate);
    }

    @Override
    public boolean hasNext() {
        return filter.hasNext();
    }

    @Override
    public T nextIteration() {
        return filter.next();
    }
}
