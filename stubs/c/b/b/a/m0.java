// Replaces Amazon Publisher Services' AdError under its minified name c.b.b.a.m0.
// Plain stand-in: an error code (a) with its message.
package c.b.b.a;

public class m0 {
    /** The error code. */
    public final a_2 a;
    private final String message;

    public m0(a_2 code, String message) {
        this.a = code;
        this.message = message;
    }

    /** AdError.ErrorCode */
    public enum a_2 {
        NO_ERROR, NETWORK_ERROR, NETWORK_TIMEOUT, NO_FILL, INTERNAL_ERROR, REQUEST_ERROR
    }
}
