// Replaces Google Play services' com.google.android.gms.cast.MediaTrack.
// Plain stand-in: one text, audio or video track of a media item, with its Cast JSON form.
// Its CREATOR is the project's cast.data.MediaTrackCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds one track and writes its Cast JSON, naming the type from the table and falling back to
 * UNKNOWN outside 0 to 3. subtype is parceled but left out of the JSON, unlike the library class,
 * which writes it for text tracks.
 */
public final class MediaTrack implements Parcelable {
    public static final Parcelable.Creator<MediaTrack> CREATOR = new cast.data.MediaTrackCreator();

    public static final int TYPE_AUDIO = 2;
    private static final String[] TYPE_NAMES = {"UNKNOWN", "TEXT", "AUDIO", "VIDEO"};

    private final long id;
    private final int type;
    private final String contentId;
    private final String contentType;
    private final String name;
    private final String language;
    private final int subtype;
    private final List<String> roles;
    private final JSONObject customData;

    public MediaTrack(long id, int type, String contentId, String contentType, String name, String language,
            int subtype, List<String> roles, JSONObject customData) {
        this.id = id;
        this.type = type;
        this.contentId = contentId;
        this.contentType = contentType;
        this.name = name;
        this.language = language;
        this.subtype = subtype;
        this.roles = roles;
        this.customData = customData;
    }

    /** The Cast protocol's JSON form of the track. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("trackId", id);
            json.put("type", type >= 0 && type < TYPE_NAMES.length ? TYPE_NAMES[type] : "UNKNOWN");
            json.putOpt("trackContentId", contentId);
            json.putOpt("trackContentType", contentType);
            json.putOpt("name", name);
            json.putOpt("language", language);
            if (roles != null) {
                json.put("roles", new JSONArray(roles));
            }
            json.putOpt("customData", customData);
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
        SafeParcelWriter.writeLong(dest, 2, id);
        SafeParcelWriter.writeInt(dest, 3, type);
        SafeParcelWriter.writeString(dest, 4, contentId);
        SafeParcelWriter.writeString(dest, 5, contentType);
        SafeParcelWriter.writeString(dest, 6, name);
        SafeParcelWriter.writeString(dest, 7, language);
        SafeParcelWriter.writeInt(dest, 8, subtype);
        SafeParcelWriter.writeStringList(dest, 9, roles);
        SafeParcelWriter.writeString(dest, 10, customData == null ? null : customData.toString());
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
