package app.image.bitmap;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

/**
 * Receives a fixed-size Glide bitmap load and writes the outcome into a shared ImageState that
 * callers can read.
 */
public final class ImageTarget extends SimpleTarget<Bitmap> {

    public final ImageState holder;

    public ImageTarget(int width, int height, ImageState holder) {
        // The width and height are passed to Glide as the requested output size.
        super(width, height);
        this.holder = holder;
    }

    @Override
    public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> transition) {
        holder.bitmap = resource;
        // Only success leaves a bitmap; all three callbacks mark the state done.
        holder.done = true;
    }

    @Override
    public void onLoadCleared(Drawable placeholder) {
        holder.bitmap = null;
        // A cleared load ends with no bitmap, the same as a failure.
        holder.done = true;
    }

    @Override
    public void onLoadFailed(Exception errorDrawable, Drawable errorPlaceholder) {
        holder.bitmap = null;
        holder.done = true;
    }
}
