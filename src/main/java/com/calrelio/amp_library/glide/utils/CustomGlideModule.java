/*
 * Glide module that lets Glide load MediaSource objects as InputStreams and leaves Glide's build
 * options unchanged.
 */
package com.calrelio.amp_library.glide.utils;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.module.GlideModule;
import app.music.core.glide.loader.MediaSourceLoader;
import app.library.model.MediaSource;

import java.io.InputStream;

public class CustomGlideModule implements GlideModule {
    @Override
    public void registerComponents(Context context, Glide builder) {
        // Tells Glide to use MediaSourceLoader for any MediaSource request.
        builder.register(MediaSource.class, InputStream.class, new MediaSourceLoader.Factory());
    }

    @Override
    public void applyOptions(Context context, GlideBuilder registry) {
    }
}
