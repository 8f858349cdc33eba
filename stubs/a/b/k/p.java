// Replaces an appcompat drawable helper under the minified name a.b.k.p (p.j_2.d(drawable)),
// read as DrawableCompat.wrap. Working replacement: hands on to androidx.core's DrawableCompat.
package a.b.k;

import android.graphics.drawable.Drawable;

import androidx.core.graphics.drawable.DrawableCompat;

public final class p {

    private p() {
    }

    public static final class j_2 {

        private j_2() {
        }

        /** DrawableCompat.wrap(drawable). */
        public static Drawable d(Drawable drawable) {
            return DrawableCompat.wrap(drawable);
        }
    }
}
