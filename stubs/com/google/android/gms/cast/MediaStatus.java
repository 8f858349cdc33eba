// Replaces Google Play services' com.google.android.gms.cast.MediaStatus.
// Plain stand-in: a receiver's media status (fields 2 to 22, in the constructor's order). The
// project reads b (media info), c_4 (long, field 3), e (playback rate), f (player state, field 6),
// h (stream position, field 8) and v (live seekable range), as the minified library exposed them.
// Its CREATOR is the project's cast.data.MediaStatusCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

/**
 * Stores a receiver's media status in final fields and parcels them under ids 2 to 22.
 * getIdleReason, which returns field 7, is its only getter, where the library class also has
 * getters such as getPlayerState and getStreamPosition.
 */
public final class MediaStatus implements Parcelable {
    public static final Parcelable.Creator<MediaStatus> CREATOR = new cast.data.MediaStatusCreator();

    public static final int PLAYER_STATE_UNKNOWN = 0;
    public static final int PLAYER_STATE_IDLE = 1;
    public static final int PLAYER_STATE_PLAYING = 2;
    public static final int PLAYER_STATE_PAUSED = 3;
    public static final int PLAYER_STATE_BUFFERING = 4;
    /**
     * Only these idle reasons are defined; the library also has IDLE_REASON_NONE (0) and
     * IDLE_REASON_CANCELED (2).
     */
    public static final int IDLE_REASON_FINISHED = 1;
    public static final int IDLE_REASON_INTERRUPTED = 3;
    public static final int IDLE_REASON_ERROR = 4;

    public final MediaInfo b;
    public final long c_4;
    private final int field4;
    public final double e;
    public final int f;
    private final int field7;
    public final long h;
    private final long field9;
    private final double volume;
    private final boolean muted;
    private final long[] activeTrackIds;
    private final int field13;
    private final int field14;
    private final String customDataJson;
    private final int repeatMode;
    private final List<MediaQueueItem> items;
    private final boolean field18;
    private final AdBreakStatus adBreakStatus;
    private final VideoInfo videoInfo;
    public final MediaLiveSeekableRange v;
    private final MediaQueueData queueData;

    public MediaStatus(MediaInfo mediaInfo, long field3, int field4, double playbackRate, int playerState,
            int field7, long streamPosition, long field9, double volume, boolean muted, long[] activeTrackIds,
            int field13, int field14, String customDataJson, int repeatMode, List<MediaQueueItem> items,
            boolean field18, AdBreakStatus adBreakStatus, VideoInfo videoInfo,
            MediaLiveSeekableRange liveSeekableRange, MediaQueueData queueData) {
        this.b = mediaInfo;
        this.c_4 = field3;
        this.field4 = field4;
        this.e = playbackRate;
        this.f = playerState;
        this.field7 = field7;
        this.h = streamPosition;
        this.field9 = field9;
        this.volume = volume;
        this.muted = muted;
        this.activeTrackIds = activeTrackIds;
        this.field13 = field13;
        this.field14 = field14;
        this.customDataJson = customDataJson;
        this.repeatMode = repeatMode;
        this.items = items;
        this.field18 = field18;
        this.adBreakStatus = adBreakStatus;
        this.videoInfo = videoInfo;
        this.v = liveSeekableRange;
        this.queueData = queueData;
    }

    public int getIdleReason() {
        return field7;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, b, flags);
        SafeParcelWriter.writeLong(dest, 3, c_4);
        SafeParcelWriter.writeInt(dest, 4, field4);
        SafeParcelWriter.writeDouble(dest, 5, e);
        SafeParcelWriter.writeInt(dest, 6, f);
        SafeParcelWriter.writeInt(dest, 7, field7);
        SafeParcelWriter.writeLong(dest, 8, h);
        SafeParcelWriter.writeLong(dest, 9, field9);
        SafeParcelWriter.writeDouble(dest, 10, volume);
        SafeParcelWriter.writeBoolean(dest, 11, muted);
        SafeParcelWriter.writeLongArray(dest, 12, activeTrackIds);
        SafeParcelWriter.writeInt(dest, 13, field13);
        SafeParcelWriter.writeInt(dest, 14, field14);
        SafeParcelWriter.writeString(dest, 15, customDataJson);
        SafeParcelWriter.writeInt(dest, 16, repeatMode);
        SafeParcelWriter.writeTypedList(dest, 17, items);
        SafeParcelWriter.writeBoolean(dest, 18, field18);
        SafeParcelWriter.writeParcelable(dest, 19, adBreakStatus, flags);
        SafeParcelWriter.writeParcelable(dest, 20, videoInfo, flags);
        SafeParcelWriter.writeParcelable(dest, 21, v, flags);
        SafeParcelWriter.writeParcelable(dest, 22, queueData, flags);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
