// Replaces RxImagePicker's RxImagePicker (com.mlsdev.rximagepicker, not served). Working
// replacement: the per-app picker whose subject (publishSubject) receives the Uri of each image
// that HiddenActivity gets back from the system picker.
package com.mlsdev.rximagepicker;

import android.content.Context;
import android.net.Uri;

import io.reactivex.subjects.PublishSubject;

public final class RxImagePicker {
    private static RxImagePicker instance;

    /** The application context the picker activity is started from. */
    public Context context;
    /** The picked image uris. */
    public PublishSubject<Uri> publishSubject;

    private RxImagePicker(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static synchronized RxImagePicker with(Context context) {
        if (instance == null) {
            instance = new RxImagePicker(context);
        }
        return instance;
    }

    /** Hands the picked image on to whoever waits on the subject. */
    public void onImagePicked(Uri uri) {
        if (publishSubject != null) {
            publishSubject.onNext(uri);
        }
    }
}
