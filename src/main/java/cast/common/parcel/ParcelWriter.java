package cast.common.parcel;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Writes the values of a binder call: a boolean as an int, and a Parcelable as a presence flag
 * followed by its fields (0 alone for null).
 */
public final class ParcelWriter {
    private ParcelWriter() {
    }

    public static void writeBoolean(Parcel parcel, boolean value) {
        // One int per boolean: 1 for true, 0 for false.
        parcel.writeInt(value ? 1 : 0);
    }

    /**
     * The flag lets the reader tell null apart from an object. Fields are written with flags 0.
     */
    public static void writeParcelable(Parcel parcel, Parcelable value) {
        if (value == null) {
            parcel.writeInt(0);
        } else {
            parcel.writeInt(1);
            value.writeToParcel(parcel, 0);
        }
    }
}
