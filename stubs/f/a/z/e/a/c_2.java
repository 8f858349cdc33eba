// Replaces RxJava 2's io.reactivex.internal.operators.completable.CompletableEmpty under its
// minified name f.a.z.e.a.c_2. Working replacement: a = the real CompletableEmpty.INSTANCE.
package f.a.z.e.a;

import f.a.b_2;

import io.reactivex.internal.operators.completable.CompletableEmpty;

public final class c_2 {
    // INSTANCE
    public static final b_2 a = b_2.of(CompletableEmpty.INSTANCE);

    private c_2() {
    }
}
