/*
 * Reads an audio file's tag details once, in the constructor; a null or missing path leaves every
 * field at its default of null or 0.
 */
package app.library.model;

import app.util.LogManager;

import prirelor.gmmp.audioengine.Tag;

import java.io.File;
import java.io.Serializable;

public class AudioFileInfo implements Serializable {
    public String  format;
    public String  artist;
    public String  album;
    public String  trackName;
    public int     trackNo;
    public int     discNumber;
    public int     bitrate;
    public int     sampleRate;

    public AudioFileInfo(String path) {
        if (path != null && new File(path).exists()) {
            try {
                Tag tag = new Tag(path);

                artist = tag.getArtist();
                tag.getAlbumArtist();
                album = tag.getAlbum();
                trackName = tag.getTrackName();
                trackNo = tag.getTrackNo();
                Integer disc = tag.getDiscNumber();
                // A missing disc number is stored as 0.
                discNumber = disc == null ? 0 : disc;
                bitrate = tag.getBitrate();
                sampleRate = tag.getSampleRate();
                tag.getGenre();
            }
            catch (Exception ex) {
                LogManager.logThrowable(ex, true);
            }
        }
    }
}
