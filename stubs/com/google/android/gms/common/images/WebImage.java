// Replaces Google Play services' com.google.android.gms.common.images.WebImage.
// Plain stand-in: an image URL with its width and height.
package com.google.android.gms.common.images;

import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelFields;
import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import org.json.JSONException;
import org.json.JSONObject;

public final class WebImage implements Parcelable {
    public static final Parcelable.Creator<WebImage> CREATOR = new SafeParcelFields.Creator<>(
            f -> new WebImage(f.parcelable(2, Uri.CREATOR), f.integer(3, 0), f.integer(4, 0)), WebImage[]::new);

    private final Uri url;
    private final int width;
    private final int height;

    public WebImage(Uri url, int width, int height) {
        if (url == null) {
            throw new IllegalArgumentException("url cannot be null");
        }
        if (width < 0 || height < 0) {
            throw new IllegalArgumentException("width and height must not be negative");
        }
        this.url = url;
        this.width = width;
        this.height = height;
    }

    /** The image as the Cast protocol sends it: {"url", "width", "height"}. */
    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("url", url.toString());
            json.put("width", width);
            json.put("height", height);
        } catch (JSONException ignored) {
        }
        return json;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes only fields 2 to 4, while the library's WebImage also writes a version code as
        // field 1; the CREATOR passes over fields it does not read.
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeParcelable(dest, 2, url, flags);
        SafeParcelWriter.writeInt(dest, 3, width);
        SafeParcelWriter.writeInt(dest, 4, height);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
