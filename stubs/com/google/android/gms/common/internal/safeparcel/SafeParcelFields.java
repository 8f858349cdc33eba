// Helper of the Play services stand-ins (no class of this name exists in the library): the CREATOR
// of each stand-in model reads its tagged fields through it. Working replacement of the generated
// CREATOR classes: it indexes the fields of one object by id, the creator's constructor call reads
// them in any order, and the parcel is left at the object's end.
package com.google.android.gms.common.internal.safeparcel;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntFunction;

public final class SafeParcelFields {
    private final Parcel parcel;
    /** Field id to {header, position after the header}. */
    private final Map<Integer, int[]> fields = new HashMap<>();

    private SafeParcelFields(Parcel parcel) {
        this.parcel = parcel;
    }

    /** A Parcelable.Creator that builds T from the indexed fields. */
    public static final class Creator<T> implements Parcelable.Creator<T> {
        private final Function<SafeParcelFields, T> factory;
        private final IntFunction<T[]> arrays;

        public Creator(Function<SafeParcelFields, T> factory, IntFunction<T[]> arrays) {
            this.factory = factory;
            this.arrays = arrays;
        }

        @Override
        public T createFromParcel(Parcel parcel) {
            SafeParcelFields f = new SafeParcelFields(parcel);
            int end = SafeParcelReader.validateObjectHeader(parcel);
            while (parcel.dataPosition() < end) {
                int header = parcel.readInt();
                f.fields.put(header & 0xFFFF, new int[]{header, parcel.dataPosition()});
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            SafeParcelReader.ensureAtEnd(parcel, end);
            T value = factory.apply(f);
            parcel.setDataPosition(end);
            return value;
        }

        @Override
        public T[] newArray(int size) {
            return arrays.apply(size);
        }
    }

    /** Size in bytes of the field whose header was just read. */
    private int size(int header) {
        if ((header & 0xFFFF0000) != 0xFFFF0000) {
            return (header >> 16) & 0xFFFF;
        }
        return parcel.readInt();
    }

    /** Moves to the field's data and returns its header, or 0 when the field is absent. */
    private int seek(int id) {
        int[] field = fields.get(id);
        if (field == null) {
            return 0;
        }
        parcel.setDataPosition(field[1]);
        return field[0];
    }

    public String string(int id) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createString(parcel, header);
    }

    public int integer(int id, int absent) {
        int header = seek(id);
        return header == 0 ? absent : SafeParcelReader.readInt(parcel, header);
    }

    public Integer integerObject(int id) {
        int header = seek(id);
        // Any nonzero size is read as one int without a check, whereas
        // SafeParcelReader.readIntegerObject throws unless the size is four bytes.
        return header == 0 || size(header) == 0 ? null : parcel.readInt();
    }

    public long longValue(int id) {
        int header = seek(id);
        return header == 0 ? 0L : SafeParcelReader.readLong(parcel, header);
    }

    public double doubleValue(int id) {
        int header = seek(id);
        return header == 0 ? 0.0 : SafeParcelReader.readDouble(parcel, header);
    }

    public float floatValue(int id) {
        int header = seek(id);
        if (header == 0) {
            return 0f;
        }
        // The size is read but not checked, unlike SafeParcelReader.readFloat, which throws when
        // the field is not four bytes.
        size(header);
        return parcel.readFloat();
    }

    public boolean bool(int id) {
        int header = seek(id);
        return header != 0 && SafeParcelReader.readBoolean(parcel, header);
    }

    public Boolean boolObject(int id) {
        int header = seek(id);
        return header == 0 || size(header) == 0 ? null : parcel.readInt() != 0;
    }

    public <T extends Parcelable> T parcelable(int id, Parcelable.Creator<T> creator) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createParcelable(parcel, header, creator);
    }

    public <T> ArrayList<T> typedList(int id, Parcelable.Creator<T> creator) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createTypedList(parcel, header, creator);
    }

    public long[] longArray(int id) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createLongArray(parcel, header);
    }

    public byte[] byteArray(int id) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createByteArray(parcel, header);
    }

    public ArrayList<String> stringList(int id) {
        int header = seek(id);
        return header == 0 ? null : SafeParcelReader.createStringList(parcel, header);
    }

    public String[] stringArray(int id) {
        int header = seek(id);
        return header == 0 || size(header) == 0 ? null : parcel.createStringArray();
    }

    public Bundle bundle(int id) {
        int header = seek(id);
        return header == 0 || size(header) == 0 ? null : parcel.readBundle(getClass().getClassLoader());
    }
}
