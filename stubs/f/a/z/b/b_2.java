// Replaces RxJava 2's io.reactivex.internal.functions.ObjectHelper under its minified name
// f.a.z.b.b_2. Working replacement: hands on to the real ObjectHelper.
package f.a.z.b;

import io.reactivex.internal.functions.ObjectHelper;

public final class b_2 {
    private b_2() {
    }

    // requireNonNull
    public static <T> T a(T object, String message) {
        return ObjectHelper.requireNonNull(object, message);
    }

    // verifyPositive
    public static int a(int value, String paramName) {
        return ObjectHelper.verifyPositive(value, paramName);
    }
}
