/*
 * Static registry of process-wide playback helpers and small utilities shared by the service and
 * notification code. Helpers such as the Placeholder, the default PlaybackDelegate, the
 * notification queue and the preference store are created lazily on first use and kept in static
 * fields. Foreground start and stop are not done directly but posted to messageQueue as
 * NotificationRequest objects with an action code: 1 starts foreground, 3 stops it. Cached ints
 * are stored alongside a write timestamp so readers can ignore stale values.
 */
package app.audio.engine;

import android.app.Notification;
import android.app.Service;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import app.common.KeyUtils;
import app.ui.actions.AppSettings;
import app.media.browse.DefaultPlaybackHelper;
import app.media.browse.Placeholder;
import app.util.Prefs;
import app.util.MessageQueue;
import app.util.NotificationHandler;
import app.util.NotificationRequest;

import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.firebase.crashlytics.internal.Logger;
import com.google.firebase.crashlytics.internal.common.CrashlyticsController;
import c.j.d.i.e.k.m_2;

import com.calrelio.amp_library.playback.MusicService;

import java.util.Date;

public class PlaybackServices {
    public static AppSettings musicSettings;
    public static Handler mainHandler;
    public static AppConfig appConfig;
    public static PlaybackDelegate playbackStrategy;
    public static Placeholder placeholder;
    public static StateBackend backendHolder;
    public static MessageQueue<NotificationRequest> messageQueue;
    public static Prefs preferenceStore;
    /**
     * Gates logException; while false, exceptions are not reported.
     */
    public static boolean crashlyticsEnabled;

    /**
     * Submits the exception to the Crashlytics background worker together with the current thread
     * and time; a null exception only logs a warning, and an IllegalStateException from
     * Crashlytics is swallowed.
     */
    public static void logException(Throwable ex) {
        try {
            if (crashlyticsEnabled) {
                FirebaseCrashlytics crashlytics = FirebaseCrashlytics.getInstance();
                if (ex == null) {
                    Logger.DEFAULT_LOGGER.w("Crashlytics is ignoring a request to log a null exception.");
                } else {
                    CrashlyticsController controller = crashlytics.core.controller;
                    Thread thread = Thread.currentThread();
                    Date date = new Date();
                    controller.backgroundWorker.submit(new m_2(controller, date, ex, thread));
                }
            }
        } catch (IllegalStateException ignored) {
        }
    }

    public static void logExceptionSafely(Throwable ex) {
        try {
            logException(ex);
        } catch (IllegalStateException ignored) {
        }
    }

    /**
     * Reports an error of the audio engine; the service moves on from the song itself.
     */
    public static void handleError() {
        logExceptionSafely(new Exception("Audio engine error"));
    }

    public static String getAppId() {
        return "music.musica.musicplayer";
    }

    public static Class<?> getServiceClass() {
        return MusicService.class;
    }

    public static Placeholder getPlaceholder() {
        if (placeholder == null) {
            placeholder = new Placeholder();
        }
        return placeholder;
    }

    /**
     * Lazily creates a DefaultPlaybackHelper; NotificationController casts the result back to that
     * class, so another delegate stored here would make those casts throw.
     */
    public static PlaybackDelegate getDefaultPlayback() {
        if (playbackStrategy == null) {
            playbackStrategy = new DefaultPlaybackHelper();
        }
        return playbackStrategy;
    }

    public static void assertMainThread() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            throw new IllegalStateException("Must be invoked from the main thread.");
        }
    }

    /**
     * Creates the NotificationHandler on first use; every post to messageQueue in this document
     * calls this first.
     */
    public static void ensureMessageQueue() {
        if (messageQueue == null) {
            messageQueue = new NotificationHandler();
        }
    }

    public static void putLong(final String key, final long val) {
        ensurePrefs();
        preferenceStore.putLong(key, val);
    }

    /**
     * Returns the stored int if its timestamp under key + "tmp" is 0 (never stamped) or younger
     * than maxAge ms, else def. E.g. stamped at 1000 with maxAge 500: at time 1400 the stored
     * value, at 1600 def.
     */
    public static int getCachedIntIfFresh(long maxAge, String key, int def) {
        long last = getLong(key + "tmp", 0);
        if (last == 0 || (last + maxAge) > System.currentTimeMillis()) {
                ensurePrefs();
                return preferenceStore.getInt(key, def);
        }
        return def;
    }

    /**
     * Same check as getCachedIntIfFresh; the context is not used.
     */
    public static int getCachedIntIfFreshWithContext(Context context, long maxAge, String key, int def) {
        long last = getLong(key + "tmp", 0);
        if (last == 0 || (last + maxAge) > System.currentTimeMillis()) {
                ensurePrefs();
                return preferenceStore.getInt(key, def);
        }
        return def;
    }

    public static void startForeground(Service serv, int id, Notification notification) {
        // A null service is ignored; the request carries the service so the queue can start
        // foreground on it.
        if (serv != null) {
            ensureMessageQueue();
            NotificationRequest nr = new NotificationRequest(null);
            nr.action = 1;
            nr.notificationId = id;
            nr.notification = notification;
            nr.service = serv;
            messageQueue.post(nr);
        }
    }

    public static void putInt(Context context, String key, int val) {
        // Records the write time before the value so getCachedIntIfFresh can judge its age.
        putLong(KeyUtils.concat(key, "tmp"), System.currentTimeMillis());

        ensurePrefs();

        preferenceStore.putInt(key, val);
    }

    public static void stopForeground(Service serv, boolean includeNotification) {
        ensureMessageQueue();
        NotificationRequest nr = new NotificationRequest(null);
        nr.action = 3;
        nr.service = serv;
        nr.removeNotification = includeNotification;
        messageQueue.post(nr);
    }

    /**
     * Removes both the value and its timestamp, so a later fresh check sees 0 and falls back to
     * the default.
     */
    public static void clearCachedValue(String keyIntent) {
        Prefs.getInstance().remove(keyIntent);
        Prefs.getInstance().remove(keyIntent + "tmp");
    }

    public static void ensurePrefs() {
        if (preferenceStore == null) preferenceStore = Prefs.getInstance();
    }

    public static long getLong(final String key, final long def) {
        ensurePrefs();
        return preferenceStore.getLong(key, def);
    }

    /**
     * Null is ignored; runtime exceptions from close are rethrown and only checked exceptions are
     * swallowed.
     */
    public static void closeQuietly(AutoCloseable stream) {
        if (stream != null) {
            try {
                stream.close();
            } catch (RuntimeException rethrown) {
                throw rethrown;
            } catch (Exception ignored) {
            }
        }
    }

}
