// Replaces RxImagePicker's uri-to-file copy (com.mlsdev.rximagepicker, not served) under its
// minified name c.r.a.a_2. Working replacement: copies the picked image's content into the given
// file and emits that file.
package c.r.a;

import android.content.Context;
import android.net.Uri;

import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class a_2 implements ObservableOnSubscribe<File> {
    private final Context context;
    private final Uri uri;
    private final File file;

    public a_2(Context context, Uri uri, File file) {
        this.context = context;
        this.uri = uri;
        this.file = file;
    }

    @Override
    public void subscribe(ObservableEmitter<File> emitter) {
        try (InputStream in = context.getContentResolver().openInputStream(uri);
             OutputStream out = new FileOutputStream(file)) {
            if (in == null) {
                throw new IOException("Cannot open " + uri);
            }
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | RuntimeException e) {
            emitter.onError(e);
            return;
        }
        emitter.onNext(file);
        emitter.onComplete();
    }
}
