package app.tagwrite;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;

import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.ArtworkTrack;
import app.library.model.TagEditData;
import app.util.LogManager;
import app.util.SafFileHelper;
import app.util.documents.DocumentFile;

import io.reactivex.Single;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import prirelor.gmmp.audioengine.Tag;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import music.musica.musicplayer.R;

/**
 * The tag editor for a song, an album or an album artist. A song shows the tags of its file; an
 * album its name, album artist, artist, genre and year; an album artist its name. Save writes the
 * fields the user changed into every file of the item through TagWriteTask, which closes the
 * editor when it is done.
 */
public class TagEditorDialog extends DialogFragment {
    /**
     * Exactly one key is set, by the factory used. With neither a song nor an album, the item is
     * read as an album artist.
     */
    private static final String ARG_SONG = "song";
    private static final String ARG_ALBUM = "album";
    private static final String ARG_ALBUM_ARTIST = "album_artist";

    /** The files edited; empty until the item's songs are known. */
    public List<String> paths = new ArrayList<>();
    /** The SAF document of each path, by index; null where the file is written directly. */
    public List<DocumentFile> documents = new ArrayList<>();

    public EditText title;
    public EditText artist;
    public EditText album;
    public EditText albumArtist;
    public EditText genre;
    public EditText year;
    public EditText trackNumber;
    public EditText discNumber;

    /** The text each field showed at first, to tell which fields the user changed. */
    private final Map<EditText, String> initial = new HashMap<>();
    private Disposable loading;

    public static TagEditorDialog newInstance(ArtworkTrack song) {
        return create(ARG_SONG, song);
    }

    public static TagEditorDialog newInstance(Album album) {
        return create(ARG_ALBUM, album);
    }

    public static TagEditorDialog newInstance(AlbumArtist albumArtist) {
        return create(ARG_ALBUM_ARTIST, albumArtist);
    }

    private static TagEditorDialog create(String key, Serializable item) {
        TagEditorDialog fragment = new TagEditorDialog();
        Bundle args = new Bundle();
        args.putSerializable(key, item);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(requireContext()).inflate(R.layout.dialog_tag_editor, null);
        title = view.findViewById(R.id.title);
        artist = view.findViewById(R.id.artist);
        album = view.findViewById(R.id.album);
        albumArtist = view.findViewById(R.id.album_artist);
        genre = view.findViewById(R.id.genre);
        year = view.findViewById(R.id.year);
        trackNumber = view.findViewById(R.id.track_number);
        discNumber = view.findViewById(R.id.disc_number);
        // Every field starts empty and records that as its first text. changed() then has a
        // baseline even for fields the load never fills.
        for (EditText field : new EditText[]{title, artist, album, albumArtist, genre, year, trackNumber, discNumber}) {
            show(field, "");
        }

        Bundle args = requireArguments();
        ArtworkTrack song = (ArtworkTrack) args.getSerializable(ARG_SONG);
        Album albumItem = (Album) args.getSerializable(ARG_ALBUM);
        AlbumArtist albumArtistItem = (AlbumArtist) args.getSerializable(ARG_ALBUM_ARTIST);
        Single<List<ArtworkTrack>> songs;
        if (song != null) {
            songs = Single.just(Collections.singletonList(song));
        } else if (albumItem != null) {
            hide(title, trackNumber, discNumber);
            show(album, albumItem.name);
            show(albumArtist, albumItem.albumArtistName);
            // A year of 0 or less shows as an empty field.
            show(year, albumItem.year > 0 ? String.valueOf(albumItem.year) : "");
            songs = albumItem.getSongs();
        } else {
            hide(title, artist, album, genre, year, trackNumber, discNumber);
            show(albumArtist, albumArtistItem.name);
            songs = albumArtistItem.getSongs();
        }
        // Only a single song reads its file's tags. An album or album artist keeps the values
        // taken from the item.
        boolean readTags = song != null;
        // Loading runs on the io scheduler and onLoaded on the main thread. On error it is only
        // logged, paths stay empty, and Save does nothing.
        loading = songs.map(list -> load(list, readTags))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::onLoaded, error -> LogManager.logThrowable(error, true));

        // The positive button gets no listener here. A builder listener dismisses the dialog on
        // click, and getButton returns the button only once the dialog is shown.
        AlertDialog dialog = new AlertDialog.Builder(requireContext())
                .setTitle(R.string.edit_tags)
                .setView(view)
                .setPositiveButton(R.string.save, null)
                .setNegativeButton(R.string.cancel, null)
                .create();
        // Save leaves the editor open: the task closes it once the files are written.
        dialog.setOnShowListener(shown -> dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> save()));
        return dialog;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // loading is null when onCreateDialog never ran. Disposing keeps onLoaded from filling the
        // fields of a destroyed fragment.
        if (loading != null) {
            loading.dispose();
        }
    }

    /** Runs off the main thread: the songs' paths and documents, and for a song its file's tags. */
    private Loaded load(List<ArtworkTrack> songs, boolean readTags) {
        Loaded loaded = new Loaded();
        for (ArtworkTrack song : songs) {
            loaded.paths.add(song.path);
            // Every path gets a matching entry, null when the lookup fails, so documents stays
            // aligned with paths by index.
            DocumentFile document = null;
            try {
                document = SafFileHelper.getDocumentFile(new File(song.path));
            } catch (Exception e) {
                LogManager.logThrowable(e, true);
            }
            loaded.documents.add(document);
        }
        // Tags come from the first path only, and only when that file exists. Otherwise tags stays
        // null and the fields keep what they show.
        if (readTags && !loaded.paths.isEmpty() && new File(loaded.paths.get(0)).exists()) {
            try {
                loaded.tags = new TagEditData(new Tag(loaded.paths.get(0)));
            } catch (RuntimeException e) {
                LogManager.logThrowable(e, true);
            }
        }
        return loaded;
    }

    private void onLoaded(Loaded loaded) {
        // Until this runs, paths is empty and save() returns at once.
        paths = loaded.paths;
        documents = loaded.documents;
        TagEditData tags = loaded.tags;
        // show() also resets each initial value, so the loaded tags count as unchanged.
        if (tags != null) {
            show(title, tags.trackName);
            show(artist, tags.artist);
            show(album, tags.album);
            show(albumArtist, tags.albumArtist);
            show(genre, tags.genre);
            show(year, number(tags.year));
            show(trackNumber, number(tags.trackNo));
            show(discNumber, number(tags.discNumber));
        }
    }

    /** Writes the changed fields into every file; a field left as it was keeps each file's value. */
    public void save() {
        // Saving before loading finishes, or with no songs, does nothing and leaves the editor
        // open.
        if (paths.isEmpty()) {
            return;
        }
        ProgressDialog progress = new ProgressDialog(requireContext());
        progress.setMessage(getString(R.string.saving_tags));
        progress.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // One step per file, so the bar fills as each path is written.
        progress.setMax(paths.size());
        progress.setCancelable(false);
        progress.show();
        // Hidden or untouched fields give null, so only edited values reach the task. The literal
        // nulls stand for values this editor has no field for.
        new TagWriteTask(true, true, paths, documents, changed(title), changed(albumArtist), changed(artist),
                changed(album), changed(year), changed(genre), null, changed(discNumber), changed(trackNumber),
                null, null, null, new TagWriteListener(this, progress)).execute();
    }

    /** The field's text when the user changed it; null when it is hidden or unchanged. */
    private String changed(EditText field) {
        // A hidden field never counts as changed, whatever its text.
        if (field.getVisibility() != View.VISIBLE) {
            return null;
        }
        // Trimmed text is compared, so an edit that only adds spaces counts as unchanged. A
        // cleared field gives "", not null, so the task receives an empty value.
        String text = field.getText().toString().trim();
        return text.equals(initial.get(field)) ? null : text;
    }

    private void show(EditText field, String text) {
        // Null shows as empty. The trimmed text is stored as the initial value, so changed()
        // compares like with like.
        String value = text != null ? text.trim() : "";
        field.setText(value);
        initial.put(field, value);
    }

    private static void hide(EditText... fields) {
        for (EditText field : fields) {
            field.setVisibility(View.GONE);
        }
    }

    /** A tag number as shown: none (0 or unset) is an empty field. */
    private static String number(String value) {
        // Example: "0" and the text "null" both show as "", while "7" stays "7".
        return value == null || value.equals("0") || value.equals("null") ? "" : value;
    }

    /**
     * Built off the main thread and handed to onLoaded whole, so the fields are never
     * half-updated.
     */
    private static class Loaded {
        final List<String> paths = new ArrayList<>();
        final List<DocumentFile> documents = new ArrayList<>();
        TagEditData tags;
    }
}
