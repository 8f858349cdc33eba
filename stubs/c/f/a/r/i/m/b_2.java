// Replaces Glide 3's com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool under its minified
// name. Working replacement: the minified calls are handed on to the real pool.
package c.f.a.r.i.m;

import android.graphics.Bitmap;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;

public interface b_2 extends BitmapPool {

    /** get(width, height, config): a cleared pooled bitmap, or null. */
    default Bitmap a(int width, int height, Bitmap.Config config) {
        return get(width, height, config);
    }

    /** put(bitmap): false when the pool refuses it. */
    default boolean a(Bitmap bitmap) {
        return put(bitmap);
    }

    /** Views Glide's real pool under this name. */
    static b_2 of(BitmapPool pool) {
        if (pool == null || pool instanceof b_2) {
            return (b_2) pool;
        }
        return new b_2() {
            @Override
            public int getMaxSize() {
                return pool.getMaxSize();
            }

            @Override
            public void setSizeMultiplier(float sizeMultiplier) {
                pool.setSizeMultiplier(sizeMultiplier);
            }

            @Override
            public boolean put(Bitmap bitmap) {
                return pool.put(bitmap);
            }

            @Override
            public Bitmap get(int width, int height, Bitmap.Config config) {
                return pool.get(width, height, config);
            }

            @Override
            public Bitmap getDirty(int width, int height, Bitmap.Config config) {
                return pool.getDirty(width, height, config);
            }

            @Override
            public void clearMemory() {
                pool.clearMemory();
            }

            @Override
            public void trimMemory(int level) {
                pool.trimMemory(level);
            }
        };
    }
}
