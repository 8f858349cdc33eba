/*
 * Checked exception thrown by getMediaSessionId when no status is held.
 */
package cast.media.channel;

public final class NoStatusException extends Exception {
}
