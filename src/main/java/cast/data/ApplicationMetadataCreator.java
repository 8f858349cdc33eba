/*
 * Rebuilds an ApplicationMetadata from a SafeParcel-encoded Parcel. It walks the field headers up
 * to the object's end, stores each known id in its own local and skips unknown ids. It then builds
 * the result from seven collected values.
 */
package cast.data;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.ApplicationMetadata;
import com.google.android.gms.common.images.WebImage;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class ApplicationMetadataCreator implements Parcelable.Creator<ApplicationMetadata> {
    public ApplicationMetadataCreator() {
    }

    @Override
    public ApplicationMetadata createFromParcel(Parcel parcel) {
        // Returns the end position of this object's fields. Every read below must finish before
        // it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String s = null;
        String s1 = null;
        ArrayList stringList = null;
        String s2 = null;
        Uri uri = null;
        String s3 = null;
        String s4 = null;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // Masking with 65535 keeps only the field id, so a header of 0x00100003 picks id 3.
            // Later duplicates of an id replace earlier values.
            switch (65535 & header) {
                case 2:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 4:
                    // The image list is read but not kept.
                    SafeParcelReader.createTypedList(parcel, header, WebImage.CREATOR);
                    break;
                case 5:
                    // The id 5 list is read as a list of strings and passed on as the third
                    // constructor argument.
                    stringList = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 6:
                    s2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    // The Uri is rebuilt through Uri.CREATOR from a nested parcelable. A
                    // null-marked field leaves uri as null.
                    uri = SafeParcelReader.createParcelable(parcel, header, Uri.CREATOR);
                    break;
                case 8:
                    s3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 9:
                    s4 = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped by their encoded size, so the loop stays aligned on
                    // the next header.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Throws if the read position does not equal end. This catches a field whose size
        // disagrees with its data.
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow id order 2, 3, 5, 6, 7, 8, 9, with id 4 left out. Missing ids arrive as
        // null.
        return new ApplicationMetadata(
                s, s1, stringList, s2, uri, s3, s4);
    }

    public ApplicationMetadata[] newArray(int i) {
        return new ApplicationMetadata[i];
    }
}
