// Replaces Google Play services' com.google.android.gms.cast.MediaQueueItem.
// Plain stand-in: one item of a receiver's queue, with its Cast JSON form.
// Its CREATOR is the project's cast.data.MediaQueueItemCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one queue item and builds its Cast JSON, leaving out itemId when it is 0, startTime when
 * it is NaN and playbackDuration when it is infinite or NaN. customData comes from passing the
 * stored JSON string to a_2.a, and putOpt drops it when that gives null.
 */
public final class MediaQueueItem implements Parcelable {
    public static final Parcelable.Creator<MediaQueueItem> CREATOR = new cast.data.MediaQueueItemCreator();

    private final MediaInfo media;
    private final int itemId;
    private final boolean autoplay;
    private final double startTime;
    private final double playbackDuration;
    private final double preloadTime;
    private final long[] activeTrackIds;
    private final String customDataJson;

    public MediaQueueItem(MediaInfo media, int itemId, boolean autoplay, double startTime, double playbackDuration,
            double preloadTime, long[] activeTrackIds, String customDataJson) {
        this.media = media;
        this.itemId = itemId;
        this.autoplay = autoplay;
        this.startTime = startTime;
        this.playbackDuration = playbackDuration;
        this.preloadTime = preloadTime;
        this.activeTrackIds = activeTrackIds;
        this.customDataJson = customDataJson;
    }

    JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            if (media != null) {
                json.put("media", media.h());
            }
            if (itemId != 0) {
                json.put("itemId", itemId);
            }
            json.put("autoplay", autoplay);
            if (!Double.isNaN(startTime)) {
                json.put("startTime", startTime);
            }
            if (!Double.isInfinite(playbackDuration) && !Double.isNaN(playbackDuration)) {
                json.put("playbackDuration", playbackDuration);
            }
            json.put("preloadTime", preloadTime);
            if (activeTrackIds != null) {
                JSONArray ids = new JSONArray();
                for (long id : activeTrackIds) {
                    ids.put(id);
                }
                json.put("activeTrackIds", ids);
            }
            json.putOpt("customData", c.j.b.d.d.c.a_2.a(customDataJson));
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
        SafeParcelWriter.writeParcelable(dest, 2, media, flags);
        SafeParcelWriter.writeInt(dest, 3, itemId);
        SafeParcelWriter.writeBoolean(dest, 4, autoplay);
        SafeParcelWriter.writeDouble(dest, 5, startTime);
        SafeParcelWriter.writeDouble(dest, 6, playbackDuration);
        SafeParcelWriter.writeDouble(dest, 7, preloadTime);
        SafeParcelWriter.writeLongArray(dest, 8, activeTrackIds);
        SafeParcelWriter.writeString(dest, 9, customDataJson);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
