/*
 * Rebuilds a MediaError from a SafeParcel-encoded Parcel. Most ids use the standard readers. Id 4
 * is read by hand as an optional int so that an empty field yields null rather than 0. Unknown ids
 * are skipped, and the final position is checked before the result is constructed.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.MediaError;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaErrorCreator implements Parcelable.Creator<MediaError> {
    public MediaErrorCreator() {
    }

    public MediaError createFromParcel(Parcel parcel) {
        // Returns the end offset of this object. The loop stops once the parcel position reaches
        // it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        Integer errorCode = null;
        String s1 = null;
        String s2 = null;
        long l = 0L;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            switch (65535 & header) {
                case 2:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    l = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    // Optional integer: a size of zero means the value is absent.
                    int size = SafeParcelReader.readSize(parcel, header);
                    if (size == 0) {
                        errorCode = null;
                        // continue resumes the loop just as break would. A zero-size field has no
                        // bytes to read, so the position is already at the next header.
                        continue;
                    }
                    // Requires the size to be exactly 4 bytes. Any other length throws instead of
                    // misaligning the reads that follow.
                    SafeParcelReader.checkSize(parcel, size, 4);
                    // The int is boxed into errorCode, so a present value of 0 remains distinct
                    // from an absent null.
                    errorCode = parcel.readInt();

                    break;
                case 5:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 6:
                    s2 = SafeParcelReader.createString(parcel, header);
                    break;

                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The id 3 long is passed second and the optional id 4 code third. This differs from the
        // order of the locals.
        return new MediaError(s, l, errorCode, s1, s2);
    }

    public MediaError[] newArray(int i) {
        return new MediaError[i];
    }
}
