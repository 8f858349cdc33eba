// Replaces Google Play services' com.google.android.gms.cast.RemoteMediaPlayer.
// Working replacement: hands on to the project's media channel (cast.media.channel.MediaControlChannel,
// field b) for the LOAD message, the request ids and trackers and the stream-position estimate; its
// messages go out as the project's NamespaceMessageCall, and the receiver's MEDIA_STATUS answers are
// read into the channel's status, finish the tracked requests and reach the listeners.
package com.google.android.gms.cast;

import android.os.SystemClock;

import c.j.b.d.d.c.t;

import cast.data.ClientHolder;
import cast.data.NamespaceMessageCall;
import cast.data.RequestResultCallback;
import cast.media.channel.MediaControlChannel;
import cast.media.channel.NoStatusException;
import cast.media.channel.RequestCallback;
import cast.media.channel.RequestTracker;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.Result;
import com.google.android.gms.cast.CastDevice;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;
import com.google.android.gms.common.api.Status;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Runs each media request as an e_2 handed to client.execute. Its a(Api.b_2) takes the lock and
 * points requestClient at that request's client, so the channel's message sender can wrap messages
 * in a NamespaceMessageCall on it. It clears requestClient afterwards, so a send outside a request
 * throws IllegalStateException. A send that fails finishes its tracked request with the failure's
 * status code. A missing session, or that exception, gives a result with code 2100.
 */
public class RemoteMediaPlayer implements Cast.MessageReceivedCallback {
    /** The media channel requests are sent on. */
    public final MediaControlChannel b = new MediaControlChannel();
    /**
     * These are set directly; this stub has no setOnStatusUpdatedListener or
     * setOnMetadataUpdatedListener as the library class does.
     */
    public OnStatusUpdatedListener statusListener;
    public OnMetadataUpdatedListener metadataListener;
    private final Object lock = new Object();
    /** The API client of the request being run; the channel's messages go out through it. */
    private GoogleApiClient requestClient;
    private MediaInfo loadedMedia;

    public interface OnStatusUpdatedListener {
        void onStatusUpdated();
    }

    public interface OnMetadataUpdatedListener {
        void onMetadataUpdated();
    }

    /** RemoteMediaPlayer.MediaChannelResult */
    public interface PlayerResult extends Result {
        Status getStatus();
    }

    /** The result of a media request: its status and the receiver's custom data. */
    public static final class CustomDataResult implements PlayerResult {
        private final Status status;
        private final JSONObject customData;

        public CustomDataResult(Status status, JSONObject customData) {
            this.status = status;
            this.customData = customData;
        }

        @Override
        public Status getStatus() {
            return status;
        }

        public JSONObject getCustomData() {
            return customData;
        }
    }

    public RemoteMediaPlayer() {
        b.apiClient = new ClientHolder(this);
        b.messageSender = (namespace, message, requestId, destinationId) -> {
            GoogleApiClient client = requestClient;
            if (client == null) {
                throw new IllegalStateException("No GoogleApiClient available");
            }
            NamespaceMessageCall call = new NamespaceMessageCall(client, namespace, message);
            call.setResultCallback(result -> {
                Status status = (Status) result;
                if (!status.isSuccess()) {
                    finishRequests(requestId, status.getStatusCode(), null);
                }
            });
            client.execute(call);
        };
    }

    /** A media request of this player; a(t) builds and sends it, r finishes it with the answer. */
    public abstract class e_2 extends c.j.b.d.d.c.b0 {
        public final RequestCallback r = new RequestResultCallback(this, RemoteMediaPlayer.this);

        public e_2(GoogleApiClient client) {
            super(client);
        }

        @Override
        public final void a(Api.b_2 client) {
            synchronized (lock) {
                requestClient = this.apiClient;
                try {
                    a((t) client);
                } catch (NoStatusException | IllegalStateException e) {
                    // CastStatusCodes.FAILED
                    a(createFailedResult(new Status(2100, e.getMessage())));
                } finally {
                    requestClient = null;
                }
            }
        }

        @Override
        public Result createFailedResult(Status status) {
            return new CustomDataResult(status, null);
        }

        /** Sends the request; NoStatusException when there is no media session. */
        public abstract void a(t client) throws NoStatusException;
    }

    /** load: the media at the position (ms), playing at once when autoplay is set. */
    public e_2 load(GoogleApiClient client, MediaInfo media, boolean autoplay, long position,
            JSONObject customData) {
        return client.execute(new e_2(client) {
            @Override
            public void a(t c) {
                loadedMedia = media;
                b.load(r, new MediaLoadRequestData(media, null, autoplay, position, 1.0, null, customData, null, null,
                        null, null, 0L));
            }
        });
    }

    public e_2 play(GoogleApiClient client, JSONObject customData) {
        return client.execute(new e_2(client) {
            @Override
            public void a(t c) throws NoStatusException {
                sendSessionRequest("PLAY", b.playTracker, r, customData);
            }
        });
    }

    public e_2 pause(GoogleApiClient client, JSONObject customData) {
        return client.execute(new e_2(client) {
            @Override
            public void a(t c) throws NoStatusException {
                sendSessionRequest("PAUSE", b.pauseTracker, r, customData);
            }
        });
    }

    /** requestStatus: asks the receiver for its media status. */
    public e_2 requestStatus(GoogleApiClient client) {
        return client.execute(new e_2(client) {
            @Override
            public void a(t c) {
                JSONObject json = new JSONObject();
                long requestId = b.generateRequestId();
                try {
                    json.put("requestId", requestId);
                    json.put("type", "GET_STATUS");
                    if (b.status != null) {
                        json.put("mediaSessionId", b.getMediaSessionId());
                    }
                } catch (JSONException | NoStatusException ignored) {
                }
                b.sendMessage(json.toString(), requestId, null);
                b.getStatusTracker.startRequest(requestId, r);
            }
        });
    }

    /** A request on the current media session, sent and tracked as the channel's own are. */
    private void sendSessionRequest(String type, RequestTracker tracker, RequestCallback callback,
            JSONObject customData) throws NoStatusException {
        JSONObject json = new JSONObject();
        long requestId = b.generateRequestId();
        try {
            json.put("requestId", requestId);
            json.put("type", type);
            json.put("mediaSessionId", b.getMediaSessionId());
            json.putOpt("customData", customData);
        } catch (JSONException ignored) {
        }
        b.sendMessage(json.toString(), requestId, null);
        tracker.startRequest(requestId, callback);
    }

    public MediaStatus getMediaStatus() {
        return b.status;
    }

    public long getApproximateStreamPosition() {
        return b.getApproximateStreamPosition();
    }

    /** The receiver's answers on the media namespace. */
    @Override
    public void onMessageReceived(CastDevice device, String namespace, String message) {
        try {
            JSONObject json = new JSONObject(message);
            String type = json.getString("type");
            long requestId = json.optLong("requestId", -1L);
            switch (type) {
                case "MEDIA_STATUS": {
                    MediaInfo before = b.getMediaInfo();
                    JSONArray statuses = json.getJSONArray("status");
                    b.status = statuses.length() > 0 ? readStatus(statuses.getJSONObject(0), before) : null;
                    b.statusTime = SystemClock.elapsedRealtime();
                    finishRequests(requestId, 0, null);
                    b.notifyStatusUpdated();
                    if (b.status == null || b.getMediaInfo() != before) {
                        b.notifyMetadataUpdated();
                    }
                    break;
                }
                case "LOAD_CANCELLED":
                    finishRequests(requestId, 2101, MediaControlChannel.parseCustomData(json));
                    break;
                case "INVALID_PLAYER_STATE":
                case "LOAD_FAILED":
                case "INVALID_REQUEST":
                    finishRequests(requestId, 2100, MediaControlChannel.parseCustomData(json));
                    break;
                default:
                    break;
            }
        } catch (JSONException e) {
            b.logger.debug("Message is malformed (%s); ignoring: %s", e.getMessage(), message);
        }
    }

    /** The tracker holding the request id finishes it. */
    private void finishRequests(long requestId, int statusCode, Object data) {
        for (RequestTracker tracker : b.trackers) {
            tracker.completeRequest(requestId, statusCode, data);
        }
    }

    /** A status entry of MEDIA_STATUS; the loaded media is kept while the content id stays. */
    private MediaStatus readStatus(JSONObject json, MediaInfo before) throws JSONException {
        MediaInfo media = before;
        JSONObject mediaJson = json.optJSONObject("media");
        if (mediaJson != null) {
            String contentId = mediaJson.getString("contentId");
            if (media == null || !contentId.equals(media.getContentId())) {
                media = loadedMedia != null && contentId.equals(loadedMedia.getContentId())
                        ? loadedMedia : new MediaInfo.Builder(contentId).build();
            }
        }
        int playerState;
        switch (json.getString("playerState")) {
            case "IDLE":
                playerState = MediaStatus.PLAYER_STATE_IDLE;
                break;
            case "PLAYING":
                playerState = MediaStatus.PLAYER_STATE_PLAYING;
                break;
            case "PAUSED":
                playerState = MediaStatus.PLAYER_STATE_PAUSED;
                break;
            case "BUFFERING":
                playerState = MediaStatus.PLAYER_STATE_BUFFERING;
                break;
            default:
                playerState = MediaStatus.PLAYER_STATE_UNKNOWN;
                break;
        }
        int idleReason = 0;
        if (playerState == MediaStatus.PLAYER_STATE_IDLE) {
            switch (json.optString("idleReason")) {
                case "FINISHED":
                    idleReason = MediaStatus.IDLE_REASON_FINISHED;
                    break;
                case "CANCELLED":
                    idleReason = 2;
                    break;
                case "INTERRUPTED":
                    idleReason = MediaStatus.IDLE_REASON_INTERRUPTED;
                    break;
                case "ERROR":
                    idleReason = MediaStatus.IDLE_REASON_ERROR;
                    break;
                default:
                    break;
            }
        }
        JSONObject volume = json.optJSONObject("volume");
        return new MediaStatus(media, json.getLong("mediaSessionId"), 0, json.optDouble("playbackRate", 1.0),
                playerState, idleReason, Math.round(json.optDouble("currentTime", 0) * 1000),
                json.optLong("supportedMediaCommands"), volume != null ? volume.optDouble("level") : 0,
                volume != null && volume.optBoolean("muted"), null, 0, 0, null, 0, null, false, null, null, null,
                null);
    }
}
