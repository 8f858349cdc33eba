// Replaces Google Play services' com.google.android.gms.cast.AdBreakInfo.
// Plain stand-in: one ad break of a media item (position, id, duration, clips).
// Its CREATOR is the project's cast.data.AdBreakInfoCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike the SDK class, with getters such as getPlaybackPositionInMs and getBreakClipIds, this
 * stub has none: its values leave only through writeToParcel.
 */
public final class AdBreakInfo implements Parcelable {
    public static final Parcelable.Creator<AdBreakInfo> CREATOR = new cast.data.AdBreakInfoCreator();

    private final long playbackPositionInMs;
    private final String id;
    private final long durationInMs;
    private final boolean isWatched;
    private final String[] breakClipIds;
    private final boolean isEmbedded;

    public AdBreakInfo(long playbackPositionInMs, String id, long durationInMs, boolean isWatched,
            String[] breakClipIds, boolean isEmbedded) {
        this.playbackPositionInMs = playbackPositionInMs;
        this.id = id;
        this.durationInMs = durationInMs;
        this.isWatched = isWatched;
        this.breakClipIds = breakClipIds;
        this.isEmbedded = isEmbedded;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, playbackPositionInMs);
        SafeParcelWriter.writeString(dest, 3, id);
        SafeParcelWriter.writeLong(dest, 4, durationInMs);
        SafeParcelWriter.writeBoolean(dest, 5, isWatched);
        SafeParcelWriter.writeStringArray(dest, 6, breakClipIds);
        SafeParcelWriter.writeBoolean(dest, 7, isEmbedded);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
