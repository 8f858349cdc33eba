/*
 * Rebuilds a VastAdsRequest from a SafeParcel-encoded Parcel by reading the strings at field ids 2
 * and 3 until the object's end. Other ids are skipped, and the end position is checked.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.VastAdsRequest;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VastAdsRequestCreator implements Parcelable.Creator<VastAdsRequest> {
    public VastAdsRequestCreator() {
    }

    @Override
    public VastAdsRequest createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        String s1 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the low 16 bits of the header. If an id repeats, the later string
            // wins.
            switch (65535 & header) {
                case 2:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The id 2 string is passed first and the id 3 string second. Either may be null when
        // absent.
        return new VastAdsRequest(s, s1);
    }

    public VastAdsRequest[] newArray(int i) {
        return new VastAdsRequest[i];
    }
}
