// Replaces Glide 3's com.bumptech.glide.DrawableTypeRequest under its minified name. Working
// replacement: wraps the real request; the option fields set by callers are applied to it when
// the load is started.
package c.f.a;

import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.target.Target;

public class d_2<T> {

    public final DrawableTypeRequest<T> request;
    /** diskCacheStrategy; null keeps Glide's default. */
    public DiskCacheStrategy i;
    /** placeholder resource id; 0 means none. */
    public int t;

    public d_2(DrawableTypeRequest<T> request) {
        this.request = request;
    }

    /** into(imageView). */
    public Target<GlideDrawable> a(ImageView view) {
        if (i != null) {
            request.diskCacheStrategy(i);
        }
        if (t != 0) {
            request.placeholder(t);
        }
        return request.into(view);
    }
}
