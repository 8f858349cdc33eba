/*
 * Reads lyrics from the current song's audio file tag and shows them in the bound view. The lookup
 * runs on a background thread and the result is delivered on the UI thread. It runs once when a
 * view binds, and again for each matching broadcast that arrives while the subscription is held in
 * the presenter's disposables.
 */
package app.ui.lyrics;

import android.content.Context;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.cantrowitz.rxbroadcast.RxBroadcast;
import app.util.AppContext;
import app.util.JobRunner;
import app.util.LogManager;
import app.ui.actions.PlaybackControls;
import app.functions.ErrorHandler;
import app.music.actions.MediaFiles;
import app.player.presenter.BasePresenter;

import io.reactivex.BackpressureStrategy;
import io.reactivex.disposables.Disposable;

import prirelor.gmmp.audioengine.Tag;

import java.io.File;

public class LyricsPresenter extends BasePresenter<LyricsView> {

    @Override
    public void bind(LyricsView view) {
        super.bind(view);

        // Disk and content-resolver work runs off the UI thread; only the final view update is
        // posted back.
        JobRunner.runBackgroundSafely(() -> {
            // Defaults to an empty string so a missing path, file or tag ends in the empty state.
            String lyrics = "";

            String path = PlaybackControls.getCurrentSongPath();
            if (!TextUtils.isEmpty(path)) {
                // A content URI is mapped to a file path through MediaStore's DATA column, because
                // the tag reader works on file paths.
                if (path.startsWith("content://")) {
                    // Resolve the content URI to a file path
                    Uri uri = Uri.parse(path);

                    String[] cols = new String[]{MediaStore.Audio.Media.DATA};
                    Context context = AppContext.context;
                    Cursor c = context.getContentResolver().query(uri, cols, null, null, null);
                    MediaFiles.checkMainThread();
                    if (c != null) {
                        try {
                            // Throws IllegalArgumentException if the provider's cursor lacks the
                            // DATA column.
                            int columnIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                            // If the cursor has no rows, path keeps the URI string, and the file
                            // check below is made on that string.
                            if (c.moveToFirst()) {
                                path = c.getString(columnIndex);
                            }
                        } finally {
                            // The cursor is closed in finally, so it is released even when reading
                            // the column throws.
                            c.close();
                        }
                    }
                }

                File f = new File(path);
                if (f.exists()) {
                    try {
                        // get the tag here
                        Tag t = new Tag(path);
                        String tagLyrics = t.getLyrics();
                        if ((tagLyrics != null) && (tagLyrics.length() > 0)) {
                            // Carriage returns become newlines; for example "a\r\nb" becomes
                            // "a\n\nb".
                            lyrics = tagLyrics.replace("\r", "\n");
                        }
                    } catch (Exception e) {
                        // if reading the tag fails, avoid a crash
                        LogManager.logThrowable(e, true);
                    }
                }
            }
            // A final copy is needed for capture by the UI-thread lambda.
            final String finalLyrics = lyrics;

            JobRunner.runOnUiThreadSafely(() -> {
                // The view is read when the UI task runs and skipped if it is null, so a result
                // that arrives after the view is gone is dropped.
                LyricsView currentView = this.view;
                if (currentView != null) {
                    currentView.setLyrics(finalLyrics);
                    // An empty lyrics string switches the view to its placeholder.
                    currentView.setEmpty(TextUtils.isEmpty(finalLyrics));
                }
            });
        });

        // With LATEST backpressure, if broadcasts come faster than they are handled, only the
        // newest waits to be processed.
        Disposable disposable = RxBroadcast.fromBroadcast(AppContext.context, new IntentFilter("com.valrezo.fuel.metachanged")).toFlowable(BackpressureStrategy.LATEST)
                .subscribe(intent -> {
                    // The intent's contents are ignored; each broadcast repeats the full lookup
                    // for whatever song is current.
                    JobRunner.runBackgroundSafely(() -> {
                        String lyrics = "";

                        String path = PlaybackControls.getCurrentSongPath();
                        if (!TextUtils.isEmpty(path)) {
                            if (path.startsWith("content://")) {
                                // Resolve the content URI to a file path
                                Uri uri = Uri.parse(path);

                                String[] cols = new String[]{MediaStore.Audio.Media.DATA};
                                Context context = AppContext.context;
                                Cursor c = context.getContentResolver().query(uri, cols, null, null, null);
                                MediaFiles.checkMainThread();
                                if (c != null) {
                                    try {
                                        int columnIndex = c.getColumnIndexOrThrow(MediaStore.Audio.Media.DATA);
                                        if (c.moveToFirst()) {
                                            path = c.getString(columnIndex);
                                        }
                                    } finally {
                                        c.close();
                                    }
                                }
                            }

                            File f = new File(path);
                            if (f.exists()) {
                                try {
                                    // get the tag here
                                    Tag t = new Tag(path);
                                    String tagLyrics = t.getLyrics();
                                    if ((tagLyrics != null) && (tagLyrics.length() > 0)) {
                                        lyrics = tagLyrics.replace("\r", "\n");
                                    }
                                } catch (Exception e) {
                                    // if reading the tag fails, avoid a crash
                                    LogManager.logThrowable(e, true);
                                }
                            }
                        }
                        final String finalLyrics = lyrics;

                        JobRunner.runOnUiThreadSafely(() -> {
                            LyricsView currentView = this.view;
                            if (currentView != null) {
                                currentView.setLyrics(finalLyrics);
                                currentView.setEmpty(TextUtils.isEmpty(finalLyrics));
                            }
                        });
                    });
                }, ErrorHandler.INSTANCE);
        // Keeping the subscription in disposables ties the broadcast listener to the presenter's
        // lifetime.
        disposables.add(disposable);
    }
}
