/*
 * Rebuilds a MediaLiveSeekableRange from a SafeParcel-encoded Parcel. It reads two longs and two
 * booleans by field id up to the object's end, skips unknown ids and constructs the result in id
 * order.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaLiveSeekableRange;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaLiveSeekableRangeCreator implements Parcelable.Creator<MediaLiveSeekableRange> {
    public MediaLiveSeekableRangeCreator() {
    }

    @Override
    public MediaLiveSeekableRange createFromParcel(Parcel parcel) {
        // Returns the position where this object ends. The loop must not read past it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long l = 0L;
        long l1 = 0L;
        boolean flag = false;
        boolean flag1 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header select ids 2 to 5. A repeated id keeps only its last
            // value.
            switch (65535 & header) {
                case 2:
                    l = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    l1 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Ids 2, 3, 4 and 5 map to the four arguments in that order. Absent ids give 0L or false.
        return new MediaLiveSeekableRange(
                l, l1, flag, flag1);
    }

    public MediaLiveSeekableRange[] newArray(int i) {
        return new MediaLiveSeekableRange[i];
    }
}
