/*
 * Implements the playback delegate that the player service calls for notifications, artwork,
 * bookmarks and search. The player passed to onCastPlayerCreated is used before
 * MusicService.instance when bookmarks are saved. buildNotification turns a SongState into a
 * media-style notification. Its three buttons send command intents back to the playback service
 * through commandIntent. playFromSearch picks a search path from the media focus in the extras,
 * then hands the query to RemoteConfig helpers or to an artist lookup.
 */
package app.media.browse;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.core.app.NotificationCompat;

import app.audio.engine.PlayerService;
import app.audio.engine.PlaybackDelegate;
import app.audio.engine.PlaybackModel.SongState;
import app.audio.engine.PlaybackServices;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.music.util.RemoteConfig;
import app.ui.actions.AppServices;
import app.util.AppUtils;
import app.util.LogTags;

import com.calrelio.amp_library.playback.MusicService;

import music.musica.musicplayer.R;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's playback delegate: builds the playback notification, hands out artwork, keeps
 * bookmarks and plays what a search names.
 */
public class DefaultPlaybackHelper implements PlaybackDelegate {
    /**
     * Size in pixels of the artwork given to the media session; 0 until first measured.
     */
    public int artworkSize;
    /**
     * Set by onCastPlayerCreated; while it is null, saveBookmark falls back to
     * MusicService.instance.
     */
    public PlayerService player;

    @Override
    public void onCastPlayerCreated(PlayerService player) {
        this.player = player;
    }

    /**
     * Bookmarks live in the songs of the queue, so saving the player's state keeps them.
     */
    @Override
    public void saveBookmark(ArtworkTrack song) {
        PlayerService p = player != null ? player : MusicService.instance;
        // A null song saves whatever state is current. A given song is saved only when it equals
        // the current song, so bookmarking any other song writes nothing.
        if (p != null && (song == null || song.equals(p.getCurrentSong()))) {
            p.saveState();
        }
    }

    @Override
    public Bitmap createArtwork(ArtworkTrack song) {
        if (song == null) {
            return null;
        }
        // Uses 512 pixels while artworkSize is not yet positive, so artwork is still produced
        // before a size is known.
        return RemoteConfig.loadSongBitmap(song, artworkSize > 0 ? artworkSize : 512);
    }

    /**
     * The media-style notification for the state: title, artist, album art, previous, play or
     * pause and next; tapping it opens the app.
     */
    public Notification buildNotification(PlayerService service, SongState sd) {
        ArtworkTrack song = sd.song;
        // Buffering counts as playing, so the pause button shows and the notification stays
        // ongoing while a stream loads.
        boolean playing = sd.state == PlayerService.PlayState.Playing || sd.state == PlayerService.PlayState.Buffering;

        // With no song, the title, artist and album lines get null and stay empty; the buttons are
        // still added.
        NotificationCompat.Builder builder = new NotificationCompat.Builder(service, "my_channel_02")
                .setSmallIcon(R.drawable.ic_notification)
                .setContentTitle(song != null ? song.getTitle() : null)
                .setContentText(song != null ? song.getArtist() : null)
                .setSubText(song != null ? song.albumName : null)
                .setVisibility(NotificationCompat.VISIBILITY_PUBLIC)
                .setShowWhen(false)
                .setOngoing(playing)
                .addAction(R.drawable.ic_skip_previous, service.getString(R.string.playback_previous),
                        commandIntent(service, MusicService.CMD_PREVIOUS2, 1))
                .addAction(playing ? R.drawable.ic_pause : R.drawable.ic_play,
                        service.getString(playing ? R.string.playback_pause : R.string.playback_play),
                        commandIntent(service, MusicService.CMD_TOGGLEPAUSE2, 2))
                .addAction(R.drawable.ic_skip_next, service.getString(R.string.playback_next),
                        commandIntent(service, MusicService.CMD_NEXT2, 3));

        // Indices 0, 1 and 2 are the previous, play/pause and next actions in the order they were
        // added, so all three show in the collapsed view.
        androidx.media.app.NotificationCompat.MediaStyle style = new androidx.media.app.NotificationCompat.MediaStyle()
                .setShowActionsInCompactView(0, 1, 2);
        // Without a media session, the style is built without a session token.
        if (service.mediaSession != null) {
            style.setMediaSession(service.mediaSession.getSessionToken());
        }
        builder.setStyle(style);

        Intent launch = AppUtils.getLaunchIntent(service, PlaybackServices.getAppId(), Intent.FLAG_ACTIVITY_SINGLE_TOP);
        if (launch != null) {
            // FLAG_IMMUTABLE is required for PendingIntents on recent Android versions.
            // FLAG_UPDATE_CURRENT refreshes an existing PendingIntent with request code 0 instead
            // of keeping a stale one.
            builder.setContentIntent(PendingIntent.getActivity(service, 0, launch, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT));
        }

        if (song != null) {
            // Sized to the platform's large-icon width. When no bitmap comes back, the
            // notification has no large icon.
            Bitmap art = RemoteConfig.loadSongBitmap(song, service.getResources().getDimensionPixelSize(android.R.dimen.notification_large_icon_width));
            if (art != null) {
                builder.setLargeIcon(art);
            }
        }
        return builder.build();
    }

    public static PendingIntent commandIntent(PlayerService service, String action, int requestCode) {
        Intent intent = new Intent(action);
        // The component is set explicitly, so the command intent goes to the playback service
        // class and not to anything else handling the action.
        intent.setComponent(new ComponentName(service, PlaybackServices.getServiceClass()));
        return PendingIntent.getService(service, requestCode, intent, PendingIntent.FLAG_IMMUTABLE | PendingIntent.FLAG_UPDATE_CURRENT);
    }

    /**
     * Plays what a voice or text search names: nothing named shuffles everything, a song focus
     * looks up the title, anything else searches artists, albums and songs.
     */
    public void playFromSearch(String query, Bundle extras) {
        LogTags.SEARCH("Play from search: " + query);
        // A null, empty or whitespace-only query, such as "  ", shuffles the whole library and
        // skips the focus checks.
        if (query == null || query.trim().isEmpty()) {
            RemoteConfig.shuffleAllSongs(null);
            return;
        }
        // Extras may be null. The focus then stays null and the query goes to the unstructured
        // search at the end.
        String focus = extras != null ? extras.getString(MediaStore.EXTRA_MEDIA_FOCUS) : null;
        if (MediaStore.Audio.Media.ENTRY_CONTENT_TYPE.equals(focus)) {
            String title = extras.getString(MediaStore.EXTRA_MEDIA_TITLE);
            // A title extra, when present, is used as the song title; otherwise the query fills
            // both arguments.
            RemoteConfig.playSong(null, query, title != null ? title : query);
        } else if (MediaStore.Audio.Artists.ENTRY_CONTENT_TYPE.equals(focus)) {
            // an artist focus plays the first artist whose name contains the artist or the query
            String artist = extras.getString(MediaStore.EXTRA_MEDIA_ARTIST);
            String name = artist != null ? artist : query;
            // Works on the first emission of the album-artist list. The matches are collected in
            // list order and passed to ArtistLookupObserver together with the query.
            AppServices.getInstance().getAlbumArtists().firstOrError()
                    .map(artists -> {
                        List<AlbumArtist> found = new ArrayList<>();
                        for (AlbumArtist a : artists) {
                            // Each artist is checked against both the chosen name and the raw
                            // query, and every match is kept, not only the first.
                            if (RemoteConfig.matchesSearchTerms(name, query, a)) {
                                found.add(a);
                            }
                        }
                        return found;
                    })
                    .subscribe(new ArtistLookupObserver(query, null));
        } else if (focus != null) {
            // Any other focus, such as album or genre, goes to the structured search with the
            // query alone.
            RemoteConfig.playFromSearch(null, query);
        } else {
            // With no focus given, the query is treated as free-form text.
            RemoteConfig.playUnstructured(null, query);
        }
    }
}
