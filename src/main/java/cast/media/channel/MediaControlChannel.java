/*
 * Tracks media playback on the com.google.cast.media namespace. It sends LOAD requests as JSON,
 * keeps the latest MediaStatus with a time on the SystemClock.elapsedRealtime scale, and estimates
 * the current stream position from the two. Each request kind has its own RequestTracker. All of
 * them are registered in the inherited trackers list, so reset can cancel every pending one with
 * code 2002. load sends the message first and then starts loadTracker, which reports the outcome
 * to the callback when the request is completed, cancelled or times out. Status and metadata
 * changes go to listeners held by apiClient's castClient.
 */
package cast.media.channel;

import android.os.SystemClock;
import android.util.Log;

import cast.data.ClientHolder;

import com.google.android.gms.cast.RemoteMediaPlayer;
import com.google.android.libraries.cast.companionlibrary.cast.VideoCastManager;
import com.google.android.gms.cast.MediaError;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLiveSeekableRange;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaStatus;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class MediaControlChannel extends BaseChannel {
    /**
     * 86400000 ms is 24 hours, so these trackers wait a day before timing out; only
     * getStatusTracker uses 10000 ms (10 s).
     */
    public final RequestTracker loadTracker = new RequestTracker(86400000);
    public final RequestTracker seekTracker = new RequestTracker(86400000);
    public final RequestTracker stopTracker = new RequestTracker(86400000);
    public final RequestTracker pauseTracker = new RequestTracker(86400000);
    public final RequestTracker getStatusTracker = new RequestTracker(10000);
    public final RequestTracker playTracker = new RequestTracker(86400000);
    public final RequestTracker editTracksTracker = new RequestTracker(86400000);
    public final RequestTracker setVolumeTracker = new RequestTracker(86400000);
    public final RequestTracker muteTracker = new RequestTracker(86400000);
    public final RequestTracker setPlaybackRateTracker = new RequestTracker(86400000);
    public final RequestTracker queueTracker = new RequestTracker(86400000);
    public final RequestTracker queueInsertTracker = new RequestTracker(86400000);
    public final RequestTracker queueRemoveTracker = new RequestTracker(86400000);
    public final RequestTracker queueReorderTracker = new RequestTracker(86400000);
    public final RequestTracker queueUpdateTracker = new RequestTracker(86400000);
    public final RequestTracker prefetchTracker = new RequestTracker(86400000);
    public final RequestTracker customDataTracker = new RequestTracker(86400000);
    public final RequestTracker previewTracker = new RequestTracker(86400000);
    public final RequestTracker mediaInfoTracker = new RequestTracker(86400000);
    /**
     * Holds castClient with the status and metadata listeners; while this is null the notify
     * methods do nothing.
     */
    public ClientHolder apiClient;
    /**
     * Latest media status, null before one is set and after reset; position, duration and session
     * queries all read it.
     */
    public MediaStatus status;
    /**
     * Compared against SystemClock.elapsedRealtime in estimatePosition; 0 makes
     * getApproximateStreamPosition return 0 when no seek is pending.
     */
    public long statusTime;
    /**
     * When non-null, getApproximateStreamPosition reports this seek target instead of
     * extrapolating from status.
     */
    public Long pendingSeekTime;

    public static final String NAMESPACE = KeyUtils.checkNamespace("com.google.cast.media");

    /**
     * Every tracker must be added here, or reset would not cancel its pending request; reset then
     * leaves the channel with no status.
     */
    public MediaControlChannel() {
        super(NAMESPACE, "MediaControlChannel");
        trackers.add(this.loadTracker);
        trackers.add(this.seekTracker);
        trackers.add(this.stopTracker);
        trackers.add(this.pauseTracker);
        trackers.add(this.getStatusTracker);
        trackers.add(this.playTracker);
        trackers.add(this.editTracksTracker);
        trackers.add(this.setVolumeTracker);
        trackers.add(this.muteTracker);
        trackers.add(this.setPlaybackRateTracker);
        trackers.add(this.queueTracker);
        trackers.add(this.queueInsertTracker);
        trackers.add(this.queueRemoveTracker);
        trackers.add(this.queueReorderTracker);
        trackers.add(this.queueUpdateTracker);
        trackers.add(this.prefetchTracker);
        trackers.add(this.customDataTracker);
        trackers.add(this.previewTracker);
        trackers.add(this.mediaInfoTracker);

        this.reset();
    }

    /**
     * Requires a MediaInfo or queue data. It serialises the request to JSON, sends it with a fresh
     * id and registers callback on loadTracker, which replaces and notifies any earlier load
     * callback. Returns that id.
     */
    public final long load(RequestCallback callback, MediaLoadRequestData loadRequest) throws IllegalStateException, IllegalArgumentException {
        if (loadRequest.b == null && loadRequest.c_4 == null) {
            throw new IllegalArgumentException("MediaInfo and MediaQueueData should not be both null");
        }

        JSONObject json = null;
        try {
            json = new JSONObject();
            if (loadRequest.b != null) json.put("media", loadRequest.b.h());
            if (loadRequest.c_4 != null)
                json.put("queueData", loadRequest.c_4.h());
            // putOpt leaves the key out when the value is null, so unset optional fields are not
            // sent.
            json.putOpt("autoplay", loadRequest.d);
            // -1 marks no start time; any other value is converted from milliseconds to seconds by
            // KeyUtils.
            if (loadRequest.e != -1L) {
                json.put("currentTime", KeyUtils.millisToSeconds(loadRequest.e));
            }
            json.put("playbackRate", loadRequest.f);
            json.putOpt("credentials", loadRequest.j);
            json.putOpt("credentialsType", loadRequest.k);
            json.putOpt("atvCredentials", loadRequest.l);
            json.putOpt("atvCredentialsType", loadRequest.m);
            if (loadRequest.g != null) {
                JSONArray activeTrackIds = new JSONArray();
                // Copies the track ids one by one into a JSON array at matching indexes.
                for (int i = 0; i < loadRequest.g.length; ++i) {
                    activeTrackIds.put(i, loadRequest.g[i]);
                }
                json.put("activeTrackIds", activeTrackIds);
            }
            json.putOpt("customData", loadRequest.i);
            json.put("requestId", loadRequest.n);
        } catch (JSONException e) {
            Logger logger = new Logger("MediaLoadRequestData");
            Object[] args = { e };
            Log.e(logger.tag, logger.formatMessage("Error transforming MediaLoadRequestData into JSONObject", args));
            json = null;
        }

        if (json == null) {
            throw new IllegalArgumentException("Failed to jsonify the load request due to malformed request");
        }

        // This id overwrites the requestId copied from loadRequest above, so the id that is sent
        // matches the one tracked.
        long requestId = generateRequestId();

        try {
            json.put("requestId", requestId);
            json.put("type", "LOAD");
        } catch (JSONException e) {
            // never happens
        }

        // The message goes out before the tracker starts; starting the tracker replaces any
        // earlier pending load.
        sendMessage(json.toString(), requestId, null);
        this.loadTracker.startRequest(requestId, callback);

        return requestId;
    }

    /**
     * Returns 0 without media info or status time, and a pending seek takes priority. Otherwise
     * the last reported position is advanced by the elapsed time while playing. Example: position
     * 5000 ms at rate 1.0, status 2000 ms old and duration 6000 ms gives min(7000, 6000) = 6000.
     */
    public final long getApproximateStreamPosition() {
        MediaInfo mediaInfo = this.getMediaInfo();
        if (mediaInfo == null) {
            return 0L;
        } else if (this.pendingSeekTime != null) {
            // For this particular seek value the result is capped at the live seekable end when a
            // live range exists, or else at a non-negative stream duration.
            if (this.pendingSeekTime.equals(4294967296000L)) {
                if (this.status.v != null) {
                    long ret = this.pendingSeekTime;
                    MediaStatus status = this.status;
                    long liveEdge;
                    if (status == null) {
                        liveEdge = 0L;
                    } else {
                        MediaLiveSeekableRange range = status.v;
                        if (range == null) {
                            liveEdge = 0L;
                        } else {
                            liveEdge = range.c_4;
                            // When range.e is false, the end is advanced at rate 1.0 with no upper
                            // bound.
                            if (!range.e) {
                                liveEdge = this.estimatePosition(1.0D, liveEdge, -1L);
                            }
                        }
                    }
                    return Math.min(ret, liveEdge);
                } else if (this.getStreamDuration() >= 0L) {
                    return Math.min(this.pendingSeekTime, this.getStreamDuration());
                }
            }
            return this.pendingSeekTime;
        } else if (this.statusTime == 0L) {
            return 0L;
        } else {
            double rate = this.status.e;
            long pos = this.status.h;
            int state = this.status.f;
            // Extrapolates only when playing at a nonzero rate; otherwise the reported
            // position is returned unchanged.
            return rate != 0.0D && state == MediaStatus.PLAYER_STATE_PLAYING ? this.estimatePosition(rate, pos, mediaInfo.f) : pos;
        }
    }

    /**
     * Null when no status is held.
     */
    public final MediaInfo getMediaInfo() {
        return this.status == null ? null : this.status.b;
    }

    /**
     * 0 when no media info is held.
     */
    public final long getStreamDuration() {
        MediaInfo mediaInfo = this.getMediaInfo();
        return mediaInfo != null ? mediaInfo.f : 0L;
    }

    /**
     * Calls the metadata listener only when both apiClient and the listener are set; the listener
     * must be a VideoCastManager.MetadataUpdateListener, or the cast throws ClassCastException.
     */
    public final void notifyMetadataUpdated() {
        if (this.apiClient != null) {
            RemoteMediaPlayer.OnMetadataUpdatedListener callback = this.apiClient.castClient.metadataListener;
            if (callback != null) {
                ((VideoCastManager.MetadataUpdateListener) callback).onMetadataUpdated();
            }
        }
    }

    /**
     * Same pattern for the status listener, which must be a VideoCastManager.StatusUpdateListener.
     */
    public final void notifyStatusUpdated() {
        if (this.apiClient != null) {
            RemoteMediaPlayer.OnStatusUpdatedListener callback = this.apiClient.castClient.statusListener;
            if (callback != null) {
                ((VideoCastManager.StatusUpdateListener) callback).onStatusUpdated();
            }
        }
    }

    /**
     * Drops the status and cancels each pending tracker request with code 2002, so every waiting
     * callback gets onRequestFinished.
     */
    public final void reset() {
        this.statusTime = 0L;
        this.status = null;
        Iterator iterator = trackers.iterator();
        while (iterator.hasNext()) {
            RequestTracker tracker = (RequestTracker) iterator.next();
            tracker.cancelRequest(2002);
        }
    }

    /**
     * Throws instead of returning a default, since there is no session id without a status.
     */
    public final long getMediaSessionId() throws NoStatusException {
        MediaStatus status = this.status;
        if (status == null) {
            throw new NoStatusException();
        }

        return status.c_4;
    }

    /**
     * Advances knownTime by the time since statusTime, scaled by rate, and clamps at 0 and, when
     * endValue is positive, at endValue. Example: 3000 ms elapsed at rate 2.0 from 1000 gives
     * 7000, or 5000 if endValue is 5000; an endValue of -1 removes the upper clamp.
     */
    public final long estimatePosition(double rate, long knownTime, long endValue) {
        long delta = SystemClock.elapsedRealtime() - this.statusTime;
        // A clock value earlier than statusTime counts as no elapsed time.
        if (delta < 0L) delta = 0L;
        if (delta == 0L) return knownTime;

        long estimate = knownTime + (long)(delta * rate);
        return endValue > 0L && estimate > endValue ? endValue : (estimate < 0L ? 0L : estimate);
    }

    /**
     * Returns null for a null array; getInt throws JSONException if an element is not an integer.
     */
    public static int[] toIntArray(JSONArray jsonArray) throws JSONException {
        if (jsonArray == null) {
            return null;
        } else {
            int[] array = new int[jsonArray.length()];

            for(int i = 0; i < jsonArray.length(); ++i) {
                array[i] = jsonArray.getInt(i);
            }

            return array;
        }
    }

    /**
     * Wraps the customData object of jsonData, which is null when that key is absent or is not an
     * object; MediaError.a runs first on the same input.
     */
    public static MediaCustomData parseCustomData(JSONObject jsonData) {
        MediaError.a(jsonData);
        MediaCustomData customData = new MediaCustomData();
        customData.customData = jsonData.optJSONObject("customData");
        return customData;
    }
}
