/*
 * Rebuilds a TextTrackStyle from a SafeParcel-encoded Parcel. It reads a float, ten ints and two
 * strings by field id until the object's end. Unknown ids are skipped. The locals are then passed
 * to the constructor in id order, even though the local names do not match that order.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.TextTrackStyle;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class TextTrackStyleCreator implements Parcelable.Creator<TextTrackStyle> {
    public TextTrackStyleCreator() {
    }

    @Override
    public TextTrackStyle createFromParcel(Parcel parcel) {
        // End offset of this object. Each field read must finish before it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Absent ids leave the float at 0.0F, each int at 0 and each string as null.
        float f = 0.0F;
        int i1 = 0;
        String s = null;
        int k1 = 0;
        String s1 = null;
        int i2 = 0;
        int j2 = 0;
        int k2 = 0;
        int l2 = 0;
        int i = 0;
        int k = 0;
        int l = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give ids 2 to 13. For example, id 3 goes to l2 and id
            // 4 goes to l.
            switch (65535 & header) {
                case 2:
                    f = SafeParcelReader.readFloat(parcel, header);
                    break;
                case 3:
                    l2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    l = SafeParcelReader.readInt(parcel, header);
                    break;
                case 5:
                    k2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 6:
                    j2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 7:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 8:
                    i1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 9:
                    k1 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 10:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 11:
                    k = SafeParcelReader.readInt(parcel, header);
                    break;
                case 12:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 13:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // This is the last branch, so leaving out break changes nothing. Unknown ids
                    // are still skipped by size.
                    SafeParcelReader.skipUnknownField(parcel, header);

            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Read by id, the arguments are 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13. So the
        // twelve-argument order matches id order exactly.
        return new TextTrackStyle(f, l2, l, k2, j2, i2, i1, k1, s, k, i, s1);
    }

    public TextTrackStyle[] newArray(int i) {
        return new TextTrackStyle[i];
    }
}
