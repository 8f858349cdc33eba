// Replaces annimon Lightweight-Stream's operator.ObjDistinct under its minified name c.d.a.t.f_2.
// Working replacement: hands on to a real com.annimon.stream.operator.ObjDistinct.
package c.d.a.t;

import com.annimon.stream.operator.ObjDistinct;

import java.util.Iterator;

public class f_2<T> extends c.d.a.s.c_2<T> {
    private final ObjDistinct<T> distinct;

    public f_2(Iterator<? extends T> iterator) {
        distinct = new ObjDistinct<>(iterator);
    }

    @Override
    public boolean hasNext() {
        return distinct.hasNext();
    }

    @Override
    public T nextIteration() {
        return distinct.next();
    }
}
