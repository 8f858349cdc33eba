/*
 * Confirms, then deletes songs from storage. Each newInstance factory sets one provider.
 * getNames() builds the confirmation text from it, and the positive button calls deleteSongs().
 * That resolves the provider to songs with getSongs(), deletes them on an I/O thread through the
 * static deleteSongs(), and shows a toast with the count on the UI thread. Providers are asked for
 * their lists when the dialog is built and again when it is confirmed.
 */
package app.dialogs;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.provider.MediaStore;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;

import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;
import app.ui.actions.FileUtils;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;

import com.afollestad.materialdialogs.MaterialDialog;

import io.reactivex.Single;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import music.musica.musicplayer.R;

/**
 * Asks before deleting songs from storage, then deletes each song's file and its media store row.
 * The songs come from one of the providers: the songs of some albums, of some album artists, or a
 * list of songs.
 */
public class DeleteDialog extends DialogFragment {

    public interface AlbumsProvider {
        List<Album> get();
    }

    public interface AlbumArtistsProvider {
        List<AlbumArtist> get();
    }

    public interface SongsProvider {
        List<ArtworkTrack> get();
    }

    /**
     * A dialog made by a factory has exactly one of these set; getNames() and getSongs() check
     * them in the order albums, album artists, songs.
     */
    public AlbumsProvider albumsProvider;
    public AlbumArtistsProvider albumArtistsProvider;
    public SongsProvider songsProvider;

    public static DeleteDialog newInstance(AlbumsProvider provider) {
        DeleteDialog dialog = new DeleteDialog();
        dialog.albumsProvider = provider;
        return dialog;
    }

    public static DeleteDialog newInstance(AlbumArtistsProvider provider) {
        DeleteDialog dialog = new DeleteDialog();
        dialog.albumArtistsProvider = provider;
        return dialog;
    }

    public static DeleteDialog newInstance(SongsProvider provider) {
        DeleteDialog dialog = new DeleteDialog();
        dialog.songsProvider = provider;
        return dialog;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.delete_item);
        builder.iconRes(R.drawable.ic_warning_24dp);
        // The provider is called here, on the thread that builds the dialog, so its list should be
        // available without a slow load.
        builder.content(context.getString(R.string.delete_songs_confirmation, getNames()));
        builder.positiveText(R.string.button_ok);
        builder.onPositive((dialog, which) -> deleteSongs());
        builder.negativeText(R.string.cancel);
        return builder.build();
    }

    /**
     * The names of what is about to go, comma separated.
     */
    public String getNames() {
        // With no provider set, no names are added.
        List<String> names = new ArrayList<>();
        if (albumsProvider != null) {
            for (Album album : albumsProvider.get()) {
                names.add(album.name);
            }
        } else if (albumArtistsProvider != null) {
            for (AlbumArtist albumArtist : albumArtistsProvider.get()) {
                names.add(albumArtist.name);
            }
        } else if (songsProvider != null) {
            for (ArtworkTrack song : songsProvider.get()) {
                names.add(song.name);
            }
        }
        return android.text.TextUtils.join(", ", names);
    }

    /**
     * All songs the provider stands for.
     */
    public Single<List<ArtworkTrack>> getSongs() {
        // Albums and album artists are expanded to their songs by MediaFiles queries. A song list
        // is used as it is, and with no provider the result is an empty list.
        if (albumsProvider != null) {
            return MediaFiles.getSongsFromAlbums(albumsProvider.get());
        }
        if (albumArtistsProvider != null) {
            return MediaFiles.getSongsFromAlbumArtists(albumArtistsProvider.get());
        }
        List<ArtworkTrack> songs = songsProvider != null ? songsProvider.get() : new ArrayList<>();
        return Single.just(songs);
    }

    public void deleteSongs() {
        // Both the lookup and the deletion run on the I/O scheduler, and only the toast goes to
        // the UI thread. A failed lookup is logged and shows no toast.
        getSongs().subscribeOn(Schedulers.io()).observeOn(Schedulers.io()).subscribe(songs -> {
            int deleted = deleteSongs(AppContext.context, songs);
            JobRunner.runOnUiThread(() -> {
                // If 3 of 5 songs are removed, the plural "tracks deleted" text is shown with 3; a
                // count of 0 shows the failure message instead.
                if (deleted > 0) {
                    AppUtils.showToast(AppContext.context.getResources().getQuantityString(R.plurals.NNNtracksdeleted, deleted, deleted), Toast.LENGTH_SHORT);
                } else {
                    AppUtils.showToastResource(R.string.delete_songs_failed, Toast.LENGTH_SHORT);
                }
            });
        }, throwable -> LogManager.logThrowable(throwable, true));
    }

    /**
     * Deletes each song's file, then its row from the media store. Returns how many songs are
     * gone; a song whose file stays is kept in the store.
     */
    public static int deleteSongs(Context context, List<ArtworkTrack> songs) {
        int deleted = 0;
        for (ArtworkTrack song : songs) {
            File file = new File(song.path);
            // When a file cannot be deleted, its media store row is also kept, so the store still
            // lists a song that is still in storage.
            if (!FileUtils.delete(file)) {
                LogManager.logInfo("Failed to delete file: " + song.path);
                continue;
            }
            // A failed media store delete is logged, but the song still counts as deleted because
            // its file is already gone.
            try {
                context.getContentResolver().delete(MediaStore.Audio.Media.EXTERNAL_CONTENT_URI, MediaStore.Audio.Media._ID + " = ?",
                        new String[]{String.valueOf(song.id)});
            } catch (RuntimeException e) {
                LogManager.logThrowable(e, true);
            }
            deleted++;
        }
        return deleted;
    }
}
