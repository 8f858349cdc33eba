/*
 * Selects the playback output: a cast receiver or the local device.
 */
package app.audio.engine;

public enum OutputType {
    ChromeCast,
    Local
}
