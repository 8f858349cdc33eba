// Replaces the Cast Companion Library's VideoCastManager.
// Working replacement for the local Cast device stand-in (see BaseCastManager): once the receiver
// application is connected, media goes to it through Play services' RemoteMediaPlayer stand-in
// (which hands on to the project's MediaControlChannel), and the receiver's media status reaches
// the mini controllers and consumers. Without a connection, media calls throw
// NoConnectionException, as the library does.
package com.google.android.libraries.cast.companionlibrary.cast;

import android.content.Context;
import android.os.RemoteException;

import c.j.b.d.d.c.t;
import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.callbacks.VideoCastConsumer;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.NoConnectionException;
import com.google.android.libraries.cast.companionlibrary.cast.exceptions.TransientNetworkDisconnectionException;
import com.google.android.libraries.cast.companionlibrary.widgets.IMiniController;

import cast.data.StopSessionOperation;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaStatus;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONObject;

public class VideoCastManager extends BaseCastManager {
    /** The shared instance. */
    public static VideoCastManager sInstance;

    /** A flag of the manager that the project sets after creating it. */
    public boolean t_2;

    private final List<VideoCastConsumer> videoConsumers = new CopyOnWriteArrayList<>();
    private final List<IMiniController> miniControllers = new CopyOnWriteArrayList<>();
    private RemoteMediaPlayer remotePlayer;
    private int state = MediaStatus.PLAYER_STATE_IDLE;
    private int idleReason;

    protected VideoCastManager() {
    }

    /** The shared instance, made on the first call. */
    public static synchronized VideoCastManager initialize(Context context, String applicationId, Class<?> targetActivity,
            String dataNamespace) {
        // targetActivity and dataNamespace are ignored here, unlike the library, which keeps them
        // for its controller activity and data channel.
        if (sInstance == null) {
            sInstance = new VideoCastManager();
            sInstance.context = context.getApplicationContext();
            sInstance.applicationId = applicationId;
        }
        return sInstance;
    }

    /** The remote player's metadata listener: tells the consumers. */
    public class MetadataUpdateListener implements RemoteMediaPlayer.OnMetadataUpdatedListener {
        @Override
        public void onMetadataUpdated() {
            for (VideoCastConsumer consumer : videoConsumers) {
                consumer.b();
            }
        }
    }

    /** The remote player's status listener: keeps the state and tells controllers and consumers. */
    public class StatusUpdateListener implements RemoteMediaPlayer.OnStatusUpdatedListener {
        @Override
        public void onStatusUpdated() {
            RemoteMediaPlayer player = remotePlayer;
            MediaStatus status = player != null ? player.getMediaStatus() : null;
            if (status == null) {
                return;
            }
            state = status.f;
            idleReason = status.getIdleReason();
            for (IMiniController controller : miniControllers) {
                controller.a(state, idleReason);
            }
            for (VideoCastConsumer consumer : videoConsumers) {
                consumer.c();
            }
        }
    }

    @Override
    protected void onApplicationConnected(ApplicationMetadata metadata, String sessionId, boolean wasLaunched) {
        RemoteMediaPlayer player = new RemoteMediaPlayer();
        player.metadataListener = new MetadataUpdateListener();
        player.statusListener = new StatusUpdateListener();
        try {
            ((t) apiClient.getClient()).setMessageReceivedCallbacks(player.b.namespace, player);
        } catch (RemoteException | IllegalStateException e) {
            disconnect();
            return;
        }
        remotePlayer = player;
        for (VideoCastConsumer consumer : videoConsumers) {
            consumer.a(metadata, sessionId, wasLaunched);
        }
        player.requestStatus(apiClient);
    }

    @Override
    protected void onApplicationConnectionFailed(int errorCode) {
        for (VideoCastConsumer consumer : videoConsumers) {
            consumer.c(errorCode);
        }
    }

    @Override
    protected void onApplicationDisconnected(int errorCode) {
        for (VideoCastConsumer consumer : videoConsumers) {
            consumer.e(errorCode);
        }
    }

    @Override
    protected void onDisconnected() {
        RemoteMediaPlayer player = remotePlayer;
        remotePlayer = null;
        if (player != null) {
            player.b.messageSender = null;
            player.b.reset();
        }
        state = MediaStatus.PLAYER_STATE_IDLE;
        idleReason = 0;
    }

    public void addVideoCastConsumer(VideoCastConsumer consumer) {
        if (consumer != null && !videoConsumers.contains(consumer)) {
            videoConsumers.add(consumer);
        }
    }

    public void removeVideoCastConsumer(VideoCastConsumer consumer) {
        videoConsumers.remove(consumer);
    }

    public void addMiniController(IMiniController miniController, c.j.g.a.e.b_2 listener) {
        if (miniController != null && !miniControllers.contains(miniController)) {
            miniControllers.add(miniController);
            miniController.a(listener);
        }
    }

    /** Media is playing, paused or buffering on the receiver. */
    public boolean isRemoteMediaLoaded() {
        // Gives false without a connection, where the library's isRemoteMediaLoaded calls
        // checkConnectivity and throws.
        return connected && remotePlayer != null && remotePlayer.getMediaStatus() != null
                && (state == MediaStatus.PLAYER_STATE_PLAYING || state == MediaStatus.PLAYER_STATE_PAUSED
                || state == MediaStatus.PLAYER_STATE_BUFFERING);
    }

    /** getPlaybackStatus: the receiver's last reported player state. */
    public int getPlaybackStatus() {
        return state;
    }

    /** getCurrentMediaPosition: the estimated position (ms) of the media on the receiver. */
    public long getCurrentMediaPosition() throws NoConnectionException, TransientNetworkDisconnectionException {
        checkConnectivity();
        return remotePlayer.getApproximateStreamPosition();
    }

    public void play() throws NoConnectionException, TransientNetworkDisconnectionException {
        checkConnectivity();
        remotePlayer.play(apiClient, null);
    }

    public void pause() throws NoConnectionException, TransientNetworkDisconnectionException {
        checkConnectivity();
        remotePlayer.pause(apiClient, null);
    }

    /** loadMedia(media, autoPlay, position, customData) */
    public void loadMedia(MediaInfo media, boolean autoPlay, int position, JSONObject customData)
            throws NoConnectionException, TransientNetworkDisconnectionException {
        checkConnectivity();
        remotePlayer.load(apiClient, media, autoPlay, position, customData);
    }

    /** Ends the receiver application of the session, if there is one. */
    public void stopApplication() {
        if (connected && apiClient != null && sessionId != null) {
            apiClient.execute(new StopSessionOperation(apiClient, sessionId));
        }
    }

    private void checkConnectivity() throws NoConnectionException {
        // Never throws TransientNetworkDisconnectionException, unlike the library, which throws it
        // instead while a reconnection is in progress.
        if (!connected || remotePlayer == null) {
            throw new NoConnectionException("Not connected to a cast device");
        }
    }
}
