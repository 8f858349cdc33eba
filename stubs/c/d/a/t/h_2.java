// Replaces annimon Lightweight-Stream's operator.ObjFlatMap under its minified name c.d.a.t.h_2.
// Working replacement: hands on to a real com.annimon.stream.operator.ObjFlatMap; the mapper
// returns the minified stream c.d.a.p, whose iterator is fed to a real Stream.
package c.d.a.t;

import c.d.a.p;
import com.annimon.stream.Stream;
import com.annimon.stream.function.Function;
import com.annimon.stream.operator.ObjFlatMap;

import java.util.Iterator;

public class h_2<T, R> extends c.d.a.s.c_2<R> {
    private final ObjFlatMap<T, R> flatMap;

    public h_2(Iterator<? extends T> iterator, Function<? super T, ? extends p<? extends R>> mapper) {
        flatMap = new ObjFlatMap<T, R>(iterator, value -> {
            p<? extends R> stream = mapper.apply(value);
            return stream == null ? null : Stream.of(stream.b);
        });
    }

    @Override
    public boolean hasNext() {
        return flatMap.hasNext();
    }

    @Override
    public R nextIteration() {
        return flatMap.next();
    }
}
