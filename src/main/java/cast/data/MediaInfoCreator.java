/*
 * Rebuilds a MediaInfo from a SafeParcel-encoded Parcel. The loop reads headers until the object's
 * end and decodes fifteen field ids into locals. Nested values such as metadata, tracks, text
 * style, ad breaks, ad clips and the VAST request come from their own CREATORs. Unknown ids are
 * skipped, and the locals are passed to the constructor in an order that does not follow id order.
 */
package cast.data;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.cast.AdBreakClipInfo;
import com.google.android.gms.cast.AdBreakInfo;
import com.google.android.gms.cast.MediaInfo;
import com.google.android.gms.cast.MediaMetadata;
import com.google.android.gms.cast.MediaTrack;
import com.google.android.gms.cast.TextTrackStyle;
import com.google.android.gms.cast.VastAdsRequest;

import java.util.ArrayList;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MediaInfoCreator implements Parcelable.Creator<MediaInfo> {
    public MediaInfoCreator() {
    }

    @Override
    public MediaInfo createFromParcel(Parcel parcel) {
        // End offset for this object. Nested parcelables read inside the loop consume only their
        // own bytes.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        long l = 0L;
        long l1 = 0L;
        String s = null;
        String s1 = null;
        MediaMetadata mm = null;
        ArrayList tracks = null;
        TextTrackStyle tts = null;
        String s2 = null;
        ArrayList adBreaks = null;
        ArrayList adBreakClips = null;
        String s3 = null;
        VastAdsRequest vr = null;
        String s4 = null;
        String s5 = null;
        // k defaults to 0 and both longs to 0L when their ids are absent. All other locals default
        // to null.
        int k = 0;
        while (parcel.dataPosition() < end) {
            int header = parcel.readInt();
            // The low 16 bits of the header give the id, from 2 through 16 here. A duplicate id
            // replaces the value read earlier.
            switch (65535 & header) {
                case 2:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    k = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    s1 = SafeParcelReader.createString(parcel, header);
                    break;
                case 5:
                    mm = SafeParcelReader.createParcelable(parcel, header, MediaMetadata.CREATOR);
                    break;
                case 6:
                    l1 = SafeParcelReader.readLong(parcel, header);
                    break;
                case 7:
                    // Each list element is decoded through MediaTrack.CREATOR. A null-marked list
                    // leaves tracks as null.
                    tracks = SafeParcelReader.createTypedList(parcel, header, MediaTrack.CREATOR);
                    break;
                case 8:
                    tts = SafeParcelReader.createParcelable(parcel, header, TextTrackStyle.CREATOR);
                    break;
                case 9:
                    s2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 10:
                    // Ids 10 and 11 both yield typed lists, of AdBreakInfo and AdBreakClipInfo
                    // respectively.
                    adBreaks = SafeParcelReader.createTypedList(parcel, header, AdBreakInfo.CREATOR);
                    break;
                case 11:
                    adBreakClips = SafeParcelReader.createTypedList(parcel, header, AdBreakClipInfo.CREATOR);
                    break;
                case 12:
                    s3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 13:
                    vr = SafeParcelReader.createParcelable(parcel, header, VastAdsRequest.CREATOR);
                    break;
                case 14:
                    // The id 14 long lands in l, which is the thirteenth constructor argument. The
                    // id 6 long in l1 is the fifth.
                    l = SafeParcelReader.readLong(parcel, header);
                    break;
                case 15:
                    s4 = SafeParcelReader.createString(parcel, header);
                    break;
                case 16:
                    s5 = SafeParcelReader.createString(parcel, header);
                    break;

                default:
                    // Skips unknown ids by their header size, keeping later known fields readable.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        // Arguments follow ids 2 through 13 in order, then 14, 15 and 16. The id 3 int sits
        // second, after the id 2 string.
        return new MediaInfo(s, k, s1, mm, l1, tracks, tts, s2, adBreaks, adBreakClips, s3, vr,  l, s4, s5);
    }

    public MediaInfo[] newArray(int i) {
        return new MediaInfo[i];
    }
}
