// Replaces Google Play services' com.google.android.gms.cast.internal.zza (a parcelled string).
// Plain stand-in: holds one string (field 2).
// Its CREATOR is the project's cast.media.channel.ParcelableStringCreator.
package com.google.android.gms.cast.internal;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zza implements Parcelable {
    public static final Parcelable.Creator<zza> CREATOR = new cast.media.channel.ParcelableStringCreator();

    private final String value;

    public zza(String value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
