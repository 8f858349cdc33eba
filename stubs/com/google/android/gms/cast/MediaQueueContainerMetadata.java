// Replaces Google Play services' com.google.android.gms.cast.MediaQueueContainerMetadata.
// Plain stand-in: what a queue as a whole is (type, title, sections, images, duration).
// Its CREATOR is the project's cast.data.MediaQueueContainerMetadataCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;
import com.google.android.gms.common.images.WebImage;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a queue's container type, title, sections, images and duration. toJson names type 1
 * AUDIOBOOK_CONTAINER and any other type GENERIC_CONTAINER, and leaves out sections and images,
 * which only writeToParcel keeps.
 */
public final class MediaQueueContainerMetadata implements Parcelable {
    public static final Parcelable.Creator<MediaQueueContainerMetadata> CREATOR = new cast.data.MediaQueueContainerMetadataCreator();

    private final int containerType;
    private final String title;
    private final List<MediaMetadata> sections;
    private final List<WebImage> containerImages;
    private final double containerDuration;

    public MediaQueueContainerMetadata(int containerType, String title, List<MediaMetadata> sections,
            List<WebImage> containerImages, double containerDuration) {
        this.containerType = containerType;
        this.title = title;
        this.sections = sections;
        this.containerImages = containerImages;
        this.containerDuration = containerDuration;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("containerType", containerType == 1 ? "AUDIOBOOK_CONTAINER" : "GENERIC_CONTAINER");
            json.putOpt("title", title);
            json.put("containerDuration", containerDuration);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeInt(dest, 2, containerType);
        SafeParcelWriter.writeString(dest, 3, title);
        SafeParcelWriter.writeTypedList(dest, 4, sections);
        SafeParcelWriter.writeTypedList(dest, 5, containerImages);
        SafeParcelWriter.writeDouble(dest, 6, containerDuration);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
