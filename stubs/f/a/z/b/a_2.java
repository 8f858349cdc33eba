// Replaces RxJava 2's io.reactivex.internal.functions.Functions under its minified name
// f.a.z.b.a_2. Working replacement: the fields are the real constants
// (b = EMPTY_RUNNABLE, d = emptyConsumer(), e = ON_ERROR_MISSING).
package f.a.z.b;

import io.reactivex.functions.Consumer;
import io.reactivex.internal.functions.Functions;

public final class a_2 {
    public static final Runnable b = Functions.EMPTY_RUNNABLE;
    public static final Consumer<Object> d = Functions.emptyConsumer();
    public static final Consumer<Throwable> e = Functions.ON_ERROR_MISSING;

    private a_2() {
    }
}
