/*
 * Helpers behind the library's popup menus and dialogs. Menu handlers map item ids to actions that
 * load songs off the main thread, then enqueue, play, blacklist, share, delete or add them to
 * playlists. getPlaylistMenuItems gives the playlist submenu id 2 for a new playlist and id 1 for
 * each existing one. Adding to a playlist passes the duplicate prompt in addToPlaylistChecked
 * before addSongsToPlaylist writes. Artwork lookup and picking, file rename and delete,
 * favourites, playlist export and Rx, JSON and Kotlin-style helpers fill out the rest, with state
 * kept in errorHandler, the mediaItems map and the pref_ignore_duplicates setting.
 */
package app.music.actions;

import androidx.appcompat.widget.PopupMenu;

import android.Manifest;
import android.animation.ObjectAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.SubMenu;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.NumberPicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.recyclerview.widget.RecyclerView;

import com.afollestad.aesthetic.Aesthetic;
import app.rx.RxAssembly;
import com.annimon.stream.Collector;
import com.annimon.stream.Collectors;
import com.annimon.stream.CollectorsImpl;
import com.annimon.stream.GroupingByAccumulator;
import com.annimon.stream.GroupingByFinisher;
import com.annimon.stream.Optional;
import com.annimon.stream.Stream;
import com.annimon.stream.function.BiConsumer;
import com.annimon.stream.function.Supplier;
import com.annimon.stream.iterator.LazyIterator;
import com.annimon.stream.iterator.LsaExtIterator;
import com.annimon.stream.operator.ObjDistinct;
import com.annimon.stream.operator.ObjFilter;
import com.annimon.stream.operator.ObjFlatMap;
import app.playlists.PlaylistInfo;
import app.playlists.PlaylistMember;
import app.playlists.PlaylistStore;
import app.playlists.RingtoneHelper;
import app.util.AppUtils;
import app.util.AppContext;
import app.util.JobRunner;
import app.util.LogManager;
import app.ui.actions.NaturalOrder;
import app.ui.actions.FadeInListener;
import app.ui.actions.FadeOutListener;
import app.ui.actions.AppServices;
import app.ui.actions.PlaybackControls;
import app.ui.actions.CallbackForwarder;
import app.ui.actions.PlaylistNameWatcher;
import app.ui.actions.NewPlaylistNameWatcher;
import app.ui.actions.SongCallback;
import app.ui.actions.SelectionHandler;
import app.ui.actions.AppSettings;
import app.ui.actions.TaskCallback;
import app.ui.actions.SortSettings;
import app.ui.actions.FileUtils;
import app.ui.actions.MediaStoreHelper;
import app.ui.actions.ScanCallbackAdapter;
import app.music.util.RemoteConfig;
import app.music.artwork.ArtworkItem;
import app.music.artwork.LoadingItem;
import app.library.model.GenreItem;
import app.library.model.ArtworkTrack;
import app.library.model.LibraryPlaylist;
import app.library.model.Album;
import app.library.model.AlbumArtist;
import app.library.model.MediaSource;
import app.library.model.BaseFileObject;
import app.library.model.FileItem;
import app.library.model.FolderEntry;
import app.library.model.UserSelectedArtwork;
import app.functions.ErrorHandler;
import app.functions.Action;
import app.functions.Callback;
import app.functions.SongsSupplier;
import app.functions.SilentCompletableObserver;
import app.data.plays.PlayCountTable;
import app.data.artwork.CustomArtworkTable;
import app.dialogs.DeleteDialog;
import app.recycler.SpacesItemDecoration;
import app.tagwrite.TagEditorDialog;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.jrt.recyclerview.os.NPELinearLayoutManager;
import com.mlsdev.rximagepicker.HiddenActivity;
import com.mlsdev.rximagepicker.RxImagePicker;
import com.mlsdev.rximagepicker.Sources;
import com.calrelio.amp_library.KoalaApp;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.Scheduler;
import io.reactivex.Single;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.exceptions.MissingBackpressureException;
import io.reactivex.exceptions.OnErrorNotImplementedException;
import io.reactivex.exceptions.UndeliverableException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.internal.disposables.EmptyDisposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.completable.CompletableObserveOn;
import io.reactivex.internal.operators.observable.ObservableIgnoreElementsCompletable;
import io.reactivex.internal.operators.observable.ObservableScalarXMap.ScalarDisposable;
import io.reactivex.internal.operators.single.SingleFlatMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.PublishSubject;

import prirelor.gmmp.audioengine.Tag;

import kotlin.jvm.internal.Intrinsics;

import okhttp3.HttpUrl;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.Writer;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.Set;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Pattern;

import me.zhanghai.android.materialprogressbar.MaterialProgressBar;

import music.musica.musicplayer.R;

public final class MediaFiles {
    /**
     * Global hook that reportError hands errors to when they have no subscriber left to go to. It
     * is volatile, so a handler set on one thread is seen by reportError on any other. Null means
     * no handler: reportError then prints the error and passes it to the current thread's uncaught
     * exception handler.
     */
    public static volatile Consumer<? super Throwable> errorHandler;

    /**
     * Java's % keeps the sign of the dividend, so a negative remainder is moved up by one modulus
     * into 0..modulus-1. Example: value -7, modulus 3 gives remainder -1, returned as 2; value 7
     * gives 1 unchanged. A modulus of 0 throws ArithmeticException from the division.
     */
    public static final int positiveMod(int value, int modulus) {
        int remainder = value % modulus;
        return remainder < 0 ? remainder + modulus : remainder;
    }

    /**
     * Animates alpha from opaque to transparent over 250 ms. FadeOutListener receives the view,
     * the animator and the action, so whatever must happen once the fade ends is handled there.
     * This call returns at once, before the fade has run.
     */
    public static void fadeOut(View view, Action action) {
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 1.0f, 0.0f).setDuration(250L);
        animator.addListener(new FadeOutListener(view, animator, action));
        animator.start();
    }

    /**
     * Rounds up to a power of two by counting the bits value - 1 needs. Example: 5 gives 4, which
     * has 29 leading zeros, so 1 << 3 = 8. For 8, 7 also needs 3 bits, so exact powers come back
     * unchanged. For 1, 0 has 32 leading zeros and 1 << 0 = 1.
     */
    public static int nextPowerOfTwo(int value) {
        return 1 << (32 - Integer.numberOfLeadingZeros(value - 1));
    }

    public static void checkMainThread() {
        Thread.currentThread();
        Looper.getMainLooper().getThread();
    }

    /**
     * Runs the action once the view has been laid out: at once when it already is, otherwise after
     * its next layout pass.
     */
    public static void afterLayout(View view, Action action) {
        if (view.isLaidOut() && !view.isLayoutRequested()) {
            action.run();
            return;
        }
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // A global layout listener fires on every later layout pass too, so it unregisters
                // itself before running the action, and the action runs only once.
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                action.run();
            }
        });
    }

    /**
     * Scans the music files on storage into the media store, so files added or changed while the
     * app was away show in the library. Without storage permission nothing is scanned.
     */
    public static Completable scanMedia() {
        if (!KoalaApp.hasStoragePermission()) {
            return CompletableEmpty.INSTANCE;
        }
        // Completable.fromAction defers the work until subscription, so calling scanMedia alone
        // touches no files. The whole external storage tree is collected into paths and handed to
        // scanFiles with no completion callback.
        return Completable.fromAction(() -> MediaStoreHelper.scanFiles(
                FileUtils.collectPaths(Environment.getExternalStorageDirectory(), true, false), null));
    }

    /**
     * Counts every HTTP method except GET and HEAD as not safe. The comparison is exact and
     * case-sensitive: "POST" returns true, and so does "get".
     */
    public static boolean isNotSafeMethod(String method) {
        return !method.equals("GET") && !method.equals("HEAD");
    }

    /**
     * Read from a boolean resource, so the answer follows whichever resource qualifiers match the
     * current device configuration.
     */
    public static boolean isTablet() {
        return AppContext.app.getResources().getBoolean(R.bool.isTablet);
    }

    /**
     * The first song seen for an album id puts its own Album object into the map. Each later song
     * with that id changes that object: numSongs goes up by one, its play count is added,
     * discCount takes the larger disc number, and any artists and paths not yet listed are
     * appended. Example: three songs of album 7 with play counts 2, 3 and 4 leave the first song's
     * Album with numSongs two higher and playCount 7 higher. The result follows HashMap order, not
     * song order.
     */
    public static List<Album> mergeAlbums(List<ArtworkTrack> songs) {
        HashMap albumsById = new HashMap<>();
        for (ArtworkTrack song : songs) {
            Album songAlbum = song.getAlbum();
            Album album = (Album) albumsById.get(songAlbum.id);
            if (album != null) {
                album.numSongs++;
                album.discCount = Math.max(song.discNumber, album.discCount);
                album.playCount += song.playCount;
                // The filters skip artists and paths the merged album already holds, so a value
                // shared by several songs is listed once.
                Stream.of(songAlbum.artists).filter(artist -> !album.artists.contains(artist)).forEach(new AddArtistToAlbum(album));
                Stream.of(songAlbum.paths).filter(path -> !album.paths.contains(path)).forEach(new AddPathToAlbum(album));
                continue;
            }
            albumsById.put(songAlbum.id, songAlbum);
        }
        return new ArrayList<>(albumsById.values());
    }

    /**
     * A null list throws through Intrinsics, as Kotlin's receiver null check does. Lists of zero
     * or one element are left alone. Longer ones are sorted in place in natural order by
     * Collections.sort, which is stable, so equal elements keep their order.
     */
    public static final <T extends Comparable<? super T>> void sortComparable(List<T> list) {
        if (list == null) {
            Intrinsics.throwParameterIsNullException("$this$sort");
            throw null;
        }
        if (list.size() > 1) {
            Collections.sort(list);
        }
    }

    /**
     * Only the alpha channel is scaled; red, green and blue are copied as they are. Example: alpha
     * 255 with factor 0.5 gives round(127.5) = 128, and factor 0 makes the colour fully
     * transparent.
     */
    public static int withAlpha(int color, float factor) {
        return Color.argb(Math.round(Color.alpha(color) * factor), Color.red(color), Color.green(color), Color.blue(color));
    }

    /**
     * Looks in the given file's directory for an image whose name matches folder, cover or album
     * with a jpg, jpeg or png extension, ignoring case. A null path, or no usable match, returns
     * null.
     */
    public static InputStream getFolderArtwork(String path) {
        InputStream stream = null;
        if (path != null) {
            File parentFile = new File(path).getParentFile();
            if (parentFile.exists() && parentFile.isDirectory()) {
                Pattern pattern = Pattern.compile("(folder|cover|album).*\\.(jpg|jpeg|png)", Pattern.CASE_INSENSITIVE);
                File[] listFiles = parentFile.listFiles(new FolderArtworkFilter(pattern));
                if (listFiles.length > 0) {
                    try {
                        // Files of 1024 bytes or less are dropped as candidates here.
                        // getFileArtwork later refuses files under 10240 bytes, so when the
                        // largest candidate falls between those sizes the method returns null.
                        Stream candidates = Stream.of(listFiles).filter(file -> file.exists() && file.length() > 1024L);
                        // picks the largest candidate file
                        boolean found = false;
                        Object largest = null;
                        while (candidates.iterator().hasNext()) {
                            Object next = candidates.iterator().next();
                            if (!found) {
                                found = true;
                            } else if (compareFileSize((File) largest, (File) next) >= 0) {
                                continue;
                            }
                            largest = next;
                        }
                        // With no candidate, Optional.empty().get() throws NoSuchElementException,
                        // which the catch below logs, and the method returns null.
                        stream = getFileArtwork((File) (found ? Optional.of(largest) : Optional.empty()).get());
                    } catch (NoSuchElementException e) {
                        LogManager.logInfo("getFolderArtwork failed: " + e.toString());
                    }
                }
            }
        }
        return stream;
    }

    /**
     * Opens the audio file's tag and returns its embedded album art as an in-memory stream. A null
     * path, a missing file or a tag without art gives null. Any exception while reading the tag is
     * logged, and null is returned as well.
     */
    public static InputStream getTagArtwork(String path) {
        if (path != null) {
            try {
                if (new File(path).exists()) {
                    Tag tag = new Tag(path);
                    if (tag.hasAlbumArt()) {
                        return new ByteArrayInputStream(tag.getAlbumArtRaw());
                    }
                }
            } catch (Exception e) {
                LogManager.logThrowable(e, true);
            }
        }
        return null;
    }

    /**
     * Reads the current configuration on each call, so the answer changes after a rotation.
     */
    public static boolean isLandscape() {
        return AppContext.app.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * From Android M on, setting the ringtone needs the write-settings grant. Without it the user
     * is sent to the system settings screen for this package and nothing is set, so the action has
     * to be chosen again once granted. Otherwise RingtoneHelper runs on an io thread, and a
     * non-null result counts as success. The success or failure text is then shown as a toast on
     * the main thread.
     */
    public static void setAsRingtone(Activity activity, ArtworkTrack song) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !Settings.System.canWrite(activity)) {
            new AlertDialog.Builder(activity).setTitle(R.string.dialog_title_set_ringtone)
                    .setMessage(R.string.dialog_message_set_ringtone)
                    .setPositiveButton(R.string.button_ok, (dialogInterface, which) -> {
                        Intent intent = new Intent(Settings.ACTION_MANAGE_WRITE_SETTINGS);
                        intent.setData(Uri.parse("package:music.musica.musicplayer"));
                        activity.startActivity(intent);
                    }).setNegativeButton(R.string.cancel, null).show();
        } else {
            RxAssembly.wrap(Observable.fromCallable(() -> RingtoneHelper.setRingtone(activity, song.id) != null)).map(success -> {
                return success.booleanValue() ? activity.getString(R.string.ringtone_set, song.name)
                        : activity.getString(R.string.ringtone_set_failed);
            }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(ToastConsumer.INSTANCE, ErrorHandler.INSTANCE);
        }
    }

    /**
     * When storage is not accessible, CompletableEmpty.INSTANCE is returned and no deletion is built.
     */
    public static Completable clearThumbnailCache() {
        if (!KoalaApp.hasStoragePermission()) {
            return CompletableEmpty.INSTANCE;
        }
        // The deletion happens only when the returned Completable is subscribed.
        return Completable.fromAction(() -> {
            // The artist thumbnails are touched only while external storage reports mounted. The
            // two cache folders further down are handled either way.
            if (Environment.getExternalStorageState().equals("mounted")) {
                File artistThumbs = new File(Environment.getExternalStorageDirectory() + "/albumthumbs/artists/");
                if (artistThumbs.exists() && artistThumbs.isDirectory()) {
                    File[] listFiles = artistThumbs.listFiles();
                    if (listFiles != null) {
                        // File.delete removes only empty directories, so each thumbnail is deleted
                        // before the folder itself.
                        for (File thumb : listFiles) {
                            thumb.delete();
                        }
                    }
                    artistThumbs.delete();
                }
            }
            // Both cache lookups may return null, so each is checked, and deletion runs only on an
            // existing folder.
            File httpCache = KoalaApp.getExternalCacheFile("http");
            if (httpCache != null && httpCache.exists()) {
                FileUtils.delete(httpCache);
            }
            File thumbsCache = KoalaApp.getExternalCacheFile("thumbs");
            if (thumbsCache != null && thumbsCache.exists()) {
                FileUtils.delete(thumbsCache);
            }
        });
    }

    /**
     * Three stable sorts run from the least to the most important key. The last sort decides, and
     * ties keep the order left by the ones before. The result is ordered by disc, then track, then
     * newest dateAdded first, since that comparator swaps its arguments. Example: (disc 2, track
     * 1), (disc 1, track 2) and (disc 1, track 1) end as disc 1 track 1, disc 1 track 2, disc 2
     * track 1. The list is sorted in place and returned.
     */
    public static List sortByTrack(List list) throws Exception {
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(second.dateAdded, first.dateAdded));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.track, second.track));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.discNumber, second.discNumber));
        return list;
    }

    /**
     * Asks for write access to external storage, with the callback wrapped in CallbackForwarder. A
     * NullPointerException thrown while the request is made is logged, not passed on.
     */
    public static void requestStoragePermission(TaskCallback callback) {
        String[] permissions = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        try {
            c.k.a.a_2.d.a(new CallbackForwarder(callback), permissions);
        } catch (NullPointerException e) {
            LogManager.logThrowable(e, true);
        }
    }

    public static Bitmap getThemedBitmap(int drawableRes) {
        // newDrawable from the constant state and then mutate give this copy its own state, so the
        // colour filter does not spread to other users of the same drawable resource.
        Drawable newDrawable = androidx.core.content.ContextCompat.getDrawable(AppContext.app, drawableRes).getConstantState().newDrawable();
        // A LightingColorFilter multiplies each channel by the accent colour and adds 0, so a
        // white icon comes out in the accent colour and black parts stay black. blockingFirst
        // waits on the calling thread until Aesthetic emits its first accent value.
        LightingColorFilter filter = new LightingColorFilter((Integer) Aesthetic.get(AppContext.app).colorAccent().blockingFirst(), 0);
        newDrawable.mutate().setColorFilter(filter);
        // The bitmap takes the drawable's intrinsic size, so the drawable must report a positive
        // width and height; Bitmap.createBitmap rejects zero or negative sizes.
        Bitmap createBitmap = Bitmap.createBitmap(newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        newDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        newDrawable.draw(canvas);
        return createBitmap;
    }

    /**
     * concatMap subscribes to one album's songs at a time, so the albums stay in list order.
     * reduce appends each batch to a new copy of the list built so far. An empty album list yields
     * the empty seed list. Loading runs on io and the result arrives on the main thread.
     */
    public static Single<List<ArtworkTrack>> getSongsFromAlbums(List<Album> list) {
        return Observable.fromIterable(list).concatMap((Function) ((Function<Album, ObservableSource>) album -> {
            return album.getSongs().map(AlbumSongsMapper.INSTANCE).toObservable();
        })).reduce(Collections.emptyList(), (songs, moreSongs) -> {
            ArrayList merged = new ArrayList<>((List) songs);
            merged.addAll((List) moreSongs);
            return merged;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Scales by screen density over the 160 dpi baseline and truncates toward zero. Example:
     * densityDpi 480 gives 3.0 px per dp, so 16 dp becomes 48 px, and 0.5 dp becomes 1.5,
     * truncated to 1.
     */
    public static int dpToPx(float dp) {
        return (int) (Resources.getSystem().getDisplayMetrics().densityDpi / 160.0F * dp);
    }

    /**
     * fileType 2 names the file in the prompt, and any other type shows the full path. On OK the
     * path is deleted through FileUtils.delete. The caller's action then runs, and the old path is
     * rescanned so the media store drops its entry. If the delete fails a toast is shown, with the
     * folder message only for fileType 1.
     */
    public static void showDeleteDialog(Context context, BaseFileObject fileObject, Action action) {
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.delete_item);
        builder.iconRes(R.drawable.ic_warning_24dp);
        if (fileObject.fileType == 2) {
            builder.content(String.format(context.getResources().getString(R.string.delete_file_confirmation_dialog), fileObject.name));
        } else {
            builder.content(String.format(context.getResources().getString(R.string.delete_folder_confirmation_dialog), fileObject.path));
        }
        builder.positiveText(R.string.button_ok);
        builder.onPositive((dialog, which) -> {
            if (FileUtils.delete(new File(fileObject.path))) {
                action.run();
                MediaStoreHelper.scanFiles(Collections.singletonList(fileObject.path), null);
            } else {
                AppUtils.showToastResource(fileObject.fileType == 1 ? R.string.delete_folder_failed : R.string.delete_file_failed, Toast.LENGTH_LONG);
            }
        });
        builder.negativeText(R.string.cancel);
        builder.show();
    }

    /**
     * Builds one AlbumArtist per distinct album artist name. Each pass makes a new AlbumArtist
     * holding just the current album, and it is kept only when its name is new. For a known name
     * the album is added to the existing entry unless already there. Example: albums X and Y by
     * "A" and Z by "B" give two entries, "A" with X and Y and "B" with Z, in HashMap order.
     */
    public static List<AlbumArtist> groupByAlbumArtist(List<Album> list) {
        HashMap artistsByName = new HashMap<>();
        for (Album album : list) {
            ArrayList<Album> albums = new ArrayList<>();
            String albumArtistName = album.albumArtistName;
            albums.add(album);
            AlbumArtist albumArtist = new AlbumArtist(albumArtistName, albums);
            AlbumArtist existing = (AlbumArtist) artistsByName.get(albumArtist.name);
            if (existing != null) {
                if (!existing.albums.contains(album)) {
                    existing.albums.add(album);
                }
                continue;
            }
            artistsByName.put(albumArtist.name, albumArtist);
        }
        return new ArrayList<>(artistsByName.values());
    }

    /**
     * The same layered stable sorts as sortByTrack, with two more keys on top: album name, then
     * album artist name as the most important. The final order is album artist, album, disc,
     * track, then newest added first.
     */
    public static List sortByAlbumArtist(List list) throws Exception {
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(second.dateAdded, first.dateAdded));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.track, second.track));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.discNumber, second.discNumber));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.albumName, second.albumName));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.albumArtistName, second.albumArtistName));
        return list;
    }

    /**
     * Like sortByAlbumArtist without the album-artist pass. Songs group by album name, then disc,
     * track and newest added first, so two albums with the same name but different artists have
     * their songs mixed by the lower keys.
     */
    public static List sortByAlbum(List list) throws Exception {
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(second.dateAdded, first.dateAdded));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.track, second.track));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.discNumber, second.discNumber));
        Collections.sort(list, (Comparator<ArtworkTrack>) (first, second) -> NaturalOrder.compare(first.albumName, second.albumName));
        return list;
    }

    /**
     * A Disposable whose dispose runs the library's no-op runnable, for callers that need a
     * Disposable that does nothing.
     */
    public static Disposable emptyDisposable() {
        return fromRunnable(Functions.EMPTY_RUNNABLE);
    }

    /**
     * Null check as in sortComparable. The returned list always has two elements: the pair's
     * first, then its second.
     */
    public static final <T> List<T> pairToList(kotlin.Pair<? extends T, ? extends T> pair) {
        if (pair == null) {
            Intrinsics.throwParameterIsNullException("$this$toList");
            throw null;
        }
        return kotlin.collections.CollectionsKt.listOf(pair.getFirst(), pair.getSecond());
    }

    /**
     * The favourites playlist is found by its localized name, and the add or remove runs on a
     * background job. The callback gets true on the UI thread only when the change succeeds. Both
     * directions pass true, so the callback learns that something changed, not which way. On
     * failure nothing is called. isFavorite runs on the calling thread before the job starts. A
     * throwable raised while starting the work is logged.
     */
    public static void toggleFavorite(ArtworkTrack song, Callback callback) {
        try {
            if (!isFavorite(song)) {
                Callback<Boolean> innerCallback = added -> {
                    if (added) {
                        JobRunner.runOnUiThread(() -> callback.onResult(true));
                    }
                };
                JobRunner.runBackground(() -> {
                    // The first favourite makes the favourites playlist.
                    getFavoritesPlaylist();
                    // Looks for the first playlist whose name equals the localized favorites name.
                    // If none is found, favorites stays null and nothing is added.
                    ArrayList<PlaylistInfo> playlists = PlaylistStore.getPlaylists(AppSettings.appContext);
                    String favoritesName = AppContext.instance.getString(R.string.favorites);
                    Iterator<PlaylistInfo> iterator = playlists.iterator();
                    PlaylistInfo favorites;
                    do {
                        if (!iterator.hasNext()) {
                            favorites = null;
                            break;
                        }
                        favorites = iterator.next();
                    } while (!favoritesName.equals(favorites.name));
                    boolean added;
                    if (favorites != null) {
                        ArrayList<Long> ids = new ArrayList<>(1);
                        ids.add(Long.valueOf(song.id));
                        added = PlaylistStore.addSongs(AppSettings.appContext, ids, favorites.id);
                    } else {
                        added = false;
                    }
                    innerCallback.onResult(added);
                });
            } else {
                Callback<Boolean> innerCallback2 = removed -> {
                    if (removed) {
                        JobRunner.runOnUiThread(() -> callback.onResult(true));
                    }
                };
                JobRunner.runBackground(() -> {
                    ArrayList<PlaylistInfo> playlists = PlaylistStore.getPlaylists(AppSettings.appContext);
                    String favoritesName = AppContext.instance.getString(R.string.favorites);
                    Iterator<PlaylistInfo> iterator = playlists.iterator();
                    PlaylistInfo favorites;
                    do {
                        if (!iterator.hasNext()) {
                            favorites = null;
                            break;
                        }
                        favorites = iterator.next();
                    } while (!favoritesName.equals(favorites.name));
                    // Removal goes through changeMember on the favourites playlist. A missing
                    // favourites playlist counts as not removed, so the callback is not called.
                    Boolean removed = favorites != null
                            ? PlaylistStore.changeMember(AppSettings.appContext, favorites.id, song.id, -1) : false;
                    innerCallback2.onResult(removed);
                });
            }
        } catch (Throwable th) {
            LogManager.logThrowable(th, true);
        }
    }

    /**
     * The view must be visible before alpha goes from 0 to 1, or nothing would show.
     */
    public static void fadeIn(View view, Action action) {
        view.setVisibility(View.VISIBLE);
        ObjectAnimator animator = ObjectAnimator.ofFloat(view, View.ALPHA, 0.0f, 1.0f).setDuration(250L);
        animator.addListener(new FadeInListener(action));
        animator.start();
    }

    /**
     * Rethrows only the errors a caller must not swallow: virtual machine errors such as
     * OutOfMemoryError, ThreadDeath and LinkageError. Any other throwable returns normally so the
     * caller can deliver it, as subscribeScalar does through onError.
     */
    public static void rethrowFatal(Throwable th) {
        if (th instanceof VirtualMachineError) {
            throw (VirtualMachineError) th;
        }
        if (th instanceof ThreadDeath) {
            throw (ThreadDeath) th;
        }
        if (th instanceof LinkageError) {
            throw (LinkageError) th;
        }
    }

    /**
     * Escapes text for use inside a JSON string literal, without adding the surrounding quotes.
     * Null in gives null out. Quote, backslash, slash, backspace, form feed, newline, return and
     * tab get two-character escapes. Other control characters, the range 0x7F to 0x9F and the
     * range 0x2000 to 0x20FF become a backslash, the letter u and four upper-case hex digits.
     * Example: a"b/c followed by a newline becomes a\"b\/c\n.
     */
    public static String escapeJson(String str) {
        if (str == null) {
            return null;
        }
        StringBuffer stringBuffer = new StringBuffer();
        int length = str.length();
        for (int index = 0; index < length; index++) {
            char charAt = str.charAt(index);
            if (charAt != '\f') {
                if (charAt != '\r') {
                    if (charAt != '"') {
                        if (charAt != '/') {
                            if (charAt != '\\') {
                                switch (charAt) {
                                    case '\b':
                                        stringBuffer.append("\\b");
                                        break;
                                    case '\t':
                                        stringBuffer.append("\\t");
                                        break;
                                    case '\n':
                                        stringBuffer.append("\\n");
                                        break;
                                    default:
                                        if (charAt >= '\0' && charAt <= '\u001f'
                                                || charAt >= '\u007f' && charAt <= '\u009f'
                                                || charAt >= '\u2000' && charAt <= '\u20ff') {
                                            // The hex digits are left-padded with zeros to four.
                                            // Example: char 0x1 gives hex "1", written as
                                            // backslash, u, 0001; char 0x2028 needs no padding and
                                            // is written with digits 2028.
                                            String hexString = Integer.toHexString(charAt);
                                            stringBuffer.append("\\u");
                                            for (int pad = 0; pad < 4 - hexString.length(); pad++) {
                                                stringBuffer.append('0');
                                            }
                                            stringBuffer.append(hexString.toUpperCase(Locale.US));
                                            break;
                                        }
                                        stringBuffer.append(charAt);
                                        break;
                                }
                            } else {
                                stringBuffer.append("\\\\");
                            }
                        } else {
                            stringBuffer.append("\\/");
                        }
                    } else {
                        stringBuffer.append("\\\"");
                    }
                } else {
                    stringBuffer.append("\\r");
                }
            } else {
                stringBuffer.append("\\f");
            }
        }
        return stringBuffer.toString();
    }

    /**
     * Same as getSongsFromAlbums, but for album artists: each artist's songs in list order, joined
     * into one list, loaded on io and delivered on the main thread.
     */
    public static Single<List<ArtworkTrack>> getSongsFromAlbumArtists(List<AlbumArtist> list) {
        return Observable.fromIterable(list).concatMap((Function) ((Function<AlbumArtist, ObservableSource>) albumArtist -> {
            return albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE).toObservable();
        })).reduce(Collections.emptyList(), (songs, moreSongs) -> {
            ArrayList merged = new ArrayList<>((List) songs);
            merged.addAll((List) moreSongs);
            return merged;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * The new count is the song's current count plus one, stamped with the current time in
     * milliseconds. An update by _id is tried first, and when it changes no row, an insert creates
     * one. Example: a song played 4 times is written with 5. A null song does nothing. An
     * IllegalArgumentException from the provider is logged.
     */
    public static void incrementPlayCount(Context context, ArtworkTrack song) {
        if (song == null) {
            return;
        }
        ContentValues contentValues = new ContentValues();
        contentValues.put("_id", Long.valueOf(song.id));
        contentValues.put("play_count", Integer.valueOf(song.getPlayCount(context) + 1));
        contentValues.put("time_played", Long.valueOf(System.currentTimeMillis()));
        try {
            if (context.getContentResolver().update(PlayCountTable.URI, contentValues, "_id ='" + song.id + "'", null) < 1) {
                context.getContentResolver().insert(PlayCountTable.URI, contentValues);
            }
        } catch (IllegalArgumentException e) {
            LogManager.logInfo("Failed to increment play count: " + e.toString());
        }
    }

    /**
     * Takes amount off an outstanding request count in a compare-and-set loop, retrying when
     * another thread changed the value in between. Long.MAX_VALUE means unbounded and is never
     * lowered. A result below zero is reported through reportError and stored as 0. Example: 10
     * minus 3 stores 7; 2 minus 5 reports -3 and stores 0. Returns the stored value.
     */
    public static long decrementRequested(AtomicLong requested, long amount) {
        long current;
        long updated;
        do {
            current = requested.get();
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            updated = current - amount;
            if (updated < 0L) {
                reportError(new IllegalStateException("More produced than requested: " + updated));
                updated = 0L;
            }
        } while (!requested.compareAndSet(current, updated));
        return updated;
    }

    /**
     * Same folder and name pattern as getFolderArtwork, but with no size limit: every matching
     * file that exists is returned, in listFiles order. A null path gives an empty list.
     */
    public static List<File> getFolderArtworkFiles(String path) {
        ArrayList<File> files = new ArrayList<>();
        if (path != null) {
            File parentFile = new File(path).getParentFile();
            if (parentFile.exists() && parentFile.isDirectory()) {
                Pattern pattern = Pattern.compile("(folder|cover|album).*\\.(jpg|jpeg|png)", Pattern.CASE_INSENSITIVE);
                File[] listFiles = parentFile.listFiles(new FolderArtworkFilter(pattern));
                if (listFiles.length != 0) {
                    for (File file : listFiles) {
                        if (file.exists()) {
                            files.add(file);
                        }
                    }
                }
            }
        }
        return files;
    }

    /**
     * Null check as in the other Kotlin-style helpers. Returns the exact size for a Collection and
     * defaultSize for any other Iterable, without iterating it.
     */
    public static final <T> int sizeOrDefault(Iterable<? extends T> iterable, int defaultSize) {
        if (iterable == null) {
            Intrinsics.throwParameterIsNullException("$this$collectionSizeOrDefault");
            throw null;
        }
        return iterable instanceof Collection ? ((Collection) iterable).size() : defaultSize;
    }

    /**
     * Same steps as getThemedBitmap, but the filter multiplies each channel by the R.color.black
     * resource colour instead of the accent, and nothing has to wait for Aesthetic.
     */
    public static Bitmap getBlackTintedBitmap(int drawableRes) {
        Drawable newDrawable = androidx.core.content.ContextCompat.getDrawable(AppContext.app, drawableRes).getConstantState().newDrawable();
        LightingColorFilter filter = new LightingColorFilter(androidx.core.content.ContextCompat.getColor(AppContext.app, R.color.black), 0);
        newDrawable.mutate().setColorFilter(filter);
        Bitmap createBitmap = Bitmap.createBitmap(newDrawable.getIntrinsicWidth(), newDrawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(createBitmap);
        newDrawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
        newDrawable.draw(canvas);
        return createBitmap;
    }

    /**
     * Ids 1 and 2 come from the submenu built by getPlaylistMenuItems: 1 is an existing playlist,
     * 2 is a new playlist. The supplier is called again for each action, and its list is read as
     * albums. Unknown ids return false, meaning not handled. For playNext the runnable runs at
     * once, before the songs have loaded.
     */
    public static boolean onAlbumsMenuItem(Context context, SongsSupplier supplier, Runnable runnable, Callback callback, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != R.id.addToQueue) {
                    if (itemId != R.id.delete) {
                        if (itemId != R.id.playNext) {
                            return false;
                        }
                        getSongsFromAlbums((List) supplier.call()).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                        if (runnable != null) {
                            runnable.run();
                        }
                        return true;
                    }
                    // The delete dialog gets the supplier as a provider rather than a list, so it
                    // reads the albums itself.
                    callback.onResult(DeleteDialog.newInstance((DeleteDialog.AlbumsProvider) supplier::call));
                    return true;
                }
                addSongsToQueue(getSongsFromAlbums((List) supplier.call()), runnable);
                return true;
            }
            addToNewPlaylist(context, getSongsFromAlbums((List) supplier.call()), runnable);
            return true;
        }
        playlistMenuAction(context, item, getSongsFromAlbums((List) supplier.call()), runnable);
        return true;
    }

    /**
     * A null runnable fails at once with the message "run is null", before any Disposable is made.
     */
    public static Disposable fromRunnable(Runnable runnable) {
        ObjectHelper.requireNonNull(runnable, "run is null");
        return Disposables.fromRunnable(runnable);
    }

    /**
     * Throws NullPointerException with the given message for null. Otherwise the value comes back
     * unchanged, so the call can wrap an expression inline.
     */
    public static <T> T requireNonNull(T value, String message) {
        if (value == null) {
            throw new NullPointerException(message);
        }
        return value;
    }

    // Subscribes directly when the source (and the mapped source) are scalar callables.
    public static <T, R> boolean subscribeScalar(ObservableSource<T> source, Observer<? super R> observer,
            Function<? super T, ? extends ObservableSource<? extends R>> mapper) {
        // False when the source is not a Callable, so the caller must subscribe in the usual way.
        // True means the observer has been fully served here.
        if (source instanceof Callable) {
            Object value;
            try {
                value = ((Callable) source).call();
            } catch (Throwable th) {
                // Fatal JVM errors escape here instead of reaching the observer. Every other exit
                // below follows the same order: EmptyDisposable.INSTANCE goes to the observer first, then the
                // error or the completion.
                rethrowFatal(th);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(th);
                return true;
            }
            // A null from the callable marks an empty scalar source: the observer completes
            // without an item, and the mapper is never called.
            if (value == null) {
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onComplete();
                return true;
            }
            ObservableSource mapped;
            try {
                Object result = mapper.apply((T) value);
                // A mapper returning null counts as an error. The NullPointerException goes
                // through the catch below to onError.
                ObjectHelper.requireNonNull(result, "The mapper returned a null ObservableSource");
                mapped = (ObservableSource) result;
            } catch (Throwable th) {
                rethrowFatal(th);
                observer.onSubscribe(EmptyDisposable.INSTANCE);
                observer.onError(th);
                return true;
            }
            if (mapped instanceof Callable) {
                Object mappedValue;
                try {
                    mappedValue = ((Callable) mapped).call();
                } catch (Throwable th) {
                    rethrowFatal(th);
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onError(th);
                    return true;
                }
                if (mappedValue == null) {
                    observer.onSubscribe(EmptyDisposable.INSTANCE);
                    observer.onComplete();
                    return true;
                }
                // Under the Rx protocol onSubscribe must come before any item, so the
                // ScalarDisposable is handed over first and run after that to emit the single
                // value.
                ScalarDisposable scalar = new ScalarDisposable(observer, mappedValue);
                observer.onSubscribe(scalar);
                scalar.run();
            } else {
                // A mapped source that is not a scalar callable is subscribed directly with the
                // same observer.
                mapped.subscribe(observer);
            }
            return true;
        }
        return false;
    }

    /**
     * Keeps the submenu in step with every playlist change. The caller subscribes and must dispose
     * to stop the updates.
     */
    public static Completable populatePlaylistMenu(SubMenu subMenu) {
        return getPlaylistMenuItems(subMenu, true);
    }

    /**
     * The box starts with the current name. The title says file for fileType 2 and folder
     * otherwise. Save hands off to onRenameConfirmed with the same arguments.
     */
    public static void showRenameDialog(Context context, BaseFileObject fileObject, Action action) {
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_rename, null);
        EditText editText = inflate.findViewById(R.id.editText);
        editText.setText(fileObject.name);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        if (fileObject.fileType == 2) {
            builder.title(R.string.rename_file);
        } else {
            builder.title(R.string.rename_folder);
        }
        builder.customView(inflate, false);
        builder.positiveText(R.string.save);
        builder.onPositive((dialog, which) -> onRenameConfirmed(editText, context, fileObject, action, dialog, which));
        builder.negativeText(R.string.cancel);
        builder.show();
    }

    public static MaterialDialog createArtworkDialog(Context context, MediaSource source) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View inflate = inflater.inflate(R.layout.dialog_artwork, null);
        recycler.adapter.ItemAdapter adapter = new recycler.adapter.ItemAdapter();
        NPELinearLayoutManager layoutManager = new NPELinearLayoutManager(context, RecyclerView.HORIZONTAL, false);
        RecyclerView recyclerView = inflate.findViewById(R.id.recyclerView);
        recyclerView.addItemDecoration(new SpacesItemDecoration(16));
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setHasFixedSize(true);
        recyclerView.setItemViewCacheSize(0);
        recyclerView.setRecyclerListener(new app.viewholder.ViewRecycleListener());
        adapter.addItem(0, new LoadingItem());
        adapter.notifyDataSetChanged();
        recyclerView.setAdapter(adapter);
        ArtworkItem.OnRemoveListener removeListener = removed -> {
            int indexOf = adapter.getItems().indexOf(removed);
            if (indexOf != -1) {
                adapter.removeItem(indexOf);
            }
        };
        ArrayList<app.adapter.ItemAdapterContract> items = new ArrayList<>();
        app.viewholder.ClickableViewHolder.Callback selectionHandler = new SelectionHandler(items, adapter);
        // The artwork already chosen for this source comes from the app-wide mediaItems map, keyed
        // by source.getKey().
        UserSelectedArtwork userArtwork = ((KoalaApp) AppContext.app).mediaItems.get(source.getKey());
        if (userArtwork != null) {
            File savedFile = userArtwork.path != null ? new File(userArtwork.path) : null;
            // The saved choice goes first in the list and starts selected. Its file is null when
            // no path was stored.
            ArtworkItem savedItem = new ArtworkItem(userArtwork.type, source, removeListener, savedFile, true, adapter, selectionHandler);
            savedItem.selected = true;
            items.add(savedItem);
        }
        // Types 0 and 1 are offered unless the saved choice already has that type, so neither type
        // shows twice.
        if (userArtwork == null || userArtwork.type != 0) {
            items.add(new ArtworkItem(0, source, removeListener, adapter, selectionHandler));
        }
        if (userArtwork == null || userArtwork.type != 1) {
            items.add(new ArtworkItem(1, source, removeListener, adapter, selectionHandler));
        }
        // A type 2 placeholder with no source holds the slot where the folder images go once
        // loaded.
        ArtworkItem loadingItem = new ArtworkItem(2, null, null, adapter, selectionHandler);
        items.add(loadingItem);
        // The folder images are looked up once this list is in the adapter: arriving before it, they
        // would find no slot to replace and the list would never be shown.
        adapter.setItems(items, false, () -> Observable.fromCallable(source::getFiles).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new ArtworkFilesConsumer(adapter, loadingItem, userArtwork, source, removeListener, selectionHandler), ErrorHandler.INSTANCE));
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(R.string.artwork_edit);
        builder.customView(inflate, false);
        builder.autoDismiss(false);
        builder.positiveText(context.getString(R.string.save));
        builder.onPositive((dialog, which) -> {
            // Only the first selected ArtworkItem counts. Items of other classes in the adapter
            // are skipped by the instanceof check.
            Optional selected = Stream.of(adapter.getItems()).filter(candidate -> candidate instanceof ArtworkItem && ((ArtworkItem) candidate).selected).findFirst();
            ArtworkItem selectedItem = (ArtworkItem) selected.orElse(null);
            if (selectedItem != null) {
                int type = selectedItem.type;
                File file = selectedItem.file;
                // The row stores the key, the type and the file path, or null without a file. The
                // same choice is written to mediaItems so later lookups see it without a query.
                ContentValues contentValues = new ContentValues();
                contentValues.put("_key", source.getKey());
                contentValues.put("type", Integer.valueOf(type));
                contentValues.put("_data", file == null ? null : file.getPath());
                context.getContentResolver().insert(CustomArtworkTable.URI, contentValues);
                ((KoalaApp) AppContext.app).mediaItems.put(source.getKey(), new UserSelectedArtwork(type, file != null ? file.getPath() : null));
            } else {
                // With nothing selected, the saved choice is removed. Single quotes in the key are
                // doubled to keep it one SQL string literal; for example the key it's becomes
                // it''s.
                context.getContentResolver().delete(CustomArtworkTable.URI,
                        "_key='" + source.getKey().replaceAll("'", "''") + "'", null);
                ((KoalaApp) AppContext.app).mediaItems.remove(source.getKey());
            }
            // autoDismiss is off, so Save closes the dialog itself, after writing.
            dialog.dismiss();
        });
        builder.negativeText(context.getString(R.string.close));
        builder.onNegative(DismissConsumer.INSTANCE);
        builder.neutralText(context.getString(R.string.artwork_gallery));
        // Opens the picker's HiddenActivity for one gallery image and listens for its Uri on a
        // fresh PublishSubject.
        builder.onNeutral((dialog, which) -> {
            RxImagePicker picker = RxImagePicker.with(context);
            Sources sourceType = Sources.GALLERY;
            picker.publishSubject = PublishSubject.create();
            Intent intent = new Intent(picker.context, HiddenActivity.class);
            // A new task is needed when the context is not an Activity.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra("allow_multiple_images", false);
            intent.putExtra("image_source", sourceType.ordinal());
            picker.context.startActivity(intent);
            picker.publishSubject.flatMap((Function) ((Function<Uri, ObservableSource>) uri -> {
                // Each key gets its own folder under the app's files directory, named by the key's
                // hashCode. Old files there are deleted before the new one is made, so a key keeps
                // at most its latest picked image.
                File artworkDir = new File(AppContext.app.getFilesDir() + "/fuel/custom_artwork/" + source.getKey().hashCode() + "/");
                if (!artworkDir.exists()) {
                    artworkDir.mkdirs();
                } else if (artworkDir.isDirectory()) {
                    for (String name : artworkDir.list()) {
                        new File(artworkDir, name).delete();
                    }
                }
                // The file is named by the current time in milliseconds, so each pick gets a new
                // name. The work below starts only once createNewFile has made the file.
                File artworkFile = new File(artworkDir, System.currentTimeMillis() + ".artwork");
                try {
                    artworkFile.createNewFile();
                    if (artworkFile.exists()) {
                        // The Observable built from the picked Uri and the new file is subscribed
                        // on a new thread and observed on the main thread.
                        return Observable.create(new c.r.a.a_2(context, uri, artworkFile)).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread());
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                }
                return null;
            })).filter((Predicate<File>) picked -> {
                // Only non-null files that exist reach the list.
                return picked != null && picked.exists();
            }).subscribe(picked -> {
                // The first item is removed when its file path contains source.getKey(). The new
                // pick then goes in at position 0, selected, and the list scrolls to show it.
                if (adapter.getItemCount() != 0) {
                    File firstFile = ((ArtworkItem) adapter.getItem(0)).file;
                    if (firstFile != null && firstFile.getPath().contains(source.getKey())) {
                        adapter.removeItem(0);
                    }
                }
                ArtworkItem pickedItem = new ArtworkItem(2, source, removeListener, (File) picked, true, adapter, selectionHandler);
                pickedItem.selected = true;
                adapter.addItem(0, pickedItem);
                recyclerView.scrollToPosition(0);
            }, ErrorHandler.INSTANCE);
        });
        // Neither back nor a tap outside closes the dialog, so it ends only through its own button
        // handlers.
        builder.cancelable(false);
        builder.canceledOnTouchOutside(false);
        return builder.build();
    }

    /**
     * Nothing happens for an empty list. The ids are gathered in list order on a background job.
     * Only when addSongs reports success does the UI thread show a plural toast with the song
     * count and run the runnable. Example: 3 songs use the quantity string for 3.
     */
    public static void addSongsToPlaylist(Context context, LibraryPlaylist playlist, List list, Runnable runnable) {
        if (list.isEmpty()) {
            return;
        }
        JobRunner.runBackground(() -> {
            ArrayList<Long> ids = new ArrayList<>(list.size());
            for (ArtworkTrack song : (List<ArtworkTrack>) list) {
                ids.add(Long.valueOf(song.id));
            }
            if (PlaylistStore.addSongs(AppSettings.appContext, ids, playlist.id)) {
                JobRunner.runOnUiThread(() -> {
                    int size = list.size();
                    AppUtils.showToast(context.getResources()
                            .getQuantityString(R.plurals.NNNtrackstoplaylist, size, Integer.valueOf(size)), Toast.LENGTH_SHORT);
                    if (runnable != null) {
                        runnable.run();
                    }
                });
            }
        });
    }

    /**
     * Enqueues the one song. The message callback runs the optional runnable first, then shows the
     * message as a short toast.
     */
    public static void addSongToQueue(Activity activity, Runnable runnable, ArtworkTrack song) throws Exception {
        PlaybackControls.enqueueSongs(Collections.singletonList(song), message -> {
            if (runnable != null) {
                runnable.run();
            }
            AppUtils.showToast(message, Toast.LENGTH_SHORT);
        });
    }

    /**
     * Compares sizes in whole kilobytes, each rounded down before subtracting. Example: 3000 and
     * 2100 bytes give 2 - 2 = 0, equal; 5000 and 1000 give 4 - 0 = 4. The sign gives the order.
     */
    public static int compareFileSize(File file, File file2) {
        return (int) (file.length() / 1024L - file2.length() / 1024L);
    }

    /**
     * Joins the encoded path and query without scheme or host. Example: a URL whose path is /a/b
     * and query x=1 gives "/a/b?x=1"; without a query it gives "/a/b".
     */
    public static String toUrlString(HttpUrl url) {
        String path = url.encodedPath();
        String query = url.encodedQuery();
        return query != null ? path + "?" + query : path;
    }

    /**
     * Adds to an outstanding request count in a compare-and-set loop. Long.MAX_VALUE means
     * unbounded and is left as it is. A sum that overflows comes out negative and is capped at
     * Long.MAX_VALUE. Example: Long.MAX_VALUE - 1 plus 5 stores Long.MAX_VALUE; 10 plus 5 stores
     * 15. Returns the value before the add.
     */
    public static long addRequested(AtomicLong requested, long amount) {
        long current;
        long updated;
        do {
            current = requested.get();
            updated = Long.MAX_VALUE;
            if (current == Long.MAX_VALUE) {
                return Long.MAX_VALUE;
            }
            long sum = current + amount;
            if (sum >= 0L) {
                updated = sum;
            }
        } while (!requested.compareAndSet(current, updated));
        return current;
    }

    /**
     * The songs resolve on the main thread. The target playlist is read from the menu item's
     * "playlist" intent extra, which getPlaylistMenuItems sets on each existing-playlist item. A
     * missing extra gives null, and addToPlaylistChecked then does nothing.
     */
    public static void playlistMenuAction(Context context, MenuItem item, Single<List<ArtworkTrack>> songs, Runnable runnable) {
        songs.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            LibraryPlaylist playlist = (LibraryPlaylist) item.getIntent().getSerializableExtra("playlist");
            addToPlaylistChecked(context, playlist, list, runnable);
        }, ErrorHandler.INSTANCE);
    }

    /**
     * Null receiver check as in the other helpers. A Collection answers through its own contains.
     * Other iterables are walked from the start, comparing with Intrinsics.areEqual so a null
     * element matches a null entry. The index check throws ArithmeticException if the count wraps
     * past Integer.MAX_VALUE.
     */
    public static final <T> boolean containsElement(Iterable<? extends T> iterable, T element) {
        if (iterable == null) {
            Intrinsics.throwParameterIsNullException("$this$contains");
            throw null;
        }
        if (iterable instanceof Collection) {
            return ((Collection) iterable).contains(element);
        }
        boolean isList = iterable instanceof List;
        boolean result = false;
        int index;
        if (!isList) {
            Iterator<? extends T> iterator = iterable.iterator();
            index = 0;
            while (true) {
                if (!iterator.hasNext()) {
                    index = -1;
                    break;
                }
                T next = iterator.next();
                if (index < 0) {
                    throw new ArithmeticException("Index overflow has happened.");
                }
                if (Intrinsics.areEqual(element, next)) {
                    break;
                }
                index++;
            }
        } else {
            index = ((List) iterable).indexOf(element);
        }
        return index >= 0 ? true : result;
    }

    /**
     * Returns a stream only for an existing file of at least 10240 bytes. Null, missing or smaller
     * files give null, as does a failed open, which is logged. The caller owns the stream and must
     * close it.
     */
    public static InputStream getFileArtwork(File file) {
        if (file != null && file.exists() && file.length() >= 10240L) {
            try {
                return new FileInputStream(file);
            } catch (FileNotFoundException | NoSuchElementException e) {
                LogManager.logInfo("getFileArtwork failed: " + e.toString());
            }
        }
        return null;
    }

    /**
     * The songs arrive on the main thread and go to PlaybackControls.enqueueSongs. Its message
     * callback runs the optional runnable first, then shows the message as a toast.
     */
    public static void addSongsToQueue(Single songs, Runnable runnable) {
        songs.observeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
            PlaybackControls.enqueueSongs((List) list, message -> {
                if (runnable != null) {
                    runnable.run();
                }
                AppUtils.showToast(message, Toast.LENGTH_SHORT);
            });
        }, ErrorHandler.INSTANCE);
    }

    // Groups the sorted songs by album, shuffles the albums and flattens them back into one list.
    public static List<ArtworkTrack> shuffleAndGroup(List<ArtworkTrack> list) {
        // Sorts the list in place first. Grouping keeps the order songs were met in, so each
        // album's songs stay in that sorted order.
        SortSettings.getInstance().sortSongs(list, 6);
        Stream songs = Stream.of(list);
        com.annimon.stream.function.Function albumIdOf = (com.annimon.stream.function.Function<ArtworkTrack, Long>) song -> song.albumId;
        Collector downstream = Collectors.toList();
        Supplier mapSupplier = HashMap::new;
        com.annimon.stream.function.Function downstreamFinisher = downstream.finisher();
        GroupingByFinisher groupFinisher = downstreamFinisher != null ? new GroupingByFinisher(downstreamFinisher) : null;
        // Groups the songs into a HashMap from albumId to a list of that album's songs.
        Set entries = ((Map) songs.collect(new CollectorsImpl(mapSupplier, new GroupingByAccumulator(albumIdOf, downstream), groupFinisher))).entrySet();
        LazyIterator entryIterator = new LazyIterator<>(entries);
        Collector listCollector = Collectors.toList();
        com.annimon.stream.function.Function listFinisher = listCollector.finisher();
        if (listFinisher == null) {
            listFinisher = value -> value;
        }
        Supplier containerSupplier = listCollector.supplier();
        BiConsumer accumulator = listCollector.accumulator();
        Object container = containerSupplier.get();
        while (entryIterator.hasNext()) {
            accumulator.accept(container, entryIterator.next());
        }
        List groups = (List) listFinisher.apply(container);
        // Only the album order is shuffled; songs never move between groups. Example: albums A
        // (a1, a2) and B (b1) come out as a1, a2, b1 or b1, a1, a2, never mixed.
        Collections.shuffle(groups);
        Stream shuffledGroups = Stream.of(groups);
        // Flattens each map entry's song list back into one stream, in the shuffled album order.
        com.annimon.stream.function.Function toSongs = (com.annimon.stream.function.Function<Map.Entry, Stream>) entry -> Stream.of((Iterable) entry.getValue());
        LsaExtIterator songIterator = new ObjFlatMap<>(shuffledGroups.iterator(), toSongs);
        ArrayList result = new ArrayList<>();
        while (songIterator.hasNext()) {
            result.add(songIterator.next());
        }
        return result;
    }

    /**
     * Queries the MediaStore album row for its album_art path and opens that file. No row, a null
     * path (the NullPointerException from new File is caught), a missing file or a failed open all
     * give null. The cursor is closed in every case. The caller owns the returned stream.
     */
    public static InputStream getAlbumArt(long albumId) {
        Uri albumUri = ContentUris.withAppendedId(MediaStore.Audio.Albums.EXTERNAL_CONTENT_URI, albumId);
        Cursor cursor = AppContext.app.getContentResolver().query(albumUri, new String[]{"album_art"}, null, null, null);
        FileInputStream stream = null;
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    File file = new File(cursor.getString(cursor.getColumnIndex("album_art")));
                    if (file.exists()) {
                        try {
                            stream = new FileInputStream(file);
                        } catch (FileNotFoundException ignored) {
                            // no artwork available
                        }
                    }
                }
            } catch (NullPointerException ignored) {
                // no artwork path stored
            } finally {
                cursor.close();
            }
        }
        return stream;
    }

    /**
     * Casts each element to List with ListCastFunction and joins the lists pairwise into new
     * ArrayLists, in array order. Example: [[1], [2, 3], []] gives [1, 2, 3]. An empty array gives
     * Collections.emptyList(), which cannot be changed.
     */
    public static List concatLists(Object[] objArr) throws Exception {
        return (List) Stream.of(objArr).map(ListCastFunction.INSTANCE).reduce((com.annimon.stream.function.BiFunction<List, List, List>) (list, list2) -> {
            ArrayList arrayList = new ArrayList<>();
            arrayList.addAll(list);
            arrayList.addAll(list2);
            return arrayList;
        }).orElse(Collections.emptyList());
    }

    /**
     * The songs resolve on the main thread and go to BlacklistSongsConsumer; errors go to
     * ErrorHandler.
     */
    public static void blacklistSongs(Single<List<ArtworkTrack>> songs) {
        songs.observeOn(AndroidSchedulers.mainThread()).subscribe(BlacklistSongsConsumer.INSTANCE, ErrorHandler.INSTANCE);
    }

    /**
     * Removes the placeholder first, then appends each found file as an unselected type 2 item. A
     * file whose path equals the saved choice is skipped, since createArtworkDialog already lists
     * that one first. A null list only removes the placeholder.
     */
    public static void loadArtworkItems(recycler.adapter.ItemAdapter adapter, ArtworkItem loadingItem, UserSelectedArtwork userArtwork, MediaSource source,
            ArtworkItem.OnRemoveListener removeListener, app.viewholder.ClickableViewHolder.Callback selectionHandler, List list) throws Exception {
        adapter.removeItem(adapter.getItems().indexOf(loadingItem));
        if (list != null) {
            Stream.of(list).filter(file -> userArtwork == null || !((File) file).getPath().equals(userArtwork.path)).forEach(file -> {
                ArtworkItem artworkItem = new ArtworkItem(2, source, removeListener, (File) file, false, adapter, selectionHandler);
                adapter.addItem(adapter.getItemCount(), artworkItem);
            });
        }
    }

    /**
     * Adds songs to a playlist and asks about songs it already holds. A null playlist, a null list
     * or an empty list does nothing. The playlist's current songs load on io, and a load error
     * counts as an empty playlist, so everything is added. The check runs on a background job, and
     * any dialog opens on the UI thread. With pref_ignore_duplicates true the check is skipped and
     * all songs are added.
     */
    @SuppressLint("CheckResult")
    public static void addToPlaylistChecked(Context context, LibraryPlaylist playlist, List<ArtworkTrack> list, Runnable runnable) {
        if (playlist != null && list != null && !list.isEmpty()) {
            playlist.getSongs().subscribeOn(Schedulers.io()).onErrorReturnItem(Collections.emptyList()).observeOn(AndroidSchedulers.mainThread()).subscribe(existing -> {
                JobRunner.runBackground((JobRunner.BackgroundTask) () -> {
                    ArrayList<ArtworkTrack> toAdd = new ArrayList<>(list);
                    if (!AppSettings.getBoolean("pref_ignore_duplicates", false)) {
                        Stream existingSongs = Stream.of(existing);
                        // Duplicates are the playlist's songs equal to a song being added,
                        // compared by equals, with repeats removed by ObjDistinct, in playlist
                        // order.
                        Stream duplicateSongs = existingSongs.filter((com.annimon.stream.function.Predicate<ArtworkTrack>) toAdd::contains);
                        LsaExtIterator duplicateIterator = new ObjDistinct<>(duplicateSongs.iterator());
                        ArrayList duplicates = new ArrayList<>();
                        while (duplicateIterator.hasNext()) {
                            duplicates.add(duplicateIterator.next());
                        }
                        if (!duplicates.isEmpty()) {
                            JobRunner.runOnUiThread(() -> {
                                View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_playlist_duplicates, null);
                                TextView textView = inflate.findViewById(R.id.textView);
                                CheckBox applyToAll = inflate.findViewById(R.id.applyToAll);
                                CheckBox alwaysAdd = inflate.findViewById(R.id.alwaysAdd);
                                // With a single duplicate the apply-to-all box is hidden and
                                // unchecked, so the next answer ends the prompt.
                                if (duplicates.size() <= 1) {
                                    applyToAll.setVisibility(View.GONE);
                                    applyToAll.setChecked(false);
                                }
                                textView.setText(getDuplicateMessage(context, (ArtworkTrack) duplicates.get(0)));
                                applyToAll.setText(getDuplicateApplyAllText(context, duplicates.size()));
                                MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
                                builder.title(R.string.dialog_title_playlist_duplicates);
                                builder.customView(inflate, false);
                                builder.positiveText(R.string.dialog_button_playlist_duplicate_add);
                                builder.autoDismiss(false);
                                // Add and Skip both go through the duplicates one at a time from
                                // the front of the list. The dialog stays open between answers
                                // because autoDismiss is off.
                                builder.onPositive(new DuplicatesAddCallback(duplicates, applyToAll, textView, context, playlist, toAdd, existing, runnable, alwaysAdd));
                                builder.negativeText(R.string.dialog_button_playlist_duplicate_skip);
                                builder.onNegative((dialog, which) -> {
                                    // Skip on a duplicate that is not the last, with apply-to-all
                                    // off, removes it from both lists and shows the next one.
                                    // toAdd.remove drops only the first equal song.
                                    if (duplicates.size() != 1 && !applyToAll.isChecked()) {
                                        toAdd.remove(duplicates.remove(0));
                                        textView.setText(getDuplicateMessage(context, (ArtworkTrack) duplicates.get(0)));
                                        applyToAll.setText(getDuplicateApplyAllText(context, duplicates.size()));
                                    } else {
                                        // On the last duplicate, or with apply-to-all, every
                                        // remaining duplicate still in toAdd is removed and the
                                        // rest is added. The always-add box is then saved as
                                        // pref_ignore_duplicates. Example: 3 duplicates, Skip
                                        // once, then Skip with apply-to-all: all three stay out
                                        // and only the new songs go in.
                                        Stream remaining = Stream.of(duplicates);
                                        com.annimon.stream.function.Predicate isQueued = (com.annimon.stream.function.Predicate<ArtworkTrack>) toAdd::contains;
                                        Iterator iterator = new ObjFilter<>(remaining.iterator(), isQueued);
                                        com.annimon.stream.function.Consumer removeSong = (com.annimon.stream.function.Consumer<ArtworkTrack>) toAdd::remove;
                                        while (iterator.hasNext()) {
                                            removeSong.accept(iterator.next());
                                        }
                                        addSongsToPlaylist(context, playlist, toAdd, runnable);
                                        AppSettings.putBoolean("pref_ignore_duplicates", alwaysAdd.isChecked());
                                        dialog.dismiss();
                                    }
                                });
                                builder.show();
                            });
                        } else {
                            addSongsToPlaylist(context, playlist, toAdd, runnable);
                        }
                    } else {
                        addSongsToPlaylist(context, playlist, toAdd, runnable);
                    }
                });
            }, ErrorHandler.INSTANCE);
        }
    }

    /**
     * Writes obj as JSON text. Strings are escaped by escapeJson between two double quote
     * characters, char 34. The check order matters: Double and Float come before Number, so their
     * infinite and NaN values, which JSON cannot hold, are written as null. JSONStreamAware is
     * tried before JSONAware. Maps, collections and arrays go to the org.json.simple writers.
     * Anything else is written by toString without quotes.
     */
    public static void writeJson(Object obj, Writer writer) throws IOException {
        if (obj == null) {
            writer.write("null");
            return;
        }
        if (obj instanceof String) {
            writer.write(34);
            writer.write(escapeJson((String) obj));
            writer.write(34);
            return;
        }
        if (obj instanceof Double) {
            Double number = (Double) obj;
            if (!number.isInfinite() && !number.isNaN()) {
                writer.write(obj.toString());
            } else {
                writer.write("null");
            }
            return;
        }
        if (obj instanceof Float) {
            Float number = (Float) obj;
            if (!number.isInfinite() && !number.isNaN()) {
                writer.write(obj.toString());
            } else {
                writer.write("null");
            }
            return;
        }
        if (obj instanceof Number) {
            writer.write(obj.toString());
            return;
        }
        if (obj instanceof Boolean) {
            writer.write(obj.toString());
            return;
        }
        if (obj instanceof org.json.simple.JSONStreamAware) {
            ((org.json.simple.JSONStreamAware) obj).writeJSONString(writer);
            return;
        }
        if (obj instanceof org.json.simple.JSONAware) {
            writer.write(((org.json.simple.JSONAware) obj).toJSONString());
            return;
        }
        if (obj instanceof Map) {
            org.json.simple.JSONObject.writeJSONString((Map) obj, writer);
            return;
        }
        if (obj instanceof Collection) {
            org.json.simple.JSONArrayWriter.writeJSONString((Collection) obj, writer);
            return;
        }
        if (obj instanceof byte[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((byte[]) obj, writer);
            return;
        }
        if (obj instanceof short[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((short[]) obj, writer);
            return;
        }
        if (obj instanceof int[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((int[]) obj, writer);
            return;
        }
        if (obj instanceof long[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((long[]) obj, writer);
            return;
        }
        if (obj instanceof float[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((float[]) obj, writer);
            return;
        }
        if (obj instanceof double[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((double[]) obj, writer);
            return;
        }
        if (obj instanceof boolean[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((boolean[]) obj, writer);
            return;
        }
        if (obj instanceof char[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((char[]) obj, writer);
            return;
        }
        if (obj instanceof Object[]) {
            org.json.simple.JSONArrayWriter.writeJSONString((Object[]) obj, writer);
            return;
        }
        writer.write(obj.toString());
    }

    /**
     * The delete runs only when the returned Completable is subscribed. It removes every member
     * row under this playlist id on the external MediaStore volume.
     */
    public static CompletableSource deletePlaylistMembers(LibraryPlaylist playlist) throws Exception {
        return Completable.fromAction(() -> {
            Uri contentUri = MediaStore.Audio.Playlists.Members.getContentUri("external", playlist.id);
            AppContext.app.getContentResolver().delete(contentUri, null, null);
        });
    }

    public static boolean onAlbumArtistMenuItem(Activity activity, AlbumArtist albumArtist, Runnable runnable, Callback tagEditorCallback,
            Callback deleteCallback, MenuItem item) {
        // Ids 1 and 2 are an existing and a new playlist, as set up by getPlaylistMenuItems. Every
        // song action reloads the artist's songs through getSongs.
        switch (item.getItemId()) {
            case 1:
                playlistMenuAction(activity, item, albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE), runnable);
                return true;
            case 2:
                addToNewPlaylist(activity, albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE), runnable);
                return true;
            case R.id.addToQueue:
                addSongsToQueue(albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE), runnable);
                return true;
            case R.id.albumShuffle:
                // Plays the artist's albums in shuffled order, with each album's songs kept
                // together, through shuffleAndGroup.
                PlaybackControls.playAllSongs(activity, albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE).map(MediaFiles::shuffleAndGroup));
                return true;
            case R.id.artwork:
                createArtworkDialog(activity, albumArtist).show();
                return true;
            case R.id.blacklist:
                blacklistSongs(albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE));
                return true;
            case R.id.delete:
                deleteCallback.onResult(DeleteDialog.newInstance((DeleteDialog.AlbumArtistsProvider) () -> Collections.singletonList(albumArtist)));
                return true;
            case R.id.editTags:
                tagEditorCallback.onResult(TagEditorDialog.newInstance(albumArtist));
                return true;
            case R.id.play:
                PlaybackControls.playAllSongs(activity, albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE));
                return true;
            case R.id.playNext:
                albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                return true;
            case R.id.share:
                // Paths and Uris are gathered from the songs in the same order, so index i in both
                // lists refers to the same song.
                JobRunner.runBackground((JobRunner.BackgroundTask) () -> albumArtist.getSongs().map(ArtistSongsMapper.INSTANCE).subscribe(list -> {
                    String shareText = RemoteConfig.buildShareText(albumArtist.name);
                    ArrayList<String> paths = new ArrayList<>();
                    ArrayList<Uri> uris = new ArrayList<>();
                    for (ArtworkTrack song : list) {
                        paths.add(song.path);
                        uris.add(song.getUri());
                    }
                    AppUtils.shareMusic(activity, uris, paths, shareText);
                }, ErrorHandler.INSTANCE));
                return true;
            default:
                return false;
        }
    }

    /**
     * Looking up the localized favorites name may create the playlist. -1 marks no id, and Optional.empty()
     * is returned then. The playlist is always set to non-deletable and non-renamable, with order
     * 4.
     */
    public static Optional<LibraryPlaylist> getFavoritesPlaylist() {
        String name = AppContext.instance.getString(R.string.favorites);
        long playlistId;
        // An empty localized name never reaches getOrCreatePlaylistId.
        if (!TextUtils.isEmpty(name)) {
            playlistId = PlaylistStore.getOrCreatePlaylistId(name);
        } else {
            playlistId = -1L;
        }
        LibraryPlaylist playlist;
        if (playlistId != -1L) {
            playlist = new LibraryPlaylist(LibraryPlaylist.TYPE_USER, playlistId, name, true, false, true, true, true);
        } else {
            playlist = null;
        }
        if (playlist != null) {
            playlist.canDelete = false;
            playlist.canRename = false;
            playlist.order = 4;
        }
        return playlist == null ? Optional.empty() : Optional.of(playlist);
    }

    /**
     * Same dispatch as onAlbumsMenuItem, but the supplier's list is treated as album artists.
     */
    public static boolean onAlbumArtistsMenuItem(Context context, SongsSupplier supplier, Runnable runnable, Callback callback, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != R.id.addToQueue) {
                    if (itemId != R.id.delete) {
                        if (itemId != R.id.playNext) {
                            return false;
                        }
                        getSongsFromAlbumArtists((List) supplier.call()).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                        if (runnable != null) {
                            runnable.run();
                        }
                        return true;
                    }
                    callback.onResult(DeleteDialog.newInstance((DeleteDialog.AlbumArtistsProvider) supplier::call));
                    return true;
                }
                addSongsToQueue(getSongsFromAlbumArtists((List) supplier.call()), runnable);
                return true;
            }
            addToNewPlaylist(context, getSongsFromAlbumArtists((List) supplier.call()), runnable);
            return true;
        }
        playlistMenuAction(context, item, getSongsFromAlbumArtists((List) supplier.call()), runnable);
        return true;
    }

    public static PopupMenu.OnMenuItemClickListener createAlbumMenuListener(Activity activity, Album album, Callback<TagEditorDialog> tagEditorCallback,
            Callback<DeleteDialog> deleteCallback, Runnable runnable) {
        // The same actions as onAlbumArtistMenuItem for a single album, minus albumShuffle. Each
        // action reloads the album's songs when chosen.
        return item -> {
            switch (item.getItemId()) {
                case 1:
                    playlistMenuAction(activity, item, album.getSongs().map(AlbumSongsMapper.INSTANCE), runnable);
                    return true;
                case 2:
                    addToNewPlaylist(activity, album.getSongs().map(AlbumSongsMapper.INSTANCE), runnable);
                    return true;
                case R.id.addToQueue:
                    addSongsToQueue(album.getSongs().map(AlbumSongsMapper.INSTANCE), runnable);
                    return true;
                case R.id.artwork:
                    createArtworkDialog(activity, album).show();
                    return true;
                case R.id.blacklist:
                    blacklistSongs(album.getSongs().map(AlbumSongsMapper.INSTANCE));
                    return true;
                case R.id.delete:
                    deleteCallback.onResult(DeleteDialog.newInstance((DeleteDialog.AlbumsProvider) () -> Collections.singletonList(album)));
                    return true;
                case R.id.editTags:
                    tagEditorCallback.onResult(TagEditorDialog.newInstance(album));
                    return true;
                case R.id.play:
                    PlaybackControls.playAllSongs(activity, album.getSongs().map(AlbumSongsMapper.INSTANCE));
                    return true;
                case R.id.playNext:
                    album.getSongs().map(AlbumSongsMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                    return true;
                case R.id.share:
                    JobRunner.runBackground((JobRunner.BackgroundTask) () -> album.getSongs().map(AlbumSongsMapper.INSTANCE).subscribe(list -> {
                        String shareText = RemoteConfig.buildShareText(album.name);
                        ArrayList<String> paths = new ArrayList<>();
                        ArrayList<Uri> uris = new ArrayList<>();
                        for (ArtworkTrack song : list) {
                            paths.add(song.path);
                            uris.add(song.getUri());
                        }
                        AppUtils.shareMusic(activity, uris, paths, shareText);
                    }, ErrorHandler.INSTANCE));
                    return true;
                default:
                    return false;
            }
        };
    }

    public static void showNewPlaylistDialog(Context context, List<ArtworkTrack> list, Runnable runnable) {
        SongCallback songCallback = new AddToNewPlaylistCallback(context, list, runnable);
        View inflate = LayoutInflater.from(context).inflate(R.layout.dialog_playlist, null);
        EditText editText = (EditText) inflate.findViewById(R.id.editText);
        // Picks the default name on io. The template is formatted with 1. Each clash with an
        // existing name, ignoring case, moves to the next number and forces another full pass.
        // Example: names formatted with 1 and 2 already exist, so 1 clashes, 2 clashes and 3 is
        // proposed. On the main thread the name goes into the box with the cursor at its end.
        Observable.fromCallable(() -> {
            String template = context.getString(R.string.new_playlist_name_template);
            ArrayList<PlaylistInfo> playlists = PlaylistStore.getPlaylists(AppSettings.appContext);
            String name = String.format(template, Integer.valueOf(1));
            int next = 2;
            boolean unique = false;
            while (!unique) {
                unique = true;
                for (PlaylistInfo playlist : playlists) {
                    if (playlist.name.compareToIgnoreCase(name) == 0) {
                        name = String.format(template, next);
                        next++;
                        unique = false;
                    }
                }
            }
            return name;
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(name -> {
            editText.setText(name);
            if (!TextUtils.isEmpty(name)) {
                editText.setSelection(name.length());
            }
        }, ErrorHandler.INSTANCE);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.customView(inflate, false);
        builder.title(R.string.menu_playlist);
        builder.positiveText(R.string.create_playlist_create_text);
        // An empty name is ignored. Otherwise the playlist id is looked up or created on a
        // background job. The new LibraryPlaylist goes to AddToNewPlaylistCallback, which was
        // given the songs and the runnable.
        builder.onPositive((dialog, which) -> {
            String name = editText.getText().toString();
            if (!name.isEmpty()) {
                JobRunner.runBackground(() -> {
                    // Only the id lookup uses the trimmed name. The LibraryPlaylist keeps the text
                    // as typed.
                    long playlistId = PlaylistStore.getOrCreatePlaylistId(name.trim());
                    songCallback.onResult(new LibraryPlaylist(LibraryPlaylist.TYPE_USER, playlistId, name, true, false, true, true, true));
                });
            }
        });
        builder.negativeText(R.string.cancel);
        MaterialDialog dialog = builder.build();
        dialog.show();
        // The watcher is attached after show, once the dialog exists, and receives the box and the
        // dialog.
        editText.addTextChangedListener(new NewPlaylistNameWatcher(editText, dialog));
    }

    /**
     * Fills the submenu from one playlist snapshot, take 1. Errors end silently in
     * SilentCompletableObserver.
     */
    public static void populateMenuWithPlaylists(SubMenu subMenu) {
        getPlaylistMenuItems(subMenu, false).subscribe(new SilentCompletableObserver());
    }

    /**
     * Reads all playlists and the favourites members on the calling thread. A null song, no
     * playlist with the localized favorites name, or no member with the song's id gives false.
     */
    public static boolean isFavorite(ArtworkTrack song) {
        if (song == null) {
            return false;
        }
        ArrayList<PlaylistInfo> playlists = PlaylistStore.getPlaylists(AppSettings.appContext);
        String favoritesName = AppContext.instance.getString(R.string.favorites);
        PlaylistInfo favorites = null;
        for (PlaylistInfo playlist : playlists) {
            if (playlist.name.equals(favoritesName)) {
                favorites = playlist;
                break;
            }
        }
        if (favorites != null) {
            for (PlaylistMember member : PlaylistStore.getMembers(favorites.id)) {
                if (member.audioId == song.id) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * The handler is read once into a local, so a concurrent change cannot swap it during the
     * call. Null becomes a NullPointerException. Throwables outside the listed types are wrapped
     * in UndeliverableException. If the handler throws, its exception and then the original both go to the
     * thread's uncaught handler.
     */
    public static void reportError(Throwable th) {
        Consumer handler = errorHandler;
        if (th == null) {
            th = new NullPointerException("onError called with null. Null values are generally not allowed in 2.x operators and sources.");
        } else if (!(th instanceof OnErrorNotImplementedException || th instanceof MissingBackpressureException || th instanceof IllegalStateException
                || th instanceof NullPointerException || th instanceof IllegalArgumentException || th instanceof CompositeException)) {
            th = new UndeliverableException(th);
        }
        if (handler != null) {
            try {
                handler.accept(th);
                return;
            } catch (Throwable th2) {
                th2.printStackTrace();
                Thread currentThread = Thread.currentThread();
                currentThread.getUncaughtExceptionHandler().uncaughtException(currentThread, th2);
            }
        }
        // Reached when there is no handler or the handler threw. The error is printed and given to
        // the current thread's uncaught exception handler.
        th.printStackTrace();
        Thread currentThread2 = Thread.currentThread();
        currentThread2.getUncaughtExceptionHandler().uncaughtException(currentThread2, th);
    }

    /**
     * Ids 1 and 2 as in the other menus. Apart from those, only addToQueue, play and playNext are
     * handled; every action reloads the genre's songs.
     */
    public static boolean onGenreMenuItem(Activity activity, GenreItem genreItem, Runnable runnable, MenuItem item) {
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != R.id.addToQueue) {
                    switch (itemId) {
                        case R.id.play:
                            PlaybackControls.playAllSongs(activity, genreItem.getSongs().map(GenreSongsMapper.INSTANCE));
                            return true;
                        case R.id.playNext:
                            genreItem.getSongs().map(GenreSongsMapper.INSTANCE).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                            return true;
                        default:
                            return false;
                    }
                }
                addSongsToQueue(genreItem.getSongs().map(GenreSongsMapper.INSTANCE), runnable);
                return true;
            }
            addToNewPlaylist(activity, genreItem.getSongs().map(GenreSongsMapper.INSTANCE), runnable);
            return true;
        }
        playlistMenuAction(activity, item, genreItem.getSongs().map(GenreSongsMapper.INSTANCE), runnable);
        return true;
    }

    /**
     * A playlist with a negative id is left alone, and 0 is returned. Otherwise changeMember puts
     * the song at the given position, giving 1 on success and 0 on failure. notifyResult turns
     * this into a boolean.
     */
    public static Integer addSongToPlaylist(LibraryPlaylist playlist, ArtworkTrack song, int position) throws Exception {
        long playlistId = playlist.id;
        return playlistId >= 0L && PlaylistStore.changeMember(AppSettings.appContext, playlistId, song.id, position) ? 1 : 0;
    }

    public static boolean onQueueMenuItem(Context context, Single songs, Runnable runnable, Callback callback, Runnable removeRunnable,
            MenuItem item) {
        // Queue menu: queue_remove runs removeRunnable, and delete opens the dialog for the
        // resolved songs.
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                if (itemId != R.id.delete) {
                    if (itemId != R.id.queue_remove) {
                        return false;
                    }
                    removeRunnable.run();
                    return true;
                }
                songs.subscribeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                    // The delete dialog gets a SongsListProvider built from the resolved list.
                    callback.onResult(DeleteDialog.newInstance(new SongsListProvider((List) list)));
                }, ErrorHandler.INSTANCE);
                return true;
            }
            addToNewPlaylist(context, songs, runnable);
            return true;
        }
        playlistMenuAction(context, item, songs, runnable);
        return true;
    }

    /**
     * Passes result > 0 to the callback: 1 gives true, 0 gives false. A null callback is skipped;
     * a null result throws when unboxed.
     */
    public static void notifyResult(Callback callback, Integer result) throws Exception {
        if (callback != null) {
            callback.onResult(result.intValue() > 0);
        }
    }

    public static boolean onPlaylistSongMenuItem(Context context, Single songs, Runnable runnable, Callback callback, MenuItem item) {
        // Ids 1, 2 and delete as in onQueueMenuItem, plus addToQueue, blacklist and playNext.
        // playNext runs the runnable without waiting for the songs.
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                switch (itemId) {
                    case R.id.addToQueue:
                        addSongsToQueue(songs, runnable);
                        return true;
                    case R.id.blacklist:
                        blacklistSongs(songs);
                        return true;
                    case R.id.delete:
                        songs.subscribeOn(AndroidSchedulers.mainThread()).subscribe(list -> {
                            callback.onResult(DeleteDialog.newInstance(new SongsListProvider((List) list)));
                        }, ErrorHandler.INSTANCE);
                        return true;
                    case R.id.playNext:
                        songs.observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                        if (runnable != null) {
                            runnable.run();
                        }
                        return true;
                    default:
                        return false;
                }
            }
            addToNewPlaylist(context, songs, runnable);
            return true;
        }
        playlistMenuAction(context, item, songs, runnable);
        return true;
    }

    public static PopupMenu.OnMenuItemClickListener createSongMenuListener(Activity activity, ArtworkTrack song, Callback<TagEditorDialog> tagEditorCallback,
            Callback<DeleteDialog> deleteCallback, Action removeAction, Action playNextAction, Runnable runnable) {
        // The listener works on one song. playNextAction replaces the default play-next, which
        // enqueues the song with EnqueueCallback. removeAction is run when given, and remove does
        // nothing otherwise. Blacklist calls RemoteConfig.addSongToInclExcl with 1.
        return item -> {
            int itemId = item.getItemId();
            if (itemId != 1) {
                if (itemId != 2) {
                    switch (itemId) {
                        case R.id.addToQueue:
                            PlaybackControls.enqueueSongs(Collections.singletonList(song), message -> {
                                if (runnable != null) {
                                    runnable.run();
                                }
                                AppUtils.showToast(message, Toast.LENGTH_SHORT);
                            });
                            return true;
                        case R.id.blacklist:
                            RemoteConfig.addSongToInclExcl(song, 1);
                            return true;
                        case R.id.delete:
                            deleteCallback.onResult(DeleteDialog.newInstance((DeleteDialog.SongsProvider) () -> Collections.singletonList(song)));
                            return true;
                        case R.id.editTags:
                            tagEditorCallback.onResult(TagEditorDialog.newInstance(song));
                            return true;
                        case R.id.playNext:
                            if (playNextAction != null) {
                                playNextAction.run();
                            } else {
                                PlaybackControls.enqueueNext(Collections.singletonList(song), EnqueueCallback.INSTANCE);
                            }
                            return true;
                        case R.id.remove:
                            if (removeAction != null) {
                                removeAction.run();
                            }
                            return true;
                        case R.id.ringtone:
                            setAsRingtone(activity, song);
                            return true;
                        case R.id.share:
                            JobRunner.runBackground(() -> {
                                if (activity instanceof Activity) {
                                    RemoteConfig.shareSong(activity, song);
                                }
                            });
                            return true;
                        case R.id.songInfo:
                            RemoteConfig.createSongInfoDialog(activity, song).show();
                            return true;
                        default:
                            return false;
                    }
                }
                showNewPlaylistDialog(activity, Collections.singletonList(song), runnable);
                return true;
            }
            // The item's playlist extra is read and addToPlaylistChecked is called on a background
            // job.
            List list = Collections.singletonList(song);
            JobRunner.runBackground(() -> {
                LibraryPlaylist playlist = (LibraryPlaylist) item.getIntent().getSerializableExtra("playlist");
                addToPlaylistChecked(activity, playlist, list, runnable);
            });
            return true;
        };
    }

    public static boolean onPlaylistMenu(Activity activity, MenuItem item, LibraryPlaylist playlist, Action action) {
        // Handles a playlist's own menu and returns false for any id it does not know.
        switch (item.getItemId()) {
            case R.id.clearPlaylist:
                if (playlist == null) {
                    // throw null raises a NullPointerException, so clear and delete need a
                    // playlist.
                    throw null;
                }
                // Clearing runs on a background job and reports nothing back.
                JobRunner.runBackground(() -> playlist.clear());
                return true;
            case R.id.deletePlaylist:
                if (playlist == null) {
                    throw null;
                }
                JobRunner.runBackground(() -> playlist.delete());
                // The toast and the action run at once, before the background delete has finished.
                AppUtils.showToastResource(R.string.playlist_deleted_message, Toast.LENGTH_SHORT);
                if (action != null) {
                    action.run();
                }
                return true;
            case R.id.editPlaylist:
                // The week picker opens only for playlist id -2, the same id inflatePlaylistMenu
                // checks to show this item. It ranges from 1 to 12, starts at the stored "aa"
                // value (2 when unset) and stores the choice on OK.
                if (playlist.id == -2L) {
                    View inflate = LayoutInflater.from(activity).inflate(R.layout.weekpicker, null);
                    NumberPicker numberPicker = inflate.findViewById(R.id.weeks);
                    numberPicker.setMaxValue(12);
                    numberPicker.setMinValue(1);
                    numberPicker.setValue(AppSettings.getInt("aa", 2));
                    MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                    builder.title(R.string.week_selector);
                    builder.customView(inflate, false);
                    builder.negativeText(R.string.cancel);
                    builder.positiveText(R.string.button_ok);
                    builder.onPositive((dialog, which) -> AppSettings.putInt("aa", numberPicker.getValue()));
                    builder.show();
                }
                return true;
            case R.id.exportPlaylist: {
                ProgressDialog progressDialog = new ProgressDialog(activity);
                progressDialog.setIndeterminate(true);
                progressDialog.setTitle(R.string.saving_playlist);
                progressDialog.show();
                // Songs load on io. A load error exports as an empty playlist, so nothing is
                // written and the failure toast follows.
                playlist.getSongs().onErrorReturnItem(Collections.emptyList()).map(list -> {
                    boolean empty = list.isEmpty();
                    File file = null;
                    // Nothing is written and null is returned for an empty playlist or unwritable
                    // storage, and null is returned when the write fails. Null leads to the failure
                    // toast.
                    if (!empty && Environment.getExternalStorageDirectory().canWrite()) {
                        // Exports go to Playlists/Export on external storage. The .nomedia file
                        // keeps the media scanner from indexing that folder.
                        File exportDir = new File(Environment.getExternalStorageDirectory(), "Playlists/Export/");
                        if (!exportDir.exists()) {
                            exportDir.mkdirs();
                        }
                        File noMedia = new File(exportDir, ".nomedia");
                        if (!noMedia.exists()) {
                            try {
                                noMedia.createNewFile();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }
                        }
                        // Anything other than letters, digits, dot and hyphen becomes an
                        // underscore, and clashes get a counter. Example: "My Mix!" gives
                        // My_Mix_.m3u, then My_Mix_1.m3u, then My_Mix_2.m3u.
                        String baseName = playlist.name.replaceAll("[^a-zA-Z0-9.-]", "_");
                        file = new File(exportDir, baseName + ".m3u");
                        int index = 0;
                        for (; file.exists(); file = new File(exportDir, baseName + index + ".m3u")) {
                            index++;
                        }
                        try (FileWriter fileWriter = new FileWriter(file)) {
                            StringBuilder sb = new StringBuilder();
                            // Extended M3U: a #EXTM3U header, then for each song an #EXTINF line
                            // with whole seconds, the title, " - " and the artist, followed by the
                            // path on its own line. Example: a 245500 ms song gives
                            // #EXTINF:245,Title - Artist.
                            sb.append("#EXTM3U\n");
                            for (ArtworkTrack song : list) {
                                sb.append("#EXTINF:");
                                sb.append(song.duration / 1000L);
                                sb.append(",");
                                sb.append(song.name);
                                sb.append(" - ");
                                sb.append(song.artistName);
                                sb.append("\n");
                                sb.append(song.path);
                                sb.append("\n");
                            }
                            fileWriter.append(sb);
                            fileWriter.flush();
                            fileWriter.close();
                        } catch (IOException e) {
                            LogManager.logInfo("Failed to write file: " + e);
                            file = null;
                        }
                    }
                    return file;
                }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(file -> {
                    // The progress dialog closes first. A non-null file means success and its path
                    // is shown; null shows the failure toast.
                    progressDialog.dismiss();
                    if (file != null) {
                        AppUtils.showToast(String.format(activity.getString(R.string.playlist_saved), file.getPath()), Toast.LENGTH_LONG);
                    } else {
                        AppUtils.showToastResource(R.string.playlist_save_failed, Toast.LENGTH_SHORT);
                    }
                }, ErrorHandler.INSTANCE);
                return true;
            }
            case R.id.playNext:
                // playNext and playPlaylist treat a load error as an empty playlist.
                playlist.getSongs().onErrorReturnItem(Collections.emptyList()).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                return true;
            case R.id.playPlaylist:
                PlaybackControls.playAllSongs(activity, playlist.getSongs().onErrorReturnItem(Collections.emptyList()));
                return true;
            case R.id.renamePlaylist: {
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_playlist, null);
                EditText editText = inflate.findViewById(R.id.editText);
                editText.setText(playlist.name);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title(R.string.create_playlist_create_text_prompt);
                builder.customView(inflate, false);
                builder.positiveText(R.string.save);
                // The name is trimmed and a blank one ignored. The rename and its toast run on a
                // background job. PlaylistNameWatcher gets the dialog, the playlist and the box
                // before the dialog shows.
                builder.onPositive((dialog, which) -> {
                    String trim = editText.getText().toString().trim();
                    if (trim.length() > 0) {
                        JobRunner.runBackground(() -> {
                            PlaylistStore.renamePlaylist(playlist.id, trim);
                            AppUtils.showToastResource(R.string.playlist_renamed_message, Toast.LENGTH_SHORT);
                        });
                    }
                });
                builder.negativeText(R.string.cancel);
                MaterialDialog dialog = builder.build();
                editText.addTextChangedListener(new PlaylistNameWatcher(dialog, playlist, editText));
                dialog.show();
                return true;
            }
            default:
                return false;
        }
    }

    /**
     * Null checks as in the other helpers. ignoreCase picks the String.regionMatches overload that
     * compares without case.
     */
    public static final boolean regionMatches(String str, int offset, String other, int otherOffset, int length, boolean ignoreCase) {
        if (str == null) {
            Intrinsics.throwParameterIsNullException("$this$regionMatches");
            throw null;
        }
        if (other == null) {
            Intrinsics.throwParameterIsNullException("other");
            throw null;
        }
        return !ignoreCase ? str.regionMatches(offset, other, otherOffset, length)
                : str.regionMatches(ignoreCase, offset, other, otherOffset, length);
    }

    /**
     * The Add counterpart of Skip. The current duplicate leaves only the prompt list and stays in
     * toAdd, so it is added. On the last duplicate or with apply-to-all, everything in toAdd is
     * added, remaining duplicates included, and the always-add box is stored.
     */
    public static void onDuplicateDialogResult(List duplicates, CheckBox applyToAll, TextView textView, Context context, LibraryPlaylist playlist,
            ArrayList toAdd, List existing, Runnable runnable, CheckBox alwaysAdd, MaterialDialog dialog, DialogAction which) {
        if (duplicates.size() != 1 && !applyToAll.isChecked()) {
            duplicates.remove(0);
            textView.setText(getDuplicateMessage(context, (ArtworkTrack) duplicates.get(0)));
            applyToAll.setText(getDuplicateApplyAllText(context, duplicates.size()));
        } else {
            addSongsToPlaylist(context, playlist, toAdd, runnable);
            AppSettings.putBoolean("pref_ignore_duplicates", alwaysAdd.isChecked());
            dialog.dismiss();
        }
    }

    /**
     * The songs resolve on the main thread and go to NewPlaylistConsumer with the context and
     * runnable.
     */
    public static void addToNewPlaylist(Context context, Single<List<ArtworkTrack>> songs, Runnable runnable) {
        songs.observeOn(AndroidSchedulers.mainThread()).subscribe(new NewPlaylistConsumer(context, runnable), ErrorHandler.INSTANCE);
    }

    /**
     * For a FileItem the extension is appended again, so the user edits only the base name. The
     * file stays in the same parent. The old and the new path are scanned so the media store drops
     * the old entry and adds the new one. name is stored without its extension.
     */
    public static void onRenameConfirmed(EditText editText, Context context, BaseFileObject fileObject, Action action,
            MaterialDialog dialog, DialogAction which) {
        if (editText.getText() != null) {
            String name = editText.getText().toString();
            boolean renamed = false;
            if (name != null) {
                if (fileObject instanceof FileItem) {
                    String extension = ((FileItem) fileObject).extension;
                    // Example: typed "song" with extension mp3 becomes "song.mp3". A null
                    // extension adds just the dot.
                    name = name + "." + (extension == null ? "" : extension);
                }
                File file = new File(fileObject.path);
                File renamedFile = new File(new File(fileObject.path).getParentFile(), name);
                // renameTo returns false rather than throwing when it cannot rename, and that
                // leads to the failure toast.
                if (file.renameTo(renamedFile)) {
                    fileObject.name = FileUtils.stripExtension(renamedFile.getName());
                    MediaStoreHelper.scanFiles(java.util.Arrays.asList(file.getPath(), renamedFile.getPath()), null);
                    renamed = true;
                }
            }
            if (renamed) {
                if (action != null) {
                    action.run();
                }
            } else {
                // Only fileType 1 shows the folder message; any other type shows the file message.
                AppUtils.showToastResource(fileObject.fileType == 1 ? R.string.rename_folder_failed : R.string.rename_file_failed, Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * The share item is hidden when sharing is not allowed. The add-to-playlist submenu is filled
     * from one playlist snapshot.
     */
    public static void inflateAlbumMenu(PopupMenu popupMenu) {
        popupMenu.inflate(R.menu.menu_album);
        if (!RemoteConfig.isSharingAllowed()) {
            popupMenu.getMenu().findItem(R.id.share).setVisible(false);
        }
        populateMenuWithPlaylists(popupMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu());
    }

    /**
     * Each optional item is hidden by the playlist's data: delete, clear and rename by canDelete,
     * canClear and canRename. Edit shows only for id -2, and export is hidden for id -3.
     */
    public static void inflatePlaylistMenu(PopupMenu popupMenu, LibraryPlaylist playlist) {
        popupMenu.inflate(R.menu.menu_playlist);
        if (!playlist.canDelete) {
            popupMenu.getMenu().findItem(R.id.deletePlaylist).setVisible(false);
        }
        if (!playlist.canClear) {
            popupMenu.getMenu().findItem(R.id.clearPlaylist).setVisible(false);
        }
        if (playlist.id != -2L) {
            popupMenu.getMenu().findItem(R.id.editPlaylist).setVisible(false);
        }
        if (!playlist.canRename) {
            popupMenu.getMenu().findItem(R.id.renamePlaylist).setVisible(false);
        }
        if (playlist.id == -3L) {
            popupMenu.getMenu().findItem(R.id.exportPlaylist).setVisible(false);
        }
    }

    // Fills the submenu with item id 2 for "new playlist" and item id 1 for each existing playlist.
    public static Completable getPlaylistMenuItems(SubMenu subMenu, boolean keepUpdating) {
        // keepUpdating takes every emission, through take Long.MAX_VALUE; otherwise only the
        // first. Each list rebuilds the submenu from scratch: clear, the new-playlist item with id
        // 2, then one id 1 item per playlist carrying it as the "playlist" extra that
        // playlistMenuAction reads back.
        Observable playlists = AppServices.getInstance().getPlaylists().take(keepUpdating ? Long.MAX_VALUE : 1L).doOnNext((Consumer<List<LibraryPlaylist>>) list -> {
            try {
                subMenu.clear();
                subMenu.add(0, 2, 0, R.string.new_playlist);
                for (LibraryPlaylist playlist : list) {
                    Intent intent = new Intent();
                    intent.putExtra("playlist", playlist);
                    subMenu.add(0, 1, 0, playlist.name).setIntent(intent);
                }
            } catch (Throwable th) {
                // A failure while building is reported and the stream goes on, so one bad emission
                // does not stop later updates.
                KoalaApp.reportError(th);
            }
        });
        // Items are ignored, so the Completable only completes or fails. The subscription happens
        // on io, and CompletableObserveOn delivers the end event on the main thread.
        Completable completable = new ObservableIgnoreElementsCompletable<>(playlists).doOnError(ErrorHandler.INSTANCE).subscribeOn(Schedulers.io());
        Scheduler scheduler = AndroidSchedulers.mainThread();
        ObjectHelper.requireNonNull(scheduler, "scheduler is null");
        return new CompletableObserveOn(completable, scheduler);
    }

    public static String getDuplicateApplyAllText(Context context, int count) {
        return String.format(context.getString(R.string.dialog_checkbox_playlist_duplicate_apply_all), Integer.valueOf(count));
    }

    /**
     * The bold span covers the artist name length plus the song name length plus 3 characters from
     * the start of the formatted message. Example: artist "Abc" and name "Song" give a span over
     * the first 10 characters.
     */
    public static SpannableStringBuilder getDuplicateMessage(Context context, ArtworkTrack song) {
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(
                String.format(context.getString(R.string.dialog_message_playlist_add_duplicate), song.artistName, song.name));
        StyleSpan styleSpan = new StyleSpan(Typeface.BOLD);
        int length = song.artistName.length();
        // Text inserted at either edge of the span is bold too.
        spannableStringBuilder.setSpan(styleSpan, 0, song.name.length() + length + 3, Spanned.SPAN_INCLUSIVE_INCLUSIVE);
        return spannableStringBuilder;
    }

    /**
     * Hides remove unless showRemove is true, and share when sharing is not allowed. The playlist
     * submenu is filled as in inflateAlbumMenu.
     */
    public static void inflateSongMenu(PopupMenu popupMenu, boolean showRemove) {
        popupMenu.inflate(R.menu.menu_song);
        if (!showRemove) {
            popupMenu.getMenu().findItem(R.id.remove).setVisible(false);
        }
        if (!RemoteConfig.isSharingAllowed()) {
            popupMenu.getMenu().findItem(R.id.share).setVisible(false);
        }
        populateMenuWithPlaylists(popupMenu.getMenu().findItem(R.id.addToPlaylist).getSubMenu());
    }

    /**
     * Songs that FileUtils.isInFolder accepts for this file are taken from the first list emitted,
     * and FileUtils.firstSong turns that list into one song. firstOrError fails if the source
     * completes without a list. The work runs on io and the result arrives on the main thread.
     */
    public static Single<ArtworkTrack> getSongFromPath(FileItem fileItem) {
        File file = new File(fileItem.path);
        Single songs = AppServices.getInstance().getSongs(song -> FileUtils.isInFolder(file, song)).firstOrError();
        Function mapper = (Function<List, SingleSource>) FileUtils::firstSong;
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        return new SingleFlatMap<>(songs, mapper).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    public static Single<List<ArtworkTrack>> getSongsFromFolder(FolderEntry folder) {
        return FileUtils.getSongs(new File(folder.path), true, false);
    }

    /**
     * Every song action first resolves the file to one song through getSongFromPath. Unknown ids
     * return false.
     */
    public static boolean onFileMenuItem(FileItem fileItem, Activity activity, Runnable runnable, Callback callback, Action renameAction,
            Action deleteAction, MenuItem item) {
        // One error consumer shared by every getSongFromPath subscription below.
        ErrorHandler errorHandler = ErrorHandler.INSTANCE;
        int itemId = item.getItemId();
        if (itemId != 1) {
            if (itemId != 2) {
                switch (itemId) {
                    case R.id.addToQueue:
                        getSongFromPath(fileItem).subscribe(song -> {
                            addSongToQueue(activity, runnable, song);
                        }, errorHandler);
                        return true;
                    case R.id.blacklist:
                        getSongFromPath(fileItem).subscribe(FileBlacklistConsumer.INSTANCE, errorHandler);
                        return true;
                    case R.id.delete:
                        showDeleteDialog(activity, fileItem, deleteAction);
                        return true;
                    case R.id.editTags:
                        getSongFromPath(fileItem).subscribe(song -> {
                            callback.onResult(TagEditorDialog.newInstance(song));
                        }, errorHandler);
                        return true;
                    case R.id.playNext:
                        getSongFromPath(fileItem).subscribe(song -> {
                            PlaybackControls.enqueueNext(Collections.singletonList(song), EnqueueCallback.INSTANCE);
                        }, errorHandler);
                        return true;
                    case R.id.rename:
                        showRenameDialog(activity, fileItem, renameAction);
                        return true;
                    case R.id.ringtone:
                        getSongFromPath(fileItem).subscribe(song -> {
                            setAsRingtone(activity, song);
                        }, errorHandler);
                        return true;
                    case R.id.scan: {
                        String path = fileItem.path;
                        // Only this one path is scanned. The result goes to ScanCompleteCallback
                        // through ScanCallbackAdapter.
                        ScanCompleteCallback scanCallback = ScanCompleteCallback.INSTANCE;
                        MediaStoreHelper.scanFiles(Collections.singletonList(path), new ScanCallbackAdapter(scanCallback));
                        return true;
                    }
                    case R.id.share:
                        getSongFromPath(fileItem).subscribe(song -> {
                            JobRunner.runBackground((JobRunner.BackgroundTask) () -> {
                                if (activity instanceof Activity) {
                                    RemoteConfig.shareSong(activity, song);
                                }
                            });
                        }, errorHandler);
                        return true;
                    case R.id.songInfo:
                        getSongFromPath(fileItem).subscribe(song -> {
                            RemoteConfig.createSongInfoDialog(activity, song).show();
                        }, errorHandler);
                        return true;
                    case R.id.whitelist:
                        // whitelist reaches only FileWhitelistConsumer below.
                        break;
                    default:
                        return false;
                }
                getSongFromPath(fileItem).subscribe(FileWhitelistConsumer.INSTANCE, errorHandler);
                return true;
            }
            // Id 2 resolves the song first, then opens the new-playlist dialog with it alone.
            getSongFromPath(fileItem).subscribe(song -> {
                showNewPlaylistDialog(activity, Collections.singletonList(song), runnable);
            }, errorHandler);
            return true;
        }
        // Id 1 resolves the song, then reads the item's playlist extra and calls
        // addToPlaylistChecked on a background job.
        getSongFromPath(fileItem).subscribe(song -> {
            List list = Collections.singletonList(song);
            JobRunner.runBackground(() -> {
                LibraryPlaylist playlist = (LibraryPlaylist) item.getIntent().getSerializableExtra("playlist");
                addToPlaylistChecked(activity, playlist, list, runnable);
            });
        }, errorHandler);
        return true;
    }

    public static boolean onFolderMenuItem(FolderEntry folder, Activity activity, Runnable runnable, Action renameAction,
            Action deleteAction, MenuItem item) {
        // Every song action loads the folder's songs through getSongsFromFolder. Delete and rename
        // use the same dialogs as files.
        switch (item.getItemId()) {
            case 1:
                playlistMenuAction(activity, item, getSongsFromFolder(folder), runnable);
                return true;
            case 2:
                addToNewPlaylist(activity, getSongsFromFolder(folder), runnable);
                return true;
            case R.id.addToQueue:
                addSongsToQueue(getSongsFromFolder(folder), runnable);
                return true;
            case R.id.blacklist:
                // blacklist leaves the switch and ends in blacklistSongs below.
                break;
            case R.id.delete:
                showDeleteDialog(activity, folder, deleteAction);
                return true;
            case R.id.play:
                PlaybackControls.playAllSongs(activity, getSongsFromFolder(folder));
                return true;
            case R.id.playNext:
                getSongsFromFolder(folder).observeOn(AndroidSchedulers.mainThread()).subscribe(PlayNextConsumer.INSTANCE, ErrorHandler.INSTANCE);
                return true;
            case R.id.rename:
                showRenameDialog(activity, folder, renameAction);
                return true;
            case R.id.scan: {
                // The dialog opens at once, showing the folder path. Paths are collected on io,
                // then scanWithProgress on the main thread drives both progress bars, the text and
                // the dialog.
                View inflate = LayoutInflater.from(activity).inflate(R.layout.dialog_progress, null);
                TextView textView = inflate.findViewById(R.id.paths);
                textView.setText(folder.path);
                MaterialProgressBar indeterminateProgress = inflate.findViewById(R.id.indeterminateProgress);
                MaterialProgressBar horizontalProgress = inflate.findViewById(R.id.horizontalProgress);
                MaterialDialog.Builder builder = new MaterialDialog.Builder(activity);
                builder.title(R.string.scanning);
                builder.customView(inflate, false);
                builder.negativeText(R.string.close);
                MaterialDialog dialog = builder.show();
                File file = new File(folder.path);
                Observable.fromCallable(() -> FileUtils.collectPaths(file, true, false)).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(paths -> MediaStoreHelper.scanWithProgress(indeterminateProgress, horizontalProgress, textView, dialog, (List) paths),
                                ErrorHandler.INSTANCE);
                return true;
            }
            case R.id.share:
                // The try logs a throwable raised while subscribing on the background job; errors
                // from the stream itself go to ErrorHandler.
                JobRunner.runBackground(() -> {
                    try {
                        getSongsFromFolder(folder).subscribe(list -> {
                            String shareText = RemoteConfig.buildShareText(folder.name);
                            ArrayList<String> paths = new ArrayList<>();
                            ArrayList<Uri> uris = new ArrayList<>();
                            for (ArtworkTrack song : list) {
                                paths.add(song.path);
                                uris.add(song.getUri());
                            }
                            AppUtils.shareMusic(activity, uris, paths, shareText);
                        }, ErrorHandler.INSTANCE);
                    } catch (Throwable th) {
                        LogManager.logThrowable(th, true);
                    }
                });
                return true;
            case R.id.whitelist:
                getSongsFromFolder(folder).observeOn(AndroidSchedulers.mainThread()).subscribe(WhitelistSongsConsumer.INSTANCE, ErrorHandler.INSTANCE);
                return true;
            default:
                return false;
        }
        blacklistSongs(getSongsFromFolder(folder));
        return true;
    }

    /**
     * Replaces every occurrence of oldValue with newValue. Bit 4 of defaultsMask forces
     * case-sensitive matching whatever ignoreCase says. The text is split at each match into
     * parts, which are joined back with newValue before every part but the first. Example: "a-b-c"
     * with "-" and "+" splits into a, b and c and returns "a+b+c". Without a match the single part
     * comes back unchanged.
     */
    public static String replaceText(String str, String oldValue, String newValue, boolean ignoreCase, int defaultsMask) {
        int count = 0;
        boolean effectiveIgnoreCase = (defaultsMask & 4) != 0 ? false : ignoreCase;
        if (str == null) {
            Intrinsics.throwParameterIsNullException("$this$replace");
            throw null;
        }
        if (oldValue == null) {
            Intrinsics.throwParameterIsNullException("oldValue");
            throw null;
        }
        if (newValue == null) {
            Intrinsics.throwParameterIsNullException("newValue");
            throw null;
        }
        kotlin.sequences.Sequence ranges = kotlin.text.StringsKt.rangesDelimitedBy(str, new String[]{oldValue}, 0, effectiveIgnoreCase, 0, 2);
        // Each range holds a start and an inclusive end, hence the + 1 for subSequence.
        java.util.function.Function<int[], String> toSubstring = range -> str.subSequence(range[0], range[1] + 1).toString();
        kotlin.sequences.Sequence parts = new kotlin.sequences.TransformingSequence<>(ranges, toSubstring);
        StringBuilder sb = new StringBuilder();
        sb.append((CharSequence) "");
        for (Iterator iterator = parts.iterator(); iterator.hasNext();) {
            Object part = iterator.next();
            if (++count > 1) {
                sb.append((CharSequence) newValue);
            }
            if (part != null ? part instanceof CharSequence : true) {
                sb.append((CharSequence) part);
                continue;
            }
            if (part instanceof Character) {
                sb.append(((Character) part).charValue());
                continue;
            }
            sb.append((CharSequence) String.valueOf(part));
        }
        sb.append((CharSequence) "");
        String result = sb.toString();
        Intrinsics.checkExpressionValueIsNotNull(result, "joinTo(StringBuilder(), \u2026ed, transform).toString()");
        return result;
    }
}
