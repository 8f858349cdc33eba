/*
 * Looks up five mini-player views by id and stores them on the fragment's fields, and unbind later
 * sets those same fields to null. The constructor must run before unbind, and each binding can be
 * unbound only once.
 */
package com.calrelio.amp_library.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calrelio.amp_library.ui.views.PlayPauseView;

import music.musica.musicplayer.R;

public class MiniPlayerFragment_ViewBinding implements Unbinder {
    public MiniPlayerFragment target;

    public MiniPlayerFragment_ViewBinding(MiniPlayerFragment target, View source) {
        this.target = target;

        // Each lookup fails at bind time if source lacks the id or the view has another class; the
        // quoted string names the field in that error.
        target.artistName = Utils.findRequiredViewAsType(source, R.id.artist_name, "field 'artistName'", TextView.class);
        target.miniArtwork = Utils.findRequiredViewAsType(source, R.id.mini_album_artwork, "field 'miniArtwork'", ImageView.class);
        target.playPauseView = Utils.findRequiredViewAsType(source, R.id.mini_play, "field 'playPauseView'", PlayPauseView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", ProgressBar.class);
        target.trackName = Utils.findRequiredViewAsType(source, R.id.track_name, "field 'trackName'", TextView.class);
    }

    @Override
    public void unbind() {
        MiniPlayerFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing target first makes any later unbind throw above, before any field is touched.
        this.target = null;

        target.artistName = null;
        target.miniArtwork = null;
        target.playPauseView = null;
        target.progressBar = null;
        target.trackName = null;
    }
}
