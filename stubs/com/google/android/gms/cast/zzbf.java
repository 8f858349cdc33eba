// Replaces Google Play services' com.google.android.gms.cast.zzbf (the options of joining a running
// receiver application).
// Plain stand-in: holds the one int option (field 2).
// Its CREATOR is the project's cast.data.SingleIntValueCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class zzbf implements Parcelable {
    public static final Parcelable.Creator<zzbf> CREATOR = new cast.data.SingleIntValueCreator();

    private final int value;

    public zzbf() {
        this(0);
    }

    public zzbf(int value) {
        this.value = value;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, value);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
