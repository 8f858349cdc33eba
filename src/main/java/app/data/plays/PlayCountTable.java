package app.data.plays;

import android.net.Uri;

/**
 * The app's play-count table, served by PlayCountContentProvider: one row per song, keyed by the
 * song's media-store id.
 */
public class PlayCountTable {
    public static final String AUTHORITY = "music.musica.musicplayer.play_count.contentprovider";
    public static final String TABLE_NAME = "play_count";
    /**
     * Holds the song's media-store id, which getPlayCount matches on.
     */
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_PLAY_COUNT = "play_count";
    /**
     * Stored alongside the count for each song.
     */
    public static final String COLUMN_TIME_PLAYED = "time_played";

    public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
}
