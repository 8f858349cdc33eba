/*
 * Holds a width and a height as a value object with equality, hashing and text form.
 */
package app.image.bitmap;

public class Dimensions {

    public int width;

    public int height;

    public Dimensions(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || Dimensions.class != o.getClass()) return false;

        Dimensions that = (Dimensions) o;

        if (width != that.width) return false;
        return height == that.height;
    }

    @Override
    public int hashCode() {
        int result = width;
        // For example, width 3 and height 4 hash to 31 * 3 + 4 = 97.
        result = 31 * result + height;
        return result;
    }

    @Override
    public String toString() {
        // Width 3 and height 4 print as "3, 4".
        return String.format("%s, %s", width, height);
    }
}
