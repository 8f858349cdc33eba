/*
 * Rebuilds a LaunchOptions from a SafeParcel-encoded Parcel. createFromParcel loops over field
 * headers until the object's end offset and keeps two booleans, a string and nested credentials.
 * It skips unknown ids and then constructs the result.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.CredentialsData;
import com.google.android.gms.cast.LaunchOptions;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class LaunchOptionsCreator implements Parcelable.Creator<LaunchOptions> {
    public LaunchOptionsCreator() {
        super();
    }

    @Override
    public LaunchOptions createFromParcel(Parcel parcel) {
        // Gives the absolute end offset of this object. The while loop below compares the parcel
        // position against it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        boolean flag = false;
        String s = null;
        CredentialsData cv = null;
        boolean flag1 = false;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The field id is the header's low 16 bits. Ids can appear in any order, and the last
            // occurrence of an id wins.
            switch (65535 & header) {
                case 2:
                    flag = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 3:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    flag1 = SafeParcelReader.readBoolean(parcel, header);
                    break;
                case 5:
                    // Credentials are a nested parcelable decoded by CredentialsData.CREATOR. They
                    // stay null when id 5 is absent.
                    cv = SafeParcelReader.createParcelable(parcel, header, CredentialsData.CREATOR);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // The id 4 boolean is the third argument and the id 5 credentials the fourth. That is why
        // the order is flag, s, flag1, cv.
        return new LaunchOptions(flag, s, flag1, cv);
    }

    public LaunchOptions[] newArray(int i) {
        return new LaunchOptions[i];
    }
}
