/*
 * Manages one process-wide Cast companion-library VideoCastManager shared through a reference
 * count. acquire() counts a user and creates the instance on the main thread, waiting for it when
 * called from a background thread. release() counts down and drops the instance at zero.
 * attachListeners acquires and then registers callbacks that hold the player and playback manager
 * weakly. Those callbacks turn cast state changes, disconnects and failures into syncState, reset,
 * scheduleFailedCheck or intents to the player. All state is static, and every change to refCount
 * happens under LOCK.
 */
package app.audio.engine;

import android.content.Intent;
import android.net.Uri;

import app.util.AppContext;
import app.util.AppUtils;
import app.util.JobRunner;
import app.util.LogManager;
import app.util.LogTags;

import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.BaseCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumerImpl;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.OnFailedException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.ConnectionResult;
import com.calrelio.amp_library.ui.activities.MainActivity;

import java.lang.ref.WeakReference;

import androidx.mediarouter.media.MediaRouter;

public class CastManager {

  public static final Object LOCK = new Object();
  /**
   * Number of outstanding acquire calls. initialize takes one back when creation fails, and
   * release resets it to 0 when it drops the instance.
   */
  public static int refCount = 0;

  // Shared cast instance, released once the reference count drops to zero.
  public static volatile VideoCastManager castContext;

  /**
   * Polled by a background caller of acquire; set once initialize finishes, whether or not an
   * instance was created.
   */
  public static volatile boolean initialized;

  /**
   * The video consumer most recently registered by attachListeners; each call replaces it.
   */
  public static VideoCastConsumer castListener;

  /**
   * Creates the instance only while it is null. A library failure of the three caught kinds is
   * logged and leaves castContext null. The instance starts with features 0, and acquire later
   * enables 6.
   */
  public static void initialize() {

    synchronized (LOCK) {

      if (castContext == null) {
        try {
          castContext =
              VideoCastManager.initialize(
                  AppContext.instance,
                  "YOUR_CAST_APP_ID",
                  MainActivity.class,
                  null);

          castContext.enableFeatures(0);
        } catch (IllegalStateException e) {
          LogManager.logThrowable(e, true);
        } catch (IndexOutOfBoundsException e) {
          LogManager.logThrowable(e, true);
        } catch (NoSuchMethodError e) {
          LogManager.logThrowable(e, true);
        }
      }

      if (castContext != null) {
        castContext.t_2 = true;
      } else {
        // A failed creation takes back the count that acquire added, so a caller left with no
        // instance holds no reference.
        --refCount;
      }

      initialized = true;
    }
  }

  public static void acquire() {
    synchronized (LOCK) {
      refCount++;
    }
    // The instance is created on the main thread. A background caller waits in 100 ms steps until
    // that is done, and stops waiting when interrupted, keeping the interrupt for the caller.
    if (castContext == null) {
      if (!AppUtils.isMainThread()) {
        // Reset before posting, so the loop below waits for this initialize rather than seeing an
        // earlier true.
        initialized = false;
        JobRunner.runOnUiThread(
            () -> {
              initialize();
              initialized = true;
            });

        // Wait for the main thread to finish initializing
        while (!initialized) {
          try {
            Thread.sleep(100);
          } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
            break;
          }
        }
      } else {
        initialize();
      }
    }
    // Read once into a local, because another thread's release may clear the volatile field
    // between the check and the use; after an interrupted wait it can still be null.
    VideoCastManager context = castContext;
    if (context != null) {
      context.enableFeatures(6);
    }
  }

  public static boolean isConnected() {
    VideoCastManager context = castContext;
    return context != null && context.isConnected();
  }

  public static VideoCastManager getCastContext() {
    return castContext;
  }

  /**
   * The cast device's player state (a MediaStatus PLAYER_STATE_* value); unknown without a cast
   * instance.
   */
  public static int getMediaStatus() {
    VideoCastManager context = castContext;
    return context != null ? context.getPlaybackStatus() : MediaStatus.PLAYER_STATE_UNKNOWN;
  }

  /**
   * With no instance it changes nothing, not even the count. Otherwise it counts down under LOCK
   * and, at zero or below, clears both the library's static sInstance and castContext, so the next
   * acquire builds a new instance.
   */
  public static void release() {
    if (castContext != null) {
      synchronized (LOCK) {
        refCount--;
        if (castContext != null && refCount <= 0) {
          // Clear the shared static reference
          VideoCastManager.sInstance = null;

          refCount = 0;
          castContext = null;
        }
      }
    }
  }

  public static void play(PlayerService player, boolean error, PlayerState state)
      throws Exception, TransientNetworkDisconnectionException {

    VideoCastManager castContext = CastManager.castContext;

    if (castContext != null) {
      // Only when connected and isRemoteMediaLoaded() holds is play() called; a missing-connection
      // error from it is swallowed.
      if (isConnected() && castContext.isRemoteMediaLoaded()) {
        try {
          castContext.play();
        } catch (NoConnectionException e) {
          // IGNORE
        }
      } else if (error
          && (state == PlayerState.NotInitialized || state == PlayerState.Disconnected)) {
        // Without loaded remote media, an error while the state is NotInitialized or Disconnected
        // makes the backend reload its media; other cases do nothing.
        LogTags.CHROMECAST("Play when not initialized");
        player.backend.ensureLoaded();
      }
    }
  }

  /**
   * The three cast connection exception types reset the player; any other exception is ignored.
   */
  public static void handleError(Exception error, PlayerService player) {

    if (error instanceof NoConnectionException) {
      player.reset();
    } else if (error instanceof TransientNetworkDisconnectionException) {
      player.reset();
    } else if (error instanceof OnFailedException) {
      player.reset();
    }
  }

  /**
   * Takes a cast reference and, if an instance exists, registers three new callbacks on it. Each
   * call adds another set and another reference. The callbacks act only while the objects they use
   * are still reachable.
   */
  public static void attachListeners(final PlayerService player,
      final CastPlaybackManager manager) {
    WeakReference<PlayerService> playerRef = new WeakReference<>(player);
    WeakReference<CastPlaybackManager> managerRef = new WeakReference<>(manager);

    acquire();
    if (castContext != null) {

      // Forwards the reported state and idle reason to the manager's onStateChanged with false;
      // the other overrides do nothing.
      castContext.addMiniController(new IMiniController() {
            @Override
            public void a(int state, int idleReason) {

              CastPlaybackManager manager = managerRef.get();
              if (manager != null) {
                LogTags.CHROMECAST("setPlaybackStatus");
                manager.onStateChanged(state, idleReason, false);
              }
            }

            @Override
            public void a(int i) {

            }

            @Override
            public void a(String s) {

            }

            @Override
            public void b(String s) {

            }

            @Override
            public void a(Uri uri) {

            }

            @Override
            public void b(int i) {

            }

            @Override
            public void a(c.j.g.a.e.b_2 item) {

            }
          },
          null);

      castContext.addBaseCastConsumer(new BaseCastConsumerImpl() {

        @Override
        public void c(boolean b) {
          LogTags.CHROMECAST("onUIVischanged");
        }

        @Override
        public void onConnected() {
          LogTags.CHROMECAST("Connected!");
        }

        @Override
        public boolean a(ConnectionResult connectionResult) {
          LogTags.CHROMECAST("onConnectionFailed");
          return false;
        }

        @Override
        public void a(int resourceId, int statusCode) {

          LogTags.CHROMECAST("onFailed --- resourceId = " + resourceId + " statusCode = " + statusCode);
        }

        @Override
        public void a(int i) {

        }

        @Override
        public void b(int i) {
        }

        @Override
        public void a(MediaRouter.RouteInfo route) {

        }

        @Override
        public void a(CastDevice castDevice) {

        }

        // Logged as a disconnect: the manager is unsuspended, the player reset and the cast
        // application stopped, and any exception during this is swallowed.
        @Override
        public void d() {

          CastPlaybackManager manager = managerRef.get();
          PlayerService player = playerRef.get();
          if (player != null && manager != null) {
            LogTags.CHROMECAST("Disconnected!");
            try {
              manager.suspended = false;
              player.reset();
              // This reads the static field, which a release may have cleared by the time the
              // callback runs.
              if (castContext != null) {
                castContext.stopApplication();
              }
            } catch (Exception ex) {
              // IGNORE
            }
          }
        }

        @Override
        public void a() {
          LogTags.CHROMECAST("onConnectivityRecovered");
        }

        @Override
        public void b(boolean b) {

        }
      });

      // Registered with the instance and also kept in castListener.
      castContext.addVideoCastConsumer(castListener = new VideoCastConsumerImpl() {
        @Override
        public void a(
            ApplicationMetadata applicationMetadata,
            String s, boolean b) {
          LogTags.CHROMECAST("onApplicationConnected");
        }

        @Override
        public boolean c(int i) {
          LogTags.CHROMECAST("onApplicationConnectionFailed");
          return true;
        }

        @Override
        public void a(int i) {

        }

        @Override
        public void d(int i) {
          LogTags.CHROMECAST("onApplicationStopFailed");
        }

        // Logged as the application disconnecting: the flag is cleared, the manager resyncs, and
        // then the player is reset.
        @Override
        public void e(int i) {

          CastPlaybackManager manager = managerRef.get();
          PlayerService player = playerRef.get();
          if (player != null && manager != null) {
            LogTags.CHROMECAST("Application disconnected");
            manager.suspended = false;
            manager.syncState();
            player.reset();
          }
        }

        @Override
        public void a() {
          LogTags.CHROMECAST("onConnectivityRecovered2");
        }

        @Override
        public void c() {
          LogTags.CHROMECAST("onRemoteMediaPlayerStatusUpdated");
          CastPlaybackManager manager = managerRef.get();
          PlayerService player = playerRef.get();
          if (player != null && manager != null) {
            // Every remote player status update resyncs the manager while both objects are alive.
            manager.syncState();
          }
        }

        @Override
        public void a(String s) {
          LogTags.CHROMECAST("onDataMessageReceived");
        }

        @Override
        public void b(String appStatus) {
          LogTags.CHROMECAST("onApplicationStatusChanged = " + appStatus);
          CastPlaybackManager manager = managerRef.get();
          PlayerService player = playerRef.get();
          if (player != null && manager != null) {
            // The failed check runs only after the manager's state timer passes 10000 ms: 12000 ms
            // triggers it, 8000 ms does not.
            if (manager.stateTimer.elapsedMillis() > 10000) {
              manager.scheduleFailedCheck();
            }
          }
        }

        @Override
        public void b() {

          CastPlaybackManager manager = managerRef.get();
          PlayerService player = playerRef.get();

          if (player != null && manager != null) {
            LogTags.CHROMECAST("We must be ready!");

            // While connected, the first call sets suspended and sends the player an intent with
            // PrivateMethod 47. Later calls send it again only if the backend output is not
            // ChromeCast.
            if (isConnected()) {
              if (!manager.suspended) {
                manager.suspended = true;
                Intent intent = new Intent();
                intent.putExtra("PrivateMethod", 47);
                player.sendIntent(intent);
              } else {

                if (player.backend.outputType != OutputType.ChromeCast) {
                  manager.suspended = true;
                  Intent intent = new Intent();
                  intent.putExtra("PrivateMethod", 47);
                  player.sendIntent(intent);
                }
              }
            }
          }
        }

            @Override
            public void a(double v, boolean b) {
              LogTags.CHROMECAST("onVolumeChanged");
            }

            @Override
            public void a(int i, int i1) {
              LogTags.CHROMECAST("onFailed2 = " + i + " status = " + i1);
              CastPlaybackManager manager = managerRef.get();
              PlayerService player = playerRef.get();
              if (player != null && manager != null) {
                // Any failure reported here schedules the manager's failed check.
                manager.scheduleFailedCheck();
              }
            }

        @Override
        public void a(MediaRouter.RouteInfo route) {

        }
      });
    }
  }

}
