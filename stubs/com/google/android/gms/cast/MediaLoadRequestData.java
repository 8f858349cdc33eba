// Replaces Google Play services' com.google.android.gms.cast.MediaLoadRequestData.
// Plain stand-in: a LOAD request (fields 2 to 13). The project reads its fields under the
// minified library's names: b media, c_4 queue, d autoplay, e current time, f playback rate,
// g active track ids, i custom data, j to m credentials, n request id.
// Its CREATOR is the project's cast.data.MediaLoadRequestDataCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;

public final class MediaLoadRequestData implements Parcelable {
    public static final Parcelable.Creator<MediaLoadRequestData> CREATOR = new cast.data.MediaLoadRequestDataCreator();

    public final MediaInfo b;
    public final MediaQueueData c_4;
    public final Boolean d;
    public final long e;
    public final double f;
    public final long[] g;
    public final JSONObject i;
    public final String j;
    public final String k;
    public final String l;
    public final String m;
    public final long n;

    public MediaLoadRequestData(MediaInfo mediaInfo, MediaQueueData queueData, Boolean autoplay, long currentTime,
            double playbackRate, long[] activeTrackIds, JSONObject customData, String credentials,
            String credentialsType, String atvCredentials, String atvCredentialsType, long requestId) {
        this.b = mediaInfo;
        this.c_4 = queueData;
        this.d = autoplay;
        this.e = currentTime;
        this.f = playbackRate;
        this.g = activeTrackIds;
        this.i = customData;
        this.j = credentials;
        this.k = credentialsType;
        this.l = atvCredentials;
        this.m = atvCredentialsType;
        this.n = requestId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, b, flags);
        SafeParcelWriter.writeParcelable(dest, 3, c_4, flags);
        SafeParcelWriter.writeBooleanObject(dest, 4, d);
        SafeParcelWriter.writeLong(dest, 5, e);
        SafeParcelWriter.writeDouble(dest, 6, f);
        SafeParcelWriter.writeLongArray(dest, 7, g);
        SafeParcelWriter.writeString(dest, 8, i == null ? null : i.toString());
        SafeParcelWriter.writeString(dest, 9, j);
        SafeParcelWriter.writeString(dest, 10, k);
        SafeParcelWriter.writeString(dest, 11, l);
        SafeParcelWriter.writeString(dest, 12, m);
        SafeParcelWriter.writeLong(dest, 13, n);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
