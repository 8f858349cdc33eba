package com.calrelio.amp_library.glide.utils;

import android.content.Context;

import c.f.a.g_2;
import c.f.a.h_2;
import c.f.a.r.j.j_2;
import c.f.a.t.a_2;
import app.music.core.glide.loader.MediaSourceLoader;
import app.library.model.MediaSource;

import java.io.InputStream;

public class CustomGlideModule implements a_2 {
    @Override
    public void a(Context context, g_2 builder) {
        // Registers a loader that decodes MediaSource models into input streams. When a loader was
        // already registered for that pair, it is released.
        j_2 modelLoader = builder.j.a(MediaSource.class, InputStream.class, new MediaSourceLoader.Factory());
        if (modelLoader != null) {
            modelLoader.a();
        }
    }

    /**
     * No registry changes are needed; everything is set up through the builder.
     */
    @Override
    public void a(Context context, h_2 registry) {
    }
}
