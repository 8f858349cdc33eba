/*
 * Records that an artwork load has finished when the load fails by setting the shared ImageState's
 * done flag and logging the track name, so code polling that state stops waiting.
 */
package app.image.bitmap;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import app.util.LogManager;
import app.library.model.ArtworkTrack;

/**
 * Both callbacks return false, so Glide still passes failures and results on to the request's
 * target.
 */
public final class ArtLoadListener implements RequestListener {

    public final ImageState holder;

    public ArtLoadListener(ImageState holder) {
        this.holder = holder;
    }

    @Override
    public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
        // The model must be an ArtworkTrack; any other model type throws ClassCastException here.
        ArtworkTrack track = (ArtworkTrack)model;
        holder.done = true;
        LogManager.logInfo("Failed to load art for " + track.name);
        return false;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
        return false;
    }
}
