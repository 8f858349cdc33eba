/*
 * Holds a bitmap together with a Dimensions value, with value equality over both fields.
 */
package app.image.bitmap;

import android.graphics.Bitmap;

public class BitmapSizePair {

    public Bitmap bitmap;

    public Dimensions size;

    public BitmapSizePair(Bitmap bitmap, Dimensions size) {
        this.bitmap = bitmap;
        this.size = size;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || BitmapSizePair.class != o.getClass()) return false;

        BitmapSizePair that = (BitmapSizePair) o;

        // Two null fields count as equal; a null field never equals a non-null one.
        if (bitmap != null ? !bitmap.equals(that.bitmap) : that.bitmap != null) return false;
        return size != null ? size.equals(that.size) : that.size == null;
    }

    @Override
    public int hashCode() {
        // A null field contributes 0; the bitmap hash is multiplied by 31 before the size hash is
        // added.
        int result = bitmap != null ? bitmap.hashCode() : 0;
        result = 31 * result + (size != null ? size.hashCode() : 0);
        return result;
    }
}
