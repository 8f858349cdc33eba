// Replaces RxImagePicker's Sources enum (com.mlsdev.rximagepicker, not served) under its minified
// name c.r.a.d_2. Plain stand-in: the one image source the project asks for.
package c.r.a;

public enum d_2 {
    GALLERY
}
