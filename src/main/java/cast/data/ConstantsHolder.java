/*
 * Declares an empty final class with no fields or methods.
 */
package cast.data;

public final class ConstantsHolder {
}
