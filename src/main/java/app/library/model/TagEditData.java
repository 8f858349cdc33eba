/*
 * Carries editable tag values for one audio file. The constructor copies each readable field out
 * of a Tag as text; callers then set values and the matching write flags. writeToFile pushes only
 * the flagged fields back, saves, and re-reads the file to confirm the track name. Each field is
 * handled on its own, so an unsupported or failing field is skipped without affecting the rest.
 */
package app.library.model;

import android.os.NetworkOnMainThreadException;

import prirelor.gmmp.audioengine.Tag;

import java.util.Objects;

public class TagEditData {
    public String filePath;
    public String coverArtPath;

    public boolean writeTrackName;
    public boolean writeAlbum;
    public boolean writeArtist;
    public boolean writeAlbumArtist;
    public boolean writeGenre;
    public boolean writeYear;
    public boolean writeTrackNo;
    public boolean writeBitrate;
    public boolean writeDiscNumber;
    public boolean writeSampleRate;
    public boolean writeLyrics;
    public boolean writeComment;
    // Set by TagWriteTask for grouping and composer; like bitrate and sample rate, not written.
    public boolean writeGrouping;
    public boolean writeComposer;

    public String trackName;
    public String album;
    public String artist;
    public String albumArtist;
    public String genre;
    public String year;
    public String trackNo;
    public String discNumber;
    public String lyrics;
    public String comment;
    public String grouping;
    public String composer;

    /**
     * Only UnsupportedOperationException is caught per field, leaving that field null; any other
     * exception from the Tag escapes the constructor.
     */
    public TagEditData(Tag tag) {
        try {
            trackName = tag.getTrackName();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            album = tag.getAlbum();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            artist = tag.getArtist();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            albumArtist = tag.getAlbumArtist();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            genre = tag.getGenre();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            // Numeric tags are held as text for editing, so a year of 1999 becomes "1999".
            year = String.valueOf(tag.getYear());
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            trackNo = String.valueOf(tag.getTrackNo());
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            discNumber = String.valueOf(tag.getDiscNumber());
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            lyrics = tag.getLyrics();
        }
        catch (UnsupportedOperationException ignored) {}

        try {
            comment = tag.getComment();
        }
        catch (UnsupportedOperationException ignored) {}

    }

    /**
     * Returns without saving or checking when tag is null.
     */
    public void writeToFile(Tag tag, String filePath) {

        if (tag == null) { return; }

        if (writeTrackName) {
            try {
                tag.setTrackName(trackName);
            }
            catch (Exception ignored) {}
        }

        if (writeAlbum) {
            try {
                tag.setAlbum(album);
            }
            catch (Exception ignored) {}
        }

        if (writeArtist) {
            try {
                tag.setArtist(artist);
            }
            catch (Exception ignored) {}
        }

        if (writeAlbumArtist) {
            try {
                tag.setAlbumArtist(albumArtist);
            }
            catch (Exception ignored) {}
        }

        if (writeGenre) {
            try {
                tag.setGenre(genre);
            }
            catch (Exception ignored) {}
        }

        // Integer.valueOf throws on null or non-numeric text and the catch swallows it, so year
        // "1999" is written as 1999 while "abc" or null leaves the stored year untouched.
        if (writeYear) {
            try {
                tag.setYear(Integer.valueOf(year));
            }
            catch (Exception ignored) {}
        }

        if (writeTrackNo) {
            try {
                tag.setTrackNo(Integer.valueOf(trackNo));
            }
            catch (Exception ignored) {}
        }

        if (writeDiscNumber) {
            try {
                tag.setDiscNumber(Integer.valueOf(discNumber));
            }
            catch (Exception ignored) {}
        }

        if (writeLyrics) {
            try {
                tag.setLyrics(lyrics);
            }
            catch (Exception ignored) {}
        }

        if (writeComment) {
            try {
                tag.setComment(comment);
            }
            catch (Exception ignored) {}
        }

        // save is outside any try, so its exceptions reach the caller and skip the check below.
        // The re-read opens the filePath parameter, not the field, and compares its track name
        // with trackName whether or not writeTrackName is set.
        tag.save();

        // get a fresh copy to check that changes persisted
        Tag tmpTag = new Tag(filePath);

        // signals that the saved track name did not persist
        if (!Objects.equals(tmpTag.getTrackName(), trackName)) {
            // This exception type is used only as a signal to callers that the track name was not
            // persisted.
            throw new NetworkOnMainThreadException();
        }
    }

    /**
     * Bitrate and sample rate count as pending here even though writeToFile never writes them.
     */
    public boolean hasPendingChanges() {
        // True when any of the twelve listed flags is set; writeGrouping and writeComposer do not
        // count.
        return writeTrackName || writeAlbum || writeArtist || writeAlbumArtist || writeGenre || writeYear || writeTrackNo
                || writeBitrate || writeDiscNumber || writeSampleRate || writeLyrics || writeComment;
    }
}
