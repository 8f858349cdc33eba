/*
 * An empty class with no fields, methods or behavior.
 */
package app.media.browse;

public class Placeholder {
}
