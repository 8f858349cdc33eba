// Replaces Google Play services' com.google.android.gms.cast.MediaError.
// Plain stand-in: an error a receiver reports for a media request; a(JSONObject) is fromJson.
// Its CREATOR is the project's cast.data.MediaErrorCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONObject;

/**
 * Unlike the library class, which has getters for type, request id, detailed error code, reason
 * and custom data, this one exposes none of them; its fields are only written to parcels.
 */
public final class MediaError implements Parcelable {
    public static final Parcelable.Creator<MediaError> CREATOR = new cast.data.MediaErrorCreator();

    private final String type;
    private final long requestId;
    private final Integer detailedErrorCode;
    private final String reason;
    private final String customDataJson;

    public MediaError(String type, long requestId, Integer detailedErrorCode, String reason, String customDataJson) {
        this.type = type;
        this.requestId = requestId;
        this.detailedErrorCode = detailedErrorCode;
        this.reason = reason;
        this.customDataJson = customDataJson;
    }

    /** fromJson: reads type (default "ERROR"), requestId, detailedErrorCode, reason and customData. */
    public static MediaError a(JSONObject json) {
        JSONObject customData = json.optJSONObject("customData");
        return new MediaError(json.optString("type", "ERROR"), json.optLong("requestId"),
                json.has("detailedErrorCode") ? Integer.valueOf(json.optInt("detailedErrorCode")) : null,
                json.has("reason") ? json.optString("reason") : null,
                customData == null ? null : customData.toString());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeString(dest, 2, type);
        SafeParcelWriter.writeLong(dest, 3, requestId);
        SafeParcelWriter.writeIntegerObject(dest, 4, detailedErrorCode);
        SafeParcelWriter.writeString(dest, 5, reason);
        SafeParcelWriter.writeString(dest, 6, customDataJson);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
