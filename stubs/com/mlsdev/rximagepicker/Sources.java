// Replaces RxImagePicker's Sources enum (com.mlsdev.rximagepicker, not served). Plain stand-in:
// the library's image sources, in its order (HiddenActivity is sent the ordinal).
package com.mlsdev.rximagepicker;

public enum Sources {
    CAMERA, GALLERY, DOCUMENTS, CHOOSER
}
