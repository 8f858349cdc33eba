// Replaces Google Play services' com.google.android.gms.cast.VideoInfo.
// Plain stand-in: the width, height and HDR type of a video stream.
// Its CREATOR is the project's cast.data.VideoInfoCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

public final class VideoInfo implements Parcelable {
    public static final Parcelable.Creator<VideoInfo> CREATOR = new cast.data.VideoInfoCreator();

    /**
     * There are no getters here, unlike the library's getWidth() and the rest.
     */
    private final int width;
    private final int height;
    private final int hdrType;

    public VideoInfo(int width, int height, int hdrType) {
        this.width = width;
        this.height = height;
        this.hdrType = hdrType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, width);
        SafeParcelWriter.writeInt(dest, 3, height);
        SafeParcelWriter.writeInt(dest, 4, hdrType);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
