// Replaces Kotlin's kotlin.jvm.internal.Intrinsics under its minified name h.h.b.c_2.
// Working replacement (no Kotlin dependency): the null checks and equality the callers use.
package h.h.b;

public final class c_2 {
    private c_2() {
    }

    /** throwParameterIsNullException: a non-null parameter was null. */
    public static void a(String paramName) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: parameter " + paramName);
    }

    /** checkExpressionValueIsNotNull. */
    public static void a(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    /** areEqual. */
    public static boolean a(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
