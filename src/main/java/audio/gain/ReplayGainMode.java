/*
 * Replay gain choices: off, prefer album gain, or prefer track gain.
 */
package audio.gain;

public enum ReplayGainMode {
    Off,
    PREFER_ALBUM,
    PREFER_TRACK
}
