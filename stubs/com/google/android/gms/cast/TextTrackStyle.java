// Replaces Google Play services' com.google.android.gms.cast.TextTrackStyle.
// Plain stand-in: how text tracks are drawn (fields 2 to 13); h() is its Cast JSON form.
// Its CREATOR is the project's cast.data.TextTrackStyleCreator.
package com.google.android.gms.cast;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelWriter;

import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class TextTrackStyle implements Parcelable {
    public static final Parcelable.Creator<TextTrackStyle> CREATOR = new cast.data.TextTrackStyleCreator();

    private static final String[] EDGE_TYPES = {"NONE", "OUTLINE", "DROP_SHADOW", "RAISED", "DEPRESSED"};
    private static final String[] WINDOW_TYPES = {"NONE", "NORMAL", "ROUNDED_CORNERS"};
    private static final String[] GENERIC_FAMILIES = {"SANS_SERIF", "MONOSPACED_SANS_SERIF", "SERIF",
            "MONOSPACED_SERIF", "CASUAL", "CURSIVE", "SMALL_CAPITALS"};
    private static final String[] FONT_STYLES = {"NORMAL", "BOLD", "ITALIC", "BOLD_ITALIC"};

    /**
     * Fields are final and set only through the all-fields constructor, unlike the library's
     * TextTrackStyle, which is built empty and then changed through its setters.
     */
    private final float fontScale;
    private final int foregroundColor;
    private final int backgroundColor;
    private final int edgeType;
    private final int edgeColor;
    private final int windowType;
    private final int windowColor;
    private final int windowCornerRadius;
    private final String fontFamily;
    private final int fontGenericFamily;
    private final int fontStyle;
    private final String customDataJson;

    public TextTrackStyle(float fontScale, int foregroundColor, int backgroundColor, int edgeType, int edgeColor,
            int windowType, int windowColor, int windowCornerRadius, String fontFamily, int fontGenericFamily,
            int fontStyle, String customDataJson) {
        this.fontScale = fontScale;
        this.foregroundColor = foregroundColor;
        this.backgroundColor = backgroundColor;
        this.edgeType = edgeType;
        this.edgeColor = edgeColor;
        this.windowType = windowType;
        this.windowColor = windowColor;
        this.windowCornerRadius = windowCornerRadius;
        this.fontFamily = fontFamily;
        this.fontGenericFamily = fontGenericFamily;
        this.fontStyle = fontStyle;
        this.customDataJson = customDataJson;
    }

    private static String color(int argb) {
        return String.format(Locale.ROOT, "#%02X%02X%02X%02X", (argb >> 16) & 0xFF, (argb >> 8) & 0xFF,
                argb & 0xFF, (argb >>> 24) & 0xFF);
    }

    private static String name(String[] names, int index) {
        return index >= 0 && index < names.length ? names[index] : null;
    }

    /** toJson: the style as the Cast protocol sends it, colours as #RRGGBBAA. */
    public JSONObject h() {
        JSONObject json = new JSONObject();
        try {
            json.put("fontScale", fontScale);
            json.put("foregroundColor", color(foregroundColor));
            json.put("backgroundColor", color(backgroundColor));
            json.putOpt("edgeType", name(EDGE_TYPES, edgeType));
            json.put("edgeColor", color(edgeColor));
            json.putOpt("windowType", name(WINDOW_TYPES, windowType));
            json.put("windowColor", color(windowColor));
            if (windowType == 2) {
                json.put("windowRoundedCornerRadius", windowCornerRadius);
            }
            json.putOpt("fontFamily", fontFamily);
            json.putOpt("fontGenericFamily", name(GENERIC_FAMILIES, fontGenericFamily));
            json.putOpt("fontStyle", name(FONT_STYLES, fontStyle));
            json.putOpt("customData", c.j.b.d.d.c.a_2.a(customDataJson));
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
        int start = SafeParcelWriter.beginObjectHeader(dest);
        SafeParcelWriter.writeFloat(dest, 2, fontScale);
        SafeParcelWriter.writeInt(dest, 3, foregroundColor);
        SafeParcelWriter.writeInt(dest, 4, backgroundColor);
        SafeParcelWriter.writeInt(dest, 5, edgeType);
        SafeParcelWriter.writeInt(dest, 6, edgeColor);
        SafeParcelWriter.writeInt(dest, 7, windowType);
        SafeParcelWriter.writeInt(dest, 8, windowColor);
        SafeParcelWriter.writeInt(dest, 9, windowCornerRadius);
        SafeParcelWriter.writeString(dest, 10, fontFamily);
        SafeParcelWriter.writeInt(dest, 11, fontGenericFamily);
        SafeParcelWriter.writeInt(dest, 12, fontStyle);
        SafeParcelWriter.writeString(dest, 13, customDataJson);
        SafeParcelWriter.finishObjectHeader(dest, start);
    }
}
