// Replaces RxJava 2's io.reactivex.exceptions.CompositeException under its minified name f.a.w.a_2.
// Plain stand-in: the real class is final, so this is a separate RuntimeException holding the
// list of causes in field b (the member the project reads). Real CompositeExceptions thrown by
// RxJava are not instances of it.
package f.a.w;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public final class a_2 extends RuntimeException {
    // getExceptions
    public final List<Throwable> b;

    public a_2(Throwable... exceptions) {
        super(exceptions.length + " exceptions occurred.");
        b = Collections.unmodifiableList(new ArrayList<>(Arrays.asList(exceptions)));
    }
}
