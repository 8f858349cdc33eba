package app.data.artwork;

import android.net.Uri;

/**
 * The app's table of artwork chosen by the user, served by CustomArtworkContentProvider: one row
 * per artwork key with the kind of source and the picked file.
 */
public class CustomArtworkTable {
    public static final String AUTHORITY = "music.musica.musicplayer.custom_artwork.contentprovider";
    public static final String TABLE_NAME = "custom_artwork";
    public static final String COLUMN_ID = "_id";
    public static final String COLUMN_KEY = "_key";
    public static final String COLUMN_TYPE = "type";
    /**
     * The picked file's path, stored under the "_data" name.
     */
    public static final String COLUMN_PATH = "_data";

    /**
     * The content URI of the whole table, used for resolver queries.
     */
    public static final Uri URI = Uri.parse("content://" + AUTHORITY + "/" + TABLE_NAME);
}
