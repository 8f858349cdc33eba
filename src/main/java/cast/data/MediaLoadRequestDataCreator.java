/*
 * Rebuilds a MediaLoadRequestData from a SafeParcel-encoded Parcel. It reads twelve field ids into
 * locals, with MediaInfo and MediaQueueData decoded as nested parcelables. The id 8 string is
 * converted through c.j.b.d.d.c.a_2.a at construction time, after ensureAtEnd has passed. Unknown
 * ids are skipped.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaLoadRequestDataCreator implements Parcelable.Creator<MediaLoadRequestData> {
    public MediaLoadRequestDataCreator() {
    }

    @Override
    public MediaLoadRequestData createFromParcel(Parcel parcel) {
        // End offset of this object. The loop reads headers until the parcel position reaches it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MediaInfo mediaInfo = null;
        MediaQueueData queueData = null;
        // A Boolean object, so an absent id 4 stays null instead of becoming false.
        Boolean autoplay = null;
        long currentTime = 0L;
        // playbackRate defaults to 0.0, and both longs to 0, when their field is missing.
        double playbackRate = 0.0D;
        // The long array stays null when id 7 is missing, not an empty array.
        long[] activeTrackIds = null;
        String customData = null;
        String credentials = null;
        String credentialsType = null;
        String atvCredentials = null;
        String atvCredentialsType = null;
        long requestId = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the header's low 16 bits. Any id may repeat, and the later value
            // wins.
            switch (65535 & header) {
                case 2:
                    mediaInfo = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    break;
                case 3:
                    queueData = SafeParcelReader.createParcelable(parcel, header, MediaQueueData.CREATOR);
                    break;
                case 4:
                    // readBooleanObject returns null for a zero-size field, which keeps 'not sent'
                    // distinct from false.
                    autoplay = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 5:
                    currentTime = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    playbackRate = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 7:
                    activeTrackIds = SafeParcelReader.createLongArray(parcel, header);
                    break;
                case 8:
                    // Field 8 arrives as a plain string. It is handed to the JSON parser only
                    // once all fields have been read.
                    customData = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    credentials = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    credentialsType = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    atvCredentials = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    atvCredentialsType = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    requestId = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so the fields after them
                    // still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Only customData, id 8, is transformed. Every other value passes through unchanged.
        return new MediaLoadRequestData(
                mediaInfo, queueData, autoplay, currentTime, playbackRate, activeTrackIds,
                c.j.b.d.d.c.a_2.a(customData), credentials, credentialsType,
                atvCredentials, atvCredentialsType, requestId);
    }

    public MediaLoadRequestData[] newArray(int i) {
        return new MediaLoadRequestData[i];
    }
}
