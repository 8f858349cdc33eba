/*
 * Builds the media-browser tree and turns selected media ids back into playback. loadChildren
 * answers a parent key with a list of MediaItems. The root lists four categories, each category
 * key lists tracks, albums, artists or genres, and ALBUM_, ARTIST_ and GENRE_ keys hand one
 * entry's lookup to a subscriber. Child ids encode list positions, such as ALBUM_3 or
 * ALBUM_TRACK_3_&!&_0, and playMediaId parses those positions back out, so resolving a position
 * depends on the list being ordered the same way. Every answer passes through a CallbackHolder,
 * whether it is sent at once or later from an Rx subscriber or a background job.
 */
package app.media.browse;

import android.support.v4.media.MediaBrowserCompat;
import android.support.v4.media.MediaDescriptionCompat;

import app.audio.engine.BrowseService;
import app.audio.engine.PlayerService;
import app.audio.engine.StateBackend;
import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.library.model.GenreItem;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SortSettings;
import app.util.AppContext;
import app.util.JobRunner;
import app.util.LogManager;


import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import music.musica.musicplayer.R;

public class BrowserTree implements StateBackend {

    /**
     * Dispatches on the id prefix and checks shuffle ids before the track forms that share their
     * prefix. Playlist, folder, podcast and composer ids, and shuffle ids other than
     * TRACK_SHUFFLE_ALL, return without playing anything here. Track, album-track, genre-track and
     * artist-track ids start an asynchronous lookup on the first list emitted from AppServices.
     */
    public static void playMediaId(PlayerService mediaPlayer, String mediaId) {
        if (mediaId.startsWith("PLAYLIST_")) {
            return;
        } else if (mediaId.startsWith("TRACK_")) {
            // TRACK_SHUFFLE_ALL also starts with TRACK_, so it is tested first; it plays a random
            // song from the first emitted song list.
            if ("TRACK_SHUFFLE_ALL".equals(mediaId)) {
                PlaybackControls.playRandomSong(null, AppServices.getInstance().getSongs().firstOrError());
            } else {
                // Any other TRACK_ id goes to TrackSearchObserver, which receives the first song
                // list emitted.
                AppServices.getInstance().getSongs().firstOrError().subscribe(new TrackSearchObserver(mediaId));
            }
        } else if (mediaId.startsWith("FOLDER_")) {
            return;
        } else if (mediaId.startsWith("ALBUM_")) {
            if (mediaId.equals("ALBUM_SHUFFLE_ALL") || mediaId.startsWith("ALBUM_SHUFFLE_")) {
                return;
            } else if (mediaId.startsWith("ALBUM_TRACK_")) {
                // Example: ALBUM_TRACK_2_&!&_5 becomes 2_&!&_5 and splits into 2 and 5. split
                // takes a regex, but _&!&_ contains no special characters, so it matches
                // literally. A missing second part or a non-numeric index throws here, before any
                // subscription.
                String temp = mediaId.replace("ALBUM_TRACK_", "");
                String[] bits = temp.split("_&!&_");
                int catIndex = Integer.valueOf(bits[0]).intValue();
                int trackIndex = Integer.valueOf(bits[1]).intValue();
                // AlbumSortSubscriber receives both indices together with the first album list
                // emitted.
                AppServices.getInstance().getAlbums().firstOrError().subscribe(new AlbumSortSubscriber(catIndex, trackIndex));
            } else if (mediaId.startsWith("ALBUM_")) {
            }
        } else if (mediaId.startsWith("PODCAST_") || mediaId.startsWith("COMPOSERS_")) {
            return;
        } else if (mediaId.startsWith("GENRE_")) {
            // Parses GENRE_TRACK_<genre>_&!&_<track> the same way as album tracks; for example,
            // GENRE_TRACK_1_&!&_4 gives genre 1 and track 4.
            String temp = mediaId.replace("GENRE_TRACK_", "");
            String[] bits = temp.split("_&!&_");
            int catIndex = Integer.valueOf(bits[0]).intValue();
            int trackIndex = Integer.valueOf(bits[1]).intValue();
            AppServices.getInstance().getGenres().firstOrError().subscribe(new GenreTracksObserver(catIndex, trackIndex));
        } else if (mediaId.startsWith("ARTIST_")) {
            // Both shuffle forms are ignored. ARTIST_ALBUM_ ids fall through to the later branches
            // because they start with neither ARTIST_SHUFFLE_ nor ARTIST_TRACK_.
            if (mediaId.equals("ARTIST_SHUFFLE_ALL") || mediaId.startsWith("ARTIST_SHUFFLE_")) {
                return;
            } else if (mediaId.startsWith("ARTIST_TRACK_")) {
                // Same split as for album tracks; the pair goes to ArtistSortSubscriber along with
                // the first album-artist list.
                String temp = mediaId.replace("ARTIST_TRACK_", "");
                String[] bits = temp.split("_&!&_");
                int catIndex = Integer.valueOf(bits[0]).intValue();
                int trackIndex = Integer.valueOf(bits[1]).intValue();
                AppServices.getInstance().getAlbumArtists().firstOrError().subscribe(new ArtistSortSubscriber(catIndex, trackIndex));
            } else if (mediaId.startsWith("ARTIST_ALBUM_SHUFFLE_")) {
                return;
            } else if (mediaId.startsWith("ARTIST_ALBUM_TRACK_")) {
            }
        } else if (mediaId.startsWith("ALBUMARTIST_")) {
        }
    }

    /**
     * Answers one browse request for the given parent key. Branch order matters where one prefix
     * contains another: COMPOSERS_ALBUM_, GENRE_ALBUM_, ARTIST_ALBUM_ and ALBUMARTIST_ALBUM_ are
     * tested before their shorter forms. Many branches deliver an empty list at once. The album,
     * artist, genre and track branches return immediately and deliver later, when their Rx source
     * emits.
     */
    public void loadChildren(BrowseService.ResultCallback result, String key) {
        // There is one holder per request. The branches that deliver asynchronously capture it, so
        // the result can arrive after this method has returned.
        CallbackHolder cb = new CallbackHolder(result);

        // The root offers four browsable categories in a fixed order (tracks, artists, albums,
        // genres); their ids are the keys handled by the __BY_ branches further down.
        if ("__ROOT__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();

            MediaDescriptionCompat trackDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("__BY_TRACKS__")
                    .setTitle(AppContext.context.getString(R.string.tracks_title))
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(trackDesc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            MediaDescriptionCompat artistDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("__BY_ARTISTS__")
                    .setTitle(AppContext.context.getString(R.string.artists_title))
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(artistDesc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            MediaDescriptionCompat albumDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("__BY_ALBUMS__")
                    .setTitle(AppContext.context.getString(R.string.albums_title))
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(albumDesc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            MediaDescriptionCompat genreDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("__BY_GENRES__")
                    .setTitle(AppContext.context.getString(R.string.genre_title))
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(genreDesc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));

            new StringBuilder().append("Send root result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("PLAYLIST_")) {
            String playlistKey = key.replace("PLAYLIST_", "");
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("ALBUM_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            String catKey = key.replace("ALBUM_", "");
            // The suffix must be a plain integer; for example, ALBUM_3 gives 3. Anything else
            // throws NumberFormatException before the subscription is made.
            int albumIndex = Integer.parseInt(catKey);
            AppServices.getInstance().getAlbums().firstOrError().subscribe(new AlbumTracksRequest(this, cb, items, albumIndex));
            return;

        } else if (key.startsWith("PODCAST_")) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("FOLDER_")) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            // Only a FOLDER_SUB_ prefix is stripped; for example, FOLDER_SUB_music gives the
            // single entry FOLDER_SHUFFLE_music, which playMediaId returns from without action.
            String folderKey = key.replace("FOLDER_SUB_", "");
            MediaDescriptionCompat shuffleDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("FOLDER_SHUFFLE_" + folderKey)
                    .setTitle(getShuffleLabel())
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(shuffleDesc, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("COMPOSERS_ALBUM_")) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("COMPOSERS_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("GENRE_ALBUM_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            // Parse failures are caught and logged, so even a malformed key still gets an empty
            // list delivered.
            try {
                String temp = key.replace("GENRE_ALBUM_", "");
                String[] bits = temp.split("_&!&_");
                int catIndex = Integer.valueOf(bits[0]).intValue();
                int albumIndex = Integer.valueOf(bits[1]).intValue();
            } catch (Throwable e) {
                LogManager.logThrowable(e, true);
            }
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("GENRE_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            String catKey = key.replace("GENRE_", "");
            // GENRE_<n> keys come from addGenreItems, where n is the position after that method's
            // optional reversal.
            int genreIndex = Integer.parseInt(catKey);
            AppServices.getInstance().getGenres().firstOrError().subscribe(new GenreTracksSubscriber(this, cb, items, genreIndex));
            return;

        } else if (key.startsWith("ARTIST_ALBUM_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if (key.startsWith("ARTIST_")) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            String catKey = key.replace("ARTIST_", "");
            int artistIndex = Integer.parseInt(catKey);
            // ARTIST_<n> keys come from addArtistItems, where n is the position after sorting and
            // the optional reversal.
            AppServices.getInstance().getAlbumArtists().firstOrError().subscribe(new ArtistTracksSubscriber(this, cb, items, artistIndex));
            return;

        } else if (key.startsWith("ALBUMARTIST_ALBUM_")) {
            return;

        } else if (key.startsWith("ALBUMARTIST_")) {
            JobRunner.executeBackground(() -> {
                List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
                cb.deliver(items);
            });
            return;

        } else if ("__BY_PLAYLISTS__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if ("__BY_TRACKS__".equals(key)) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            // The shuffle entry is added first, and the same list is then handed to both the
            // mapper and the subscriber.
            MediaDescriptionCompat shuffleDesc = new MediaDescriptionCompat.Builder()
                    .setMediaId("TRACK_SHUFFLE_ALL")
                    .setTitle(getShuffleLabel())
                    .build();
            items.add(new MediaBrowserCompat.MediaItem(shuffleDesc, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));

            // firstOrError takes only the first song list emitted and signals
            // NoSuchElementException to the subscriber if the source completes empty; the album,
            // artist and genre branches use the same pattern.
            AppServices.getInstance().getSongs().firstOrError()
                    .map(new TrackItemsMapper(items))
                    .subscribe(new TracksLoadSubscriber(this, cb, items));
            return;

        } else if ("__BY_ALBUMS__".equals(key)) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            AppServices.getInstance().getAlbums().firstOrError()
                    .map(new AlbumItemsMapper(items))
                    .subscribe(new AlbumListSubscriber(this, cb, items));
            return;

        } else if ("__BY_ARTISTS__".equals(key)) {
            // The whole load, including creating the list, runs inside the job passed to
            // JobRunner.executeBackground, so the callback is answered from within that job.
            JobRunner.executeBackground(() -> {
                List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
                AppServices.getInstance().getAlbumArtists().firstOrError()
                        .map(new ArtistItemsMapper(items))
                        .subscribe(new ArtistListSubscriber(this, cb, items));
            });
            return;

        } else if ("__BY_ALBUMARTISTS__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if ("__BY_GENRES__".equals(key)) {
            final List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            AppServices.getInstance().getGenres().firstOrError()
                    .map(new GenreItemsMapper(items))
                    .subscribe(new TracksLoadSubscriber(this, cb, items));
            return;

        } else if ("__BY_PODCASTS__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if ("__BY_FOLDERS__".equals(key)) {
            return;

        } else if ("__BY_COMPOSERS__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;

        } else if ("__BY_SHUFFLE__".equals(key)) {
            List<MediaBrowserCompat.MediaItem> items = new ArrayList<>();
            new StringBuilder().append("Send shuffle result of ").append(items.size()).append(" media items").toString();
            cb.deliver(items);
            return;
        }
    }

    /**
     * Prepends a symbol and a space to the localized short shuffle label; it is the title of each
     * shuffle entry built in this class.
     */
    public final String getShuffleLabel() {
        return "\uD83D\uDD00 " + AppContext.context.getString(R.string.shortcut_shuffle_short_label);
    }

    /**
     * Appends one browsable GENRE_<n> item per genre to result and returns result, with the genre
     * name as both title and description. The incoming order is kept unless the
     * key_genre_songs_sort_order_asc_0 preference is false; in that case tracks is reversed in
     * place first. For example, [Jazz, Pop, Rock] becomes GENRE_0 Rock, GENRE_1 Pop, GENRE_2 Jazz.
     */
    public static List addGenreItems(List result, List tracks) throws Exception {
        boolean sortOrderAsc = SortSettings.getInstance().prefs.getBoolean("key_genre_songs_sort_order_asc_0", true);
        if (!sortOrderAsc) {
            Collections.reverse(tracks);
        }
        int tIndex = 0;
        for (GenreItem t : (List<GenreItem>) tracks) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId("GENRE_" + tIndex)
                    .setTitle(t.name)
                    .setDescription(t.name)
                    .build();
            result.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            tIndex++;
        }
        return result;
    }

    /**
     * Appends one playable TRACK_<n> item per song in the order given, with no sorting. n counts
     * from 0 no matter how many items result already holds.
     */
    public static List addTrackItems(List result, List tracks) throws Exception {
        int tIndex = 0;
        for (ArtworkTrack t : (List<ArtworkTrack>) tracks) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId("TRACK_" + tIndex)
                    .setTitle(t.title)
                    .setDescription(t.description)
                    .build();
            result.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE));
            tIndex++;
        }
        return result;
    }

    /**
     * Orders albums with sortAlbums, then appends one browsable ALBUM_<n> item for each. n is the
     * album's position after ordering, which is the value loadChildren later parses from ALBUM_
     * keys.
     */
    public static List addAlbumItems(List result, List albums) throws Exception {
        sortAlbums(albums);
        int albumIndex = 0;
        for (Album a : (List<Album>) albums) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId("ALBUM_" + albumIndex)
                    .setTitle(a.name)
                    .setDescription(a.name)
                    .build();
            result.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            albumIndex++;
        }
        return result;
    }

    /**
     * Sorts by the configured album sort order, then reverses the result when the ascending
     * setting is off; for example, a sorted [A, B, C] becomes [C, B, A]. The reversal changes the
     * caller's list in place.
     */
    public static void sortAlbums(List<Album> albums) {
        boolean isAsc = SortSettings.getInstance().isAlbumsSortAscending();
        SortSettings settings = SortSettings.getInstance();
        settings.sortAlbums(albums, settings.getAlbumsSortOrder());
        if (!isAsc) {
            Collections.reverse(albums);
        }
    }

    /**
     * Follows the same pattern as addAlbumItems for artists: it sorts through SortSettings,
     * reverses in place when descending, then numbers ARTIST_<n> from 0 in the resulting order.
     */
    public static List addArtistItems(List result, List artists) throws Exception {
        boolean isAsc = SortSettings.getInstance().isArtistsSortAscending();
        SortSettings.getInstance().sortArtists(artists);
        if (!isAsc) {
            Collections.reverse(artists);
        }
        int artistIndex = 0;
        for (AlbumArtist a : (List<AlbumArtist>) artists) {
            MediaDescriptionCompat desc = new MediaDescriptionCompat.Builder()
                    .setMediaId("ARTIST_" + artistIndex)
                    .setTitle(a.name)
                    .setDescription(a.name)
                    .build();
            result.add(new MediaBrowserCompat.MediaItem(desc, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE));
            artistIndex++;
        }
        return result;
    }

    // Delivers a browse result at most once.
    public static class CallbackHolder {
        /**
         * Set by the first deliver. After that, deliver ignores its argument, so if two paths both
         * call it, only the first list reaches the browser.
         */
        public boolean sent;
        public BrowseService.ResultCallback<List<MediaBrowserCompat.MediaItem>> callback;

        public CallbackHolder(BrowseService.ResultCallback<List<MediaBrowserCompat.MediaItem>> callback) {
            this.callback = callback;
        }

        public void deliver(List<MediaBrowserCompat.MediaItem> items) {
            if (!sent) {
                sent = true;
                callback.onResult(items);
            }
        }
    }
}
