// Replaces RxImagePicker's RxImagePicker (com.mlsdev.rximagepicker, not served) under its minified
// name c.r.a.c_2. Working replacement: the per-app picker whose subject (field b) receives the Uri
// of each image that com.mlsdev.rximagepicker.HiddenActivity gets back from the system picker.
package c.r.a;

import android.content.Context;
import android.net.Uri;

import io.reactivex.subjects.PublishSubject;

public final class c_2 {
    private static c_2 instance;

    /** The application context the picker activity is started from. */
    public Context a;
    /** publishSubject: the picked image uris. */
    public PublishSubject<Uri> b;

    private c_2(Context context) {
        this.a = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    /** with(Context) */
    public static synchronized c_2 a(Context context) {
        if (instance == null) {
            instance = new c_2(context);
        }
        return instance;
    }

    /** onImagePicked(Uri): hands the picked image on to whoever waits on the subject. */
    public void a(Uri uri) {
        if (b != null) {
            b.onNext(uri);
        }
    }
}
