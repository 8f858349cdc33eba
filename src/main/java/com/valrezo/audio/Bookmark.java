/*
 * Pairs a position with an optional name and can be passed between components as Serializable or
 * Parcelable.
 */
package com.valrezo.audio;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * Represents a bookmarked position within a playable file.
 */
public class Bookmark implements Serializable, Parcelable {
    public long position;
    public String name;

    public Bookmark(long _position, String _name) {
        position = _position;
        name = _name;
    }

    public Bookmark() {

    }

    public long getPosition() {
        return position;
    }

    public void setPosition(long position) {
        this.position = position;
    }

    /**
     * True if both names are null or the names match.
     */
    public boolean isSameName(Bookmark bookmark) {
        // A null argument never matches, even when this name is null.
        if (bookmark == null) {
            return false;
        }

        String bm = bookmark.name;

        if (name == null) {
            return (bm == null);
        }

        return name.equals(bm);
    }

    @Override
    public String toString() {
        // Only the position appears in the string; the name is left out.
        return String.valueOf(position);
    }

    // Parcelable

    public Bookmark(Parcel parcel) {
        // Reads in the order writeToParcel writes, position then name; changing one order without
        // the other misreads both fields.
        position = parcel.readLong();
        name = parcel.readString();
    }

    //region Parcelable

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(position);
        dest.writeString(name);
    }

    /**
     * Parcelable requires this static CREATOR to rebuild Bookmark objects, here through the Parcel
     * constructor.
     */
    public static final Parcelable.Creator<Bookmark> CREATOR = new Parcelable.Creator() {
        @Override
        public Bookmark createFromParcel(Parcel in) {
            return new Bookmark(in);
        }

        @Override
        public Bookmark[] newArray(int size) {
            return new Bookmark[size];
        }
    };
    //endregion
}
