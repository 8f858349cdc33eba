/*
 * Rebuilds an AdBreakInfo from a SafeParcel-encoded Parcel. createFromParcel reads field headers
 * up to the object's end offset and dispatches on each field id. Ids it does not know are skipped,
 * and the collected values are then passed to the constructor. newArray supplies typed arrays for
 * the Parcelable.Creator contract.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakInfo;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class AdBreakInfoCreator implements Parcelable.Creator<AdBreakInfo> {
    public AdBreakInfoCreator() {
    }

    @Override
    public AdBreakInfo createFromParcel(Parcel parcel) {
        // Reads the object header and returns the absolute position where this object's fields
        // end. The loop must stop there, and ensureAtEnd checks it landed exactly on it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        String[] strings = null;
        long l = 0L;
        long l1 = 0L;
        boolean flag = false;
        boolean flag1 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of each header are the field id. For example, header 0x00080002
            // selects id 2 with a size of 8 in the high bits. Ids may arrive in any order, and a
            // repeated id overwrites the earlier value.
            switch (65535 & header) {
                case 2:
                    l = SafeParcelReader.readLong(parcel, header);
                    break;
                case 3:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    l1 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 6:
                    strings = SafeParcelReader.createStringArray(parcel, header);
                    break;
                case 7:
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                default:
                    // Skipping by the size in the header keeps the position aligned, so parcels
                    // carrying extra fields still decode.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Constructor order differs from id order. The longs from ids 2 and 4 are the first and
        // third arguments, and the id 3 string is the second. Any id absent from the parcel keeps
        // its default of null, 0L or false.
        return new AdBreakInfo(l, s, l1, flag, strings, flag1);
    }

    public AdBreakInfo[] newArray(int i) {
        return new AdBreakInfo[i];
    }
}
