// Replaces an Amazon Publisher Services utility under its minified name c.b.b.a.e1.
// Working replacement: converts pixels to dp with the registered context's density.
package c.b.b.a;

import android.content.Context;
import android.content.res.Resources;

import com.amazon.device.ads.AdRegistration;

public final class e1 {
    private e1() {
    }

    public static int a(int px) {
        Context context = AdRegistration.getContext();
        Resources resources = context != null ? context.getResources() : Resources.getSystem();
        return Math.round(px / resources.getDisplayMetrics().density);
    }
}
