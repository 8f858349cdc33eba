// Replaces a Google Play services bitmap utility under its minified name c.j.b.d.e.o.g_2: the blur
// used when RenderScript is not available.
// Working replacement: a box blur of the given radius, run twice (horizontal then vertical).
package c.j.b.d.e.o;

import android.graphics.Bitmap;

public final class g_2 {
    private g_2() {
    }

    /** Blurs the bitmap; canReuse lets it blur a mutable bitmap in place instead of a copy. */
    public static Bitmap a(Bitmap source, int radius, boolean canReuse) {
        Bitmap bitmap = canReuse && source.isMutable() ? source : source.copy(source.getConfig(), true);
        if (radius < 1) {
            return bitmap;
        }
        int w = bitmap.getWidth();
        int h = bitmap.getHeight();
        int[] pixels = new int[w * h];
        bitmap.getPixels(pixels, 0, w, 0, 0, w, h);
        int[] tmp = new int[w * h];
        blur(pixels, tmp, w, h, radius, w, 1);
        blur(tmp, pixels, h, w, radius, 1, w);
        bitmap.setPixels(pixels, 0, w, 0, 0, w, h);
        return bitmap;
    }

    /**
     * Averages each pixel with its neighbours along one direction: lines of length len, count lines,
     * step between pixels of a line, lineStep between lines.
     */
    private static void blur(int[] in, int[] out, int len, int count, int radius, int lineStep, int step) {
        for (int line = 0; line < count; line++) {
            int base = line * lineStep;
            for (int i = 0; i < len; i++) {
                int a = 0;
                int r = 0;
                int g = 0;
                int b = 0;
                int n = 0;
                for (int k = Math.max(0, i - radius); k <= Math.min(len - 1, i + radius); k++) {
                    int p = in[base + k * step];
                    a += p >>> 24;
                    r += (p >> 16) & 0xFF;
                    g += (p >> 8) & 0xFF;
                    b += p & 0xFF;
                    n++;
                }
                out[base + i * step] = (a / n) << 24 | (r / n) << 16 | (g / n) << 8 | (b / n);
            }
        }
    }
}
