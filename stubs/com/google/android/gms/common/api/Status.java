// Replaces Google Play services' com.google.android.gms.common.api.Status.
// Plain stand-in: a status code with its message and optional resolution, as the library's.
package com.google.android.gms.common.api;

import android.app.PendingIntent;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelFields;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class Status implements Result, Parcelable {
    public static final Parcelable.Creator<Status> CREATOR = new SafeParcelFields.Creator<>(
            f -> new Status(f.integer(1, 0), f.string(2), f.parcelable(3, PendingIntent.CREATOR)), Status[]::new);

    private final int statusCode;
    private final String statusMessage;
    private final PendingIntent resolution;

    public Status(int statusCode, String statusMessage) {
        this(statusCode, statusMessage, null);
    }

    public Status(int statusCode, String statusMessage, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.statusMessage = statusMessage;
        this.resolution = resolution;
    }

    public int getStatusCode() {
        return statusCode;
    }

    public boolean isSuccess() {
        return statusCode <= 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes only fields 1 to 3, while the library's Status also writes a version code as field
     * 1000; the CREATOR above reads fields 1 to 3 and passes over any others.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 1, statusCode);
        SafeParcelWriter.writeString(dest, 2, statusMessage);
        SafeParcelWriter.writeParcelable(dest, 3, resolution, flags);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
