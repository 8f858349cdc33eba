// Replaces Google Play services' com.google.android.gms.cast.AdBreakStatus.
// Plain stand-in: the playing ad break and clip with their positions.
// Its CREATOR is the project's cast.data.AdBreakStatusCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike the SDK class, with getters such as getBreakId and getWhenSkippableInMs, this stub has
 * none: its values leave only through writeToParcel.
 */
public final class AdBreakStatus implements Parcelable {
    public static final Parcelable.Creator<AdBreakStatus> CREATOR = new cast.data.AdBreakStatusCreator();

    private final long currentBreakTimeInMs;
    private final long currentBreakClipTimeInMs;
    private final String breakId;
    private final String breakClipId;
    private final long whenSkippableInMs;

    public AdBreakStatus(long currentBreakTimeInMs, long currentBreakClipTimeInMs, String breakId,
            String breakClipId, long whenSkippableInMs) {
        this.currentBreakTimeInMs = currentBreakTimeInMs;
        this.currentBreakClipTimeInMs = currentBreakClipTimeInMs;
        this.breakId = breakId;
        this.breakClipId = breakClipId;
        this.whenSkippableInMs = whenSkippableInMs;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeLong(dest, 2, currentBreakTimeInMs);
        SafeParcelWriter.writeLong(dest, 3, currentBreakClipTimeInMs);
        SafeParcelWriter.writeString(dest, 4, breakId);
        SafeParcelWriter.writeString(dest, 5, breakClipId);
        SafeParcelWriter.writeLong(dest, 6, whenSkippableInMs);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
