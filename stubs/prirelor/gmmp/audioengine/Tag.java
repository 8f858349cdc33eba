// Replaces the native tag reader/writer of prirelor.gmmp.audioengine (a JNI library that can't be
// had here). Working replacement: reads and writes the file's tags and audio header with
// jaudiotagger.
package prirelor.gmmp.audioengine;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.audio.AudioHeader;
import org.jaudiotagger.audio.mp4.EncoderType;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.images.Artwork;

import java.io.File;

public class Tag {
    private final AudioFile file;
    private final org.jaudiotagger.tag.Tag tag;

    /**
     * Reads the file's tags; an unreadable file throws IllegalArgumentException.
     */
    public Tag(String path) {
        try {
            file = AudioFileIO.read(new File(path));
            tag = file.getTagOrCreateAndSetDefault();
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't read the tags of " + path, e);
        }
    }

    /**
     * 1 when the file's audio is Apple Lossless (ALAC), 0 for any other codec or an unreadable
     * file.
     */
    public static int getAudioCodec(String path) {
        try {
            AudioFile file = AudioFileIO.read(new File(path));
            AudioHeader header = file.getAudioHeader();
            if (header != null && EncoderType.APPLE_LOSSLESS.getDescription().equals(header.getEncodingType())) {
                return 1;
            }
        } catch (Exception e) {
            // not a file jaudiotagger can read: treated as not ALAC
        }
        return 0;
    }

    /** The field's first value; "" when the file has none. */
    private String get(FieldKey key) {
        try {
            String value = tag.getFirst(key);
            return value != null ? value : "";
        } catch (RuntimeException e) {
            return "";
        }
    }

    private void set(FieldKey key, String value) {
        try {
            if (value == null || value.isEmpty()) {
                tag.deleteField(key);
            } else {
                tag.setField(key, value);
            }
        } catch (Exception e) {
            throw new IllegalArgumentException("Can't set " + key, e);
        }
    }

    /** The leading number of a field such as "3/12" or "2001-05-04"; null when there is none. */
    private Integer number(FieldKey key) {
        String value = get(key).trim();
        int end = 0;
        while (end < value.length() && Character.isDigit(value.charAt(end))) {
            end++;
        }
        return end == 0 ? null : Integer.valueOf(value.substring(0, end));
    }

    public String getTrackName() {
        return get(FieldKey.TITLE);
    }

    public void setTrackName(String value) {
        set(FieldKey.TITLE, value);
    }

    public String getArtist() {
        return get(FieldKey.ARTIST);
    }

    public void setArtist(String value) {
        set(FieldKey.ARTIST, value);
    }

    public String getAlbum() {
        return get(FieldKey.ALBUM);
    }

    public void setAlbum(String value) {
        set(FieldKey.ALBUM, value);
    }

    public String getAlbumArtist() {
        return get(FieldKey.ALBUM_ARTIST);
    }

    public void setAlbumArtist(String value) {
        set(FieldKey.ALBUM_ARTIST, value);
    }

    public String getGenre() {
        return get(FieldKey.GENRE);
    }

    public void setGenre(String value) {
        set(FieldKey.GENRE, value);
    }

    public String getComment() {
        return get(FieldKey.COMMENT);
    }

    public void setComment(String value) {
        set(FieldKey.COMMENT, value);
    }

    public String getLyrics() {
        return get(FieldKey.LYRICS);
    }

    public void setLyrics(String value) {
        set(FieldKey.LYRICS, value);
    }

    /** 0 when the file has no year. */
    public int getYear() {
        Integer year = number(FieldKey.YEAR);
        return year != null ? year : 0;
    }

    public void setYear(Integer year) {
        set(FieldKey.YEAR, year != null ? String.valueOf(year) : null);
    }

    /** 0 when the file has no track number. */
    public int getTrackNo() {
        Integer track = number(FieldKey.TRACK);
        return track != null ? track : 0;
    }

    public void setTrackNo(Integer track) {
        set(FieldKey.TRACK, track != null ? String.valueOf(track) : null);
    }

    /** null when the file has no disc number. */
    public Integer getDiscNumber() {
        return number(FieldKey.DISC_NO);
    }

    public void setDiscNumber(Integer disc) {
        set(FieldKey.DISC_NO, disc != null ? String.valueOf(disc) : null);
    }

    /** In kbit/s. */
    public int getBitrate() {
        AudioHeader header = file.getAudioHeader();
        return header != null ? (int) header.getBitRateAsNumber() : 0;
    }

    /** In Hz. */
    public int getSampleRate() {
        AudioHeader header = file.getAudioHeader();
        return header != null ? header.getSampleRateAsNumber() : 0;
    }

    public boolean hasAlbumArt() {
        return tag.getFirstArtwork() != null;
    }

    /** The first embedded picture's bytes, or null. */
    public byte[] getAlbumArtRaw() {
        Artwork artwork = tag.getFirstArtwork();
        return artwork != null ? artwork.getBinaryData() : null;
    }

    /** Writes the changed tags to the file. */
    public void save() {
        try {
            file.commit();
        } catch (Exception e) {
            throw new IllegalStateException("Can't write the tags", e);
        }
    }
}
