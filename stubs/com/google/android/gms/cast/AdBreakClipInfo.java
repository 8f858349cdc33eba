// Replaces Google Play services' com.google.android.gms.cast.AdBreakClipInfo.
// Plain stand-in: one clip of an ad break (id, title, duration, content URL).
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelFields;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

/**
 * Unlike the SDK class, which exposes getters such as getId and getContentUrl and carries more
 * fields, this stub's values leave only through writeToParcel.
 */
public final class AdBreakClipInfo implements Parcelable {
    public static final Parcelable.Creator<AdBreakClipInfo> CREATOR = new SafeParcelFields.Creator<>(
            f -> new AdBreakClipInfo(f.string(2), f.string(3), f.longValue(4), f.string(5)), AdBreakClipInfo[]::new);

    private final String id;
    private final String title;
    private final long durationInMs;
    private final String contentUrl;

    public AdBreakClipInfo(String id, String title, long durationInMs, String contentUrl) {
        this.id = id;
        this.title = title;
        this.durationInMs = durationInMs;
        this.contentUrl = contentUrl;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, id);
        SafeParcelWriter.writeString(dest, 3, title);
        SafeParcelWriter.writeLong(dest, 4, durationInMs);
        SafeParcelWriter.writeString(dest, 5, contentUrl);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
