// Replaces Kotlin's kotlin.jvm.internal.Intrinsics.
// Working replacement (no Kotlin dependency): the null checks and equality the callers use.
package kotlin.jvm.internal;

public final class Intrinsics {
    private Intrinsics() {
    }

    /** A non-null parameter was null. */
    public static void throwParameterIsNullException(String paramName) {
        throw new IllegalArgumentException("Parameter specified as non-null is null: parameter " + paramName);
    }

    public static void checkExpressionValueIsNotNull(Object value, String expression) {
        if (value == null) {
            throw new IllegalStateException(expression + " must not be null");
        }
    }

    public static boolean areEqual(Object first, Object second) {
        return first == null ? second == null : first.equals(second);
    }
}
