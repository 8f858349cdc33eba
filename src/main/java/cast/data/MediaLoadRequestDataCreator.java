package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaLoadRequestData;
import com.google.android.gms.cast.MediaQueueData;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

/**
 * Reads MediaLoadRequestData from twelve tagged fields, ids 2 to 13, passed to the constructor in
 * id order.
 */
public final class MediaLoadRequestDataCreator implements Parcelable.Creator<MediaLoadRequestData> {
    public MediaLoadRequestDataCreator() {
    }

    @Override
    public MediaLoadRequestData createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        MediaInfo mi = null;
        MediaQueueData mqd = null;
        // A boxed Boolean read with readBooleanObject, so it stays null rather than false when
        // field 4 is absent.
        Boolean flagValue = null;
        long l = 0L;
        // d defaults to 0.0, and both longs to 0, when their field is missing.
        double d = 0.0D;
        long[] longs = null;
        String s = null;
        String s1 = null;
        String s2 = null;
        String s3 = null;
        String s4 = null;
        long l1 = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    mi = SafeParcelReader.createParcelable(parcel, header, MediaInfo.CREATOR);
                    break;
                case 3:
                    mqd = SafeParcelReader.createParcelable(parcel, header, MediaQueueData.CREATOR);
                    break;
                case 4:
                    flagValue = SafeParcelReader.readBooleanObject(parcel, header);
                    break;
                case 5:
                    l = SafeParcelReader.readLong(parcel, header);
                    break;
                case 6:
                    d = SafeParcelReader.readDouble(parcel, header);
                    break;
                case 7:
                    longs = SafeParcelReader.createLongArray(parcel, header);
                    break;
                case 8:
                    // Field 8 arrives as a plain string. It is handed to the JSON parser only
                    // once all fields have been read.
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    s2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    s3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 12:
                    s4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    l1 = SafeParcelReader.readLong(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Only s, id 8, is transformed. Every other value passes through unchanged.
        return new MediaLoadRequestData(
                mi, mqd, flagValue, l, d, longs, c.j.b.d.d.c.a_2.a(s), s1, s2,
                s3, s4, l1);
    }

    public MediaLoadRequestData[] newArray(int i) {
        return new MediaLoadRequestData[i];
    }
}
