/*
 * Android application object that wires up global services at start-up and runs delayed
 * media-library housekeeping. onCreate installs a global RxJava error handler and builds the image
 * loader. On older platforms it also registers an input-method workaround, and it loads custom
 * artwork rows into mediaItems in the background. It then schedules genre cleanup, orphaned
 * playlist-entry cleanup and a media scan at 10, 15 and 20 seconds. setupDataCollection combines
 * stored GDPR consent with a preference to decide whether crash reporting and analytics consent
 * are switched on.
 */
package com.calrelio.amp_library;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.annimon.stream.Stream;
import com.google.firebase.FirebaseApp;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.common.CrashlyticsCore;
import app.audio.engine.AppConfig;
import app.audio.engine.PlaybackServices;
import app.consent.Analytics;
import app.consent.GdprConsent;
import app.util.AppContext;
import app.util.AppUtils;
import app.util.DisplayUtil;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;
import app.ui.actions.AdConfig;
import app.ui.actions.AppSettings;
import app.ui.actions.InputMethodLeakFixer;
import app.music.util.RemoteConfig;
import app.music.core.images.loader.ImageLoader;
import app.music.core.images.loader.ImageLoaderImpl;
import app.music.core.images.cache.DefaultDiskCache;
import app.music.core.images.cache.DefaultMemoryCache;
import app.music.core.images.cache.DefaultTransformer;
import app.library.model.GenreItem;
import app.library.model.MediaQuery;
import app.library.model.UserSelectedArtwork;
import app.media.browse.DefaultPlaybackHelper;
import app.music.actions.MediaFiles;
import app.music.core.rx.AppSchedulers;
import app.music.core.rx.LoggingObserver;
import app.data.artwork.CustomArtworkTable;
import app.playlists.PlaylistStore;

import io.reactivex.Completable;
import io.reactivex.CompletableSource;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Single;
import io.reactivex.exceptions.CompositeException;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.internal.functions.ObjectHelper;
import io.reactivex.internal.operators.completable.CompletableEmpty;
import io.reactivex.internal.operators.observable.ObservableFlatMapCompletableCompletable;
import io.reactivex.internal.operators.single.SingleDoOnSuccess;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

public class KoalaApp extends AppContext {

    public static AdConfig adConfig = new AdConfig();
    /**
     * Empty subclass that keeps every AppConfig default; setupServices installs it as
     * PlaybackServices.appConfig.
     */
    public static AppConfig defaultCallbacks = new AppConfig() {
    };
    public static HashSet<String> loadedKeys = null;
    public ImageLoader imageLoader;
    public app.music.core.di.component.AppComponent appComponent = new app.music.core.di.component.AppComponentImpl();

    /**
     * Custom artwork keyed by the table's _key column, filled from an io thread during onCreate; a
     * later row with the same key replaces the earlier one.
     */
    public HashMap<String, UserSelectedArtwork> mediaItems = new HashMap<>();

    public com.squareup.leakcanary.RefWatcher refWatcher;

    /**
     * Sends the throwable to LogManager with the same flag that the other error paths in this
     * class use.
     */
    public static void reportError(Throwable e) {
        LogManager.logThrowable(e, true);
    }

    @Override
    public boolean setupDataCollection() {
        GdprConsent.markEeaConsent(context);
        boolean showNotification = AppSettings.getBoolean("pref_annon_usage", true);
        Boolean consent = GdprConsent.fetchGdprStatus(context);
        boolean showEEAInfo = false;
        // Unknown consent turns off both flags, so neither crash reporting nor analytics consent
        // is touched.
        if (consent == null) {
            showNotification = false;
            showEEAInfo = false;
        } else if (!consent) {
            showEEAInfo = showNotification;
        } else {
            showNotification = true;
        }
        if (showNotification || showEEAInfo) {
            boolean firebaseEnabled = false;
            boolean acceptEEA = true;
            // Example: consent false, preference true, no EEA consent mark: firebaseEnabled
            // becomes true and acceptEEA stays true, so Crashlytics starts and setConsent(true,
            // true) is called.
            if (GdprConsent.isEeaConsent(context)) {
                firebaseEnabled = true;
            } else {
                // With consent granted but no EEA mark, acceptEEA becomes false and
                // firebaseEnabled stays false, so nothing below runs.
                if (consent == null || consent) {
                    acceptEEA = false;
                } else {
                    firebaseEnabled = showNotification;
                }
            }

            if (firebaseEnabled) {
                // Outside the main process Firebase is initialized here before Crashlytics is
                // reached.
                if (!AppUtils.isMainProcess()) {
                    FirebaseApp.initializeApp(AppContext.context);
                }
                if (AppContext.context != null) {
                    LogTags.GDPR("Start crash reporting");
                    ((KoalaApp) AppContext.context).startCrashlytics();
                    PlaybackServices.crashlyticsEnabled = true;
                }
            }

            if (firebaseEnabled || acceptEEA) {
                Analytics.setConsent(firebaseEnabled, acceptEEA);
            }
        }
        return Analytics.isEnabled();
    }

    /**
     * Enables Crashlytics collection by writing straight to the core's data-collection arbiter
     * instead of using the public setter.
     */
    private void startCrashlytics() {
        CrashlyticsCore core = FirebaseCrashlytics.getInstance().core;
        core.dataCollectionArbiter.setCrashlyticsDataCollectionEnabled(Boolean.TRUE);
    }

    /**
     * Returns null when no cache directory is available or a RuntimeException is thrown; callers
     * must handle that.
     */
    public static File getExternalCacheFile(String name) {
        String cachePath = null;
        File cacheDir;
        try {
            cacheDir = context.getExternalCacheDir();
            // The && binds first, so internal cache is used when storage is unmounted and
            // removable, or whenever the external cache directory is null.
            if (!Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) && Environment.isExternalStorageRemovable()
                    || cacheDir == null) {
                if (context.getCacheDir() != null) {
                    cachePath = context.getCacheDir().getPath();
                }
            } else {
                cachePath = cacheDir.getPath();
            }

            if (cachePath != null) {
                return new File(cachePath + File.separator + name);
            }
        } catch (RuntimeException e) {
            LogManager.logThrowable(e, true);
        }
        return null;
    }

    public static boolean hasStoragePermission() {
        // When DisplayUtil reports no runtime permission is needed, permission is treated as
        // granted without a check.
        if (!DisplayUtil.isPermissionRequired()) {
            return true;
        }

        return androidx.core.content.ContextCompat.checkSelfPermission(context, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void setupServices() {
        // These static PlaybackServices fields are read elsewhere, so they must be set before
        // playback code runs; mainHandler posts to the UI thread.
        PlaybackServices.appConfig = defaultCallbacks;
        PlaybackServices.musicSettings = new AppSettings();
        PlaybackServices.playbackStrategy = new DefaultPlaybackHelper();
        PlaybackServices.mainHandler = new Handler(context.getMainLooper());
    }

    /**
     * Deletes genres that have no songs.
     */
    public final Completable cleanupEmptyGenres() {

        // Without permission this completes at once and does no work.
        if (!KoalaApp.hasStoragePermission()) {
            return CompletableEmpty.INSTANCE;
        }

        // Takes the first genre list, or an empty list if the query emits nothing, then flattens
        // it into single genres.
        Observable genres = RemoteConfig.queryMapped(context, GenreItem::new, GenreItem.query())
                .first(Collections.emptyList())
                .flatMapObservable((Function) (Function<List, Observable>) Observable::fromIterable)
                .concatMap((Function) ((Function<GenreItem, ObservableSource>) rxGenre -> Observable.just(rxGenre).delay(50L, TimeUnit.MILLISECONDS)))
                .flatMapSingle((Function<GenreItem, Single>) rxGenre -> {
                    Single songs = rxGenre.getSongs();
                    Consumer<List> deleteIfEmpty = list -> {
                        if (list.isEmpty()) {
                            try {
                                // Deletes the genre row by its id only when it has no songs; a
                                // failing delete is ignored so one genre cannot stop the rest.
                                getContentResolver().delete(MediaStore.Audio.Genres.EXTERNAL_CONTENT_URI, MediaStore.Audio.Genres._ID + " == " + rxGenre.id, null);
                            } catch (Throwable ignored) {
                            }
                        }
                    };
                    ObjectHelper.requireNonNull(deleteIfEmpty, "onSuccess is null");
                    return new SingleDoOnSuccess<>(songs, deleteIfEmpty);
                });
        // Each song list maps to an empty Completable, so the result only signals when every genre
        // has been checked or an error occurs.
        Function<List, CompletableSource> mapper = list -> CompletableEmpty.INSTANCE;
        ObjectHelper.requireNonNull(mapper, "mapper is null");
        return new ObservableFlatMapCompletableCompletable<>(genres, mapper, false);
    }

    /**
     * Cleanup any playlist 'songs' for which a corresponding MediaStore entry does not exist.
     */
    public final Completable cleanupOrphanedMedia() {

        if (!KoalaApp.hasStoragePermission()) {
            return CompletableEmpty.INSTANCE;
        }

        // Runs on subscription, so the query work happens on whatever scheduler subscribes.
        return Completable.fromAction(() -> {
            List<Integer> playlistMediaStoreIds = new ArrayList<>();
            MediaQuery.Builder playlistSongsBuilder = new MediaQuery.Builder();
            playlistSongsBuilder.uri = PlaylistStore.PLAYLIST_SONGS_URI;
            playlistSongsBuilder.projection = new String[]{MediaStore.Audio.Media._ID};
            MediaQuery playlistSongsQuery = new MediaQuery(playlistSongsBuilder);
            // Gathers the media IDs that playlist rows point to.
            RemoteConfig.forEachCursorRow(this, cursor -> playlistMediaStoreIds.add(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID))), playlistSongsQuery);

            List<Integer> validMediaStoreIds = new ArrayList<>();
            MediaQuery.Builder songsBuilder = new MediaQuery.Builder();
            songsBuilder.uri = MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
            songsBuilder.projection = new String[]{MediaStore.Audio.Media._ID};
            MediaQuery songsQuery = new MediaQuery(songsBuilder);
            // Gathers every ID that still exists in the external audio table.
            RemoteConfig.forEachCursorRow(this, cursor -> validMediaStoreIds.add(cursor.getInt(cursor.getColumnIndex(MediaStore.Audio.Media._ID))), songsQuery);

            // Example: playlist IDs [4, 7, 9] and valid IDs [4, 9] leave [7], and the statement
            // below becomes "_id IN (7)".
            List<Integer> mediaStoreIdsToDelete = Stream.of(playlistMediaStoreIds)
                    .filter(value -> !validMediaStoreIds.contains(value))
                    .toList();

            StringBuilder where = new StringBuilder();
            where.append(MediaStore.Audio.Media._ID)
                    .append(" IN (")
                    .append(TextUtils.join(",", mediaStoreIdsToDelete))
                    .append(")");

            try {
                // An IllegalArgumentException from the delete is swallowed, so the Completable
                // still completes.
                getContentResolver().delete(PlaylistStore.PLAYLIST_SONGS_URI,
                        where.toString(),
                        null);
            } catch (IllegalArgumentException ignored) {
            }
        });
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // Route media library errors to the uncaught exception handler
        MediaFiles.errorHandler = throwable -> {
            LogManager.logThrowable(throwable, true);

            if (throwable instanceof CompositeException) {
                // Only the first inner exception of a CompositeException is passed on; it has
                // already been logged in full above.
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), ((CompositeException) throwable).getExceptions().get(0));
            } else {
                Thread.currentThread().getUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), throwable);
            }
        };
        io.reactivex.plugins.RxJavaPlugins.setErrorHandler(MediaFiles.errorHandler);

        ImageLoaderImpl.ImageLoaderConfigBuilder config = new ImageLoaderImpl.ImageLoaderConfigBuilder(null);

        // Any cache or transformer the builder leaves null is filled with a default before the
        // loader is built.
        if (config.memoryCache == null) {
            config.memoryCache = new DefaultMemoryCache();
        }
        if (config.diskCache == null) {
            config.diskCache = new DefaultDiskCache();
        }
        if (config.transformer == null) {
            config.transformer = new DefaultTransformer();
        }

        imageLoader = new ImageLoaderImpl(config, null);

        refWatcher = com.squareup.leakcanary.RefWatcher.DISABLED;

        // Reflection handles for the InputMethodManager leak workaround on API 25 and below
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            final InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            try {
                final Field servedViewField = InputMethodManager.class.getDeclaredField("mServedView");
                servedViewField.setAccessible(true);
                final Field nextServedViewField = InputMethodManager.class.getDeclaredField("mNextServedView");
                nextServedViewField.setAccessible(true);
                final Method finishInputLockedMethod = InputMethodManager.class.getDeclaredMethod("finishInputLocked");
                finishInputLockedMethod.setAccessible(true);
                final Method focusInMethod = InputMethodManager.class.getDeclaredMethod("focusIn", new Class[]{View.class});
                focusInMethod.setAccessible(true);

                registerActivityLifecycleCallbacks(new InputMethodLeakFixer(inputMethodManager, nextServedViewField, servedViewField, finishInputLockedMethod));
            } catch (NoSuchFieldException | NoSuchMethodException ex) {
                LogManager.logThrowable(ex, true);
            }

        }

        // Settings warm-up runs on a background thread so it does not delay start-up.
        JobRunner.runBackgroundSafely(AppSettings::warmUp);

        // Cache media table entries by their key
        Completable.fromAction(() -> {
            MediaQuery.Builder builder = new MediaQuery.Builder();
            builder.uri = CustomArtworkTable.URI;
            builder.projection = new String[]{"_id", "_key", "type", "_data"};

            MediaQuery mediaQuery = new MediaQuery(builder);

            // getColumnIndexOrThrow fails the Completable if a column is missing; the error
            // reaches the LoggingObserver.
            RemoteConfig.forEachCursorRow(this, cursor -> {
                String key = cursor.getString(cursor.getColumnIndexOrThrow("_key"));
                UserSelectedArtwork artwork = new UserSelectedArtwork(cursor.getInt(cursor.getColumnIndexOrThrow("type")), cursor.getString(cursor.getColumnIndexOrThrow("_data")));
                mediaItems.put(key, artwork);
            }, mediaQuery);
        })
                .subscribeOn(Schedulers.io())
                .subscribeOn(AppSchedulers.io)
                .subscribe(new LoggingObserver());

        // Delete empty genres
        Completable.timer(10L, TimeUnit.SECONDS)
                .andThen(Completable.defer(this::cleanupEmptyGenres))
                .subscribeOn(AppSchedulers.io)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe(new LoggingObserver());

        // Cleanup orphaned media ( playlist entries referencing media that no longer exists )
        Completable.timer(15L, TimeUnit.SECONDS)
                .andThen(Completable.defer(this::cleanupOrphanedMedia))
                .subscribeOn(AppSchedulers.io)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe(new LoggingObserver());

        // The media scan is staggered after both cleanups so the three jobs do not start together.
        Completable.timer(20L, TimeUnit.SECONDS)
                .andThen(Completable.defer((Callable<Completable>) MediaFiles::scanMedia))
                .subscribeOn(AppSchedulers.io)
                .onErrorComplete()
                .subscribeOn(Schedulers.io())
                .subscribe(new LoggingObserver());


        // Set once the background jobs are scheduled; they may still be pending at this point.
        AppContext.initialized = true;
    }

    @Override
    public String getPackageName() {
        return "music.musica.musicplayer";
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        // Frees Glide's in-memory image cache when the system reports low memory.
        com.bumptech.glide.Glide.get(this).clearMemory();
    }
}
