// Replaces RxJava 2's io.reactivex.BackpressureStrategy under its minified name f.a.a_2.
// Working replacement: the project only reads the LATEST constant, which is the real enum value.
package f.a;

import io.reactivex.BackpressureStrategy;

public final class a_2 {
    public static final BackpressureStrategy LATEST = BackpressureStrategy.LATEST;

    private a_2() {
    }
}
