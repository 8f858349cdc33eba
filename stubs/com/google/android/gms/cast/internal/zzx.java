// Replaces Google Play services' com.google.android.gms.cast.internal.zzx (a receiver device
// status: volume, mute, active input, running application, standby).
// Plain stand-in: holds the status fields (ids 2 to 8).
// Its CREATOR is the project's cast.media.channel.DeviceStatusCreator.
package com.google.android.gms.cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.cast.zzag;

public final class zzx implements Parcelable {
    public static final Parcelable.Creator<zzx> CREATOR = new cast.media.channel.DeviceStatusCreator();

    private final double volume;
    private final boolean muted;
    private final int activeInputState;
    private final ApplicationMetadata applicationMetadata;
    private final int standbyState;
    private final zzag extra;
    private final double stepInterval;

    public zzx(double volume, boolean muted, int activeInputState, ApplicationMetadata applicationMetadata,
            int standbyState, zzag extra, double stepInterval) {
        this.volume = volume;
        this.muted = muted;
        this.activeInputState = activeInputState;
        this.applicationMetadata = applicationMetadata;
        this.standbyState = standbyState;
        this.extra = extra;
        this.stepInterval = stepInterval;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeDouble(dest, 2, volume);
        SafeParcelWriter.writeBoolean(dest, 3, muted);
        SafeParcelWriter.writeInt(dest, 4, activeInputState);
        SafeParcelWriter.writeParcelable(dest, 5, applicationMetadata, flags);
        SafeParcelWriter.writeInt(dest, 6, standbyState);
        SafeParcelWriter.writeParcelable(dest, 7, extra, flags);
        SafeParcelWriter.writeDouble(dest, 8, stepInterval);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
