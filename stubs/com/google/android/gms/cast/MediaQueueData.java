// Replaces Google Play services' com.google.android.gms.cast.MediaQueueData.
// Plain stand-in: a queue to load on a receiver; h() is its Cast JSON form.
// Its CREATOR is the project's cast.data.MediaQueueDataCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds a queue to load on a receiver and parcels it under ids 2 to 10. h() builds its Cast JSON:
 * queue type and repeat mode become names from the two tables when their index falls in range, and
 * items become an array of their own JSON. startTime, unless it is -1, turns from milliseconds to
 * seconds, so 2500 gives 2.5.
 */
public final class MediaQueueData implements Parcelable {
    public static final Parcelable.Creator<MediaQueueData> CREATOR = new cast.data.MediaQueueDataCreator();

    private static final String[] QUEUE_TYPES = {"GENERIC", "ALBUM", "PLAYLIST", "AUDIOBOOK", "RADIO_STATION",
            "PODCAST_SERIES", "TV_SERIES", "VIDEO_PLAYLIST", "LIVE_TV", "MOVIE"};
    private static final String[] REPEAT_MODES = {"REPEAT_OFF", "REPEAT_ALL", "REPEAT_SINGLE",
            "REPEAT_ALL_AND_SHUFFLE"};

    private final String id;
    private final String entity;
    private final int queueType;
    private final String name;
    private final MediaQueueContainerMetadata containerMetadata;
    private final int repeatMode;
    private final List<MediaQueueItem> items;
    private final int startIndex;
    private final long startTime;

    public MediaQueueData(String id, String entity, int queueType, String name,
            MediaQueueContainerMetadata containerMetadata, int repeatMode, List<MediaQueueItem> items,
            int startIndex, long startTime) {
        this.id = id;
        this.entity = entity;
        this.queueType = queueType;
        this.name = name;
        this.containerMetadata = containerMetadata;
        this.repeatMode = repeatMode;
        this.items = items;
        this.startIndex = startIndex;
        this.startTime = startTime;
    }

    /** toJson */
    public JSONObject h() {
        JSONObject json = new JSONObject();
        try {
            json.putOpt("id", id);
            json.putOpt("entity", entity);
            if (queueType > 0 && queueType < QUEUE_TYPES.length) {
                json.put("queueType", QUEUE_TYPES[queueType]);
            }
            json.putOpt("name", name);
            if (containerMetadata != null) {
                json.put("containerMetadata", containerMetadata.toJson());
            }
            if (repeatMode >= 0 && repeatMode < REPEAT_MODES.length) {
                json.put("repeatMode", REPEAT_MODES[repeatMode]);
            }
            if (items != null && !items.isEmpty()) {
                JSONArray array = new JSONArray();
                for (MediaQueueItem item : items) {
                    array.put(item.toJson());
                }
                json.put("items", array);
            }
            json.put("startIndex", startIndex);
            if (startTime != -1L) {
                json.put("startTime", startTime / 1000.0);
            }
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
        SafeParcelWriter.writeString(dest, 2, id);
        SafeParcelWriter.writeString(dest, 3, entity);
        SafeParcelWriter.writeInt(dest, 4, queueType);
        SafeParcelWriter.writeString(dest, 5, name);
        SafeParcelWriter.writeParcelable(dest, 6, containerMetadata, flags);
        SafeParcelWriter.writeInt(dest, 7, repeatMode);
        SafeParcelWriter.writeTypedList(dest, 8, items);
        SafeParcelWriter.writeInt(dest, 9, startIndex);
        SafeParcelWriter.writeLong(dest, 10, startTime);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
