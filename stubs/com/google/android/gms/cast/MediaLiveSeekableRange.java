// Replaces Google Play services' com.google.android.gms.cast.MediaLiveSeekableRange.
// Plain stand-in: the seekable window of a live stream. The project reads field c_4 (end time)
// and e (isLiveDone), as the minified library exposed them.
// Its CREATOR is the project's cast.data.MediaLiveSeekableRangeCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class MediaLiveSeekableRange implements Parcelable {
    public static final Parcelable.Creator<MediaLiveSeekableRange> CREATOR = new cast.data.MediaLiveSeekableRangeCreator();

    private final long startTime;
    /** endTime, in milliseconds */
    public final long c_4;
    private final boolean isMovingWindow;
    /** isLiveDone */
    public final boolean e;

    public MediaLiveSeekableRange(long startTime, long endTime, boolean isMovingWindow, boolean isLiveDone) {
        this.startTime = Math.max(startTime, 0L);
        this.c_4 = Math.max(endTime, 0L);
        this.isMovingWindow = isMovingWindow;
        this.e = isLiveDone;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, startTime);
        SafeParcelWriter.writeLong(dest, 3, c_4);
        SafeParcelWriter.writeBoolean(dest, 4, isMovingWindow);
        SafeParcelWriter.writeBoolean(dest, 5, e);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
