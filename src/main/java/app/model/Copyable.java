/*
 * Marker interface that adds a type parameter to Cloneable and declares nothing more.
 */
package app.model;

public interface Copyable<T> extends Cloneable {
}
