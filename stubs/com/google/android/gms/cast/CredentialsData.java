// Replaces Google Play services' com.google.android.gms.cast.CredentialsData.
// Plain stand-in: launch credentials and their type.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelFields;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike the library class, which offers getCredentials and getCredentialsType, this one exposes
 * neither value and only carries them through parcels.
 */
public final class CredentialsData implements Parcelable {
    public static final Parcelable.Creator<CredentialsData> CREATOR = new SafeParcelFields.Creator<>(
            f -> new CredentialsData(f.string(1), f.string(2)), CredentialsData[]::new);

    private final String credentials;
    private final String credentialsType;

    public CredentialsData(String credentials, String credentialsType) {
        this.credentials = credentials;
        this.credentialsType = credentialsType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 1, credentials);
        SafeParcelWriter.writeString(dest, 2, credentialsType);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
