/*
 * Marker interface with no members, the type of PlaybackServices.backendHolder.
 */
package app.audio.engine;

public interface StateBackend {
}
