/*
 * Holds no state or behaviour and has only a public no-argument constructor.
 */
package cast.data;

public final class Placeholder {
    public Placeholder() {
    }
}
