package app.audio.engine;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.media.MediaBrowserCompat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.media.MediaBrowserServiceCompat;

import app.media.browse.BrowserTree;
import app.util.LogManager;

import com.calrelio.amp_library.playback.MusicService;

import java.util.List;

/**
 * The media browser service that other apps (a car head unit, an assistant) connect to: it hands
 * out the browse tree of BrowserTree and the media session of the music service, whose callback
 * plays a chosen media id or a search.
 */
public class BrowseService extends MediaBrowserServiceCompat {

    /**
     * Receives the answer to one browse request.
     */
    public interface ResultCallback<T> {
        void onResult(T result);
    }

    public final BrowserTree tree = new BrowserTree();

    /**
     * Binds the music service, so the session (and the player behind it) exists while a client
     * is connected.
     */
    public final ServiceBinder.Connection connection = new ServiceBinder.Connection(new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            // A binder from the music service in this process hands over that service; any other
            // binder falls back to the static instance, which may be null. attach ignores a null
            // service.
            attach(binder instanceof MusicService.LocalBinder ? ((MusicService.LocalBinder) binder).getService() : MusicService.instance);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
        }
    });

    @Override
    public void onCreate() {
        super.onCreate();
        // This covers a music service that is already running before the bind completes. The later
        // attach from onServiceConnected then does nothing, because the token is already set.
        attach(MusicService.instance);
        ServiceBinder.bind(connection);
    }

    /**
     * Clients get the music service's session; it can be set only once.
     */
    public void attach(MusicService service) {
        // MediaBrowserServiceCompat refuses a second session token, so the check keeps the first
        // one.
        if (service != null && service.mediaSession != null && getSessionToken() == null) {
            setSessionToken(service.mediaSession.getSessionToken());
        }
    }

    @Nullable
    @Override
    public BrowserRoot onGetRoot(@NonNull String clientPackageName, int clientUid, @Nullable Bundle rootHints) {
        // Every client gets the same root id with no extras; the package, uid and hints are not
        // looked at.
        return new BrowserRoot("__ROOT__", null);
    }

    @Override
    public void onLoadChildren(@NonNull String parentId, @NonNull Result<List<MediaBrowserCompat.MediaItem>> result) {
        // The tree answers from its queries' threads.
        result.detach();
        try {
            // After detach, sendResult must be called exactly once, here or in the catch. The cast
            // relies on the tree passing a list of MediaItems.
            tree.loadChildren(items -> result.sendResult((List<MediaBrowserCompat.MediaItem>) items), parentId);
        } catch (NumberFormatException e) {
            // an id this tree never handed out
            LogManager.logThrowable(e, false);
            // A null list makes the client see this parent as failed to load.
            result.sendResult(null);
        }
    }

    @Override
    public void onDestroy() {
        // This undoes the bind made in onCreate.
        ServiceBinder.unbind(connection);
        super.onDestroy();
    }
}
