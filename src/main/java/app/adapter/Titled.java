/*
 * Exposes a title string for an object.
 */
package app.adapter;

public interface Titled {
    String getTitle();
}
