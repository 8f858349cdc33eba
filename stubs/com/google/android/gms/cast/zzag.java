// Replaces Google Play services' com.google.android.gms.cast.zzag (an internal device-status part).
// Plain stand-in: carries no fields of its own; it only travels inside a device status.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelFields;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzag implements Parcelable {
    public static final Parcelable.Creator<zzag> CREATOR = new SafeParcelFields.Creator<>(
            f -> new zzag(), zzag[]::new);

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        SafeParcelWriter.finishObjectHeader(dest, SafeParcelWriter.beginObjectHeader(dest));
    }
}
