/*
 * Rebuilds a VideoInfo from a SafeParcel-encoded Parcel by reading three ints at field ids 2, 3
 * and 4. Unknown ids are skipped, and the final position is checked.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.VideoInfo;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class VideoInfoCreator implements Parcelable.Creator<VideoInfo> {
    public VideoInfoCreator() {
    }

    @Override
    public VideoInfo createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);

        // Each int stays 0 when its id is missing from the parcel.
        int k = 0;
        int k1 = 0;
        int l1 = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 isolates the field id. The header's high bits carry the size used
            // by readInt and skipUnknownField.
            switch (65535 & header) {
                case 2:
                    k = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    k1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    l1 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow id order 2, 3, 4.
        return new VideoInfo(k, k1, l1);
    }

    public VideoInfo[] newArray(int i) {
        return new VideoInfo[i];
    }
}
