/*
 * Shows the current song's title, artist, artwork, play state and progress in a small bar, and a
 * tap opens the now-playing screen. While resumed, it listens for three playback broadcasts, and
 * each one calls update. update redraws from PlaybackControls and restarts progressUpdate, which
 * redraws the bar every second for as long as playback continues. onPause stops both the listening
 * and the ticking.
 */
package com.calrelio.amp_library.ui.fragments;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.library.model.ArtworkTrack;
import app.navigation.support.NavigationFinder;
import app.ui.actions.PlaybackControls;
import app.util.AppUtils;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.calrelio.amp_library.ui.views.PlayPauseView;

import music.musica.musicplayer.R;

/**
 * The small player under the library: the current song's title and artist, its progress, and a
 * play/pause button. It follows the playback service's broadcasts while it is resumed; a tap opens
 * the now-playing screen.
 */
public class MiniPlayerFragment extends Fragment {

    public TextView artistName;
    public ImageView miniArtwork;
    public PlayPauseView playPauseView;
    public ProgressBar progressBar;
    public TextView trackName;
    public Unbinder unbinder;

    /**
     * The handler is bound to the main looper, so progress ticks change views on the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    public final Runnable progressUpdate = new Runnable() {
        @Override
        public void run() {
            updateProgress();
            // Reschedules itself only while playing. Once paused, the chain stops after one last
            // draw until update starts it again.
            if (PlaybackControls.isPlaying()) {
                handler.postDelayed(this, 1000L);
            }
        }
    };

    public final BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            update();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mini_player, container, false);
        unbinder = ButterKnife.bind(this, view);
        playPauseView.setOnClickListener(v -> PlaybackControls.togglePlayback());
        view.setOnClickListener(v -> NavigationFinder.findNavigationController(this).navigateTo(new NowPlayingFragment(), "NowPlaying"));
        // Progress is kept in thousandths of the song, the same scale updateProgress computes.
        progressBar.setMax(1000);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.valrezo.fuel.metachanged");
        filter.addAction("com.valrezo.fuel.playstatechanged");
        filter.addAction("com.valrezo.fuel.serviceconnected");
        AppUtils.registerReceiverSafely(getActivity(), receiver, filter);
        // Draws once at resume, because broadcasts sent while paused were not received.
        update();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops any pending tick so no progress update runs after the fragment pauses.
        handler.removeCallbacks(progressUpdate);
        AppUtils.unregisterReceiverSafely(getActivity(), receiver);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /** Shows the current song and play state, and runs the progress updates while playing. */
    public void update() {
        // trackName is null before binding and after unbind; in that case there is nothing to
        // draw.
        if (trackName == null) {
            return;
        }
        ArtworkTrack song = PlaybackControls.getCurrentSong();
        trackName.setText(song != null ? song.getTitle() : "");
        artistName.setText(song != null ? song.getArtist() : "");
        if (song != null && getActivity() != null) {
            com.bumptech.glide.manager.RequestManagerRetriever.get().get(getActivity())
                    .load(song.getAlbum())
                    .placeholder(R.drawable.album_placeholder_ui)
                    .into(miniArtwork);
        } else {
            // Clears any pending artwork load so it cannot later replace the placeholder.
            Glide.clear(miniArtwork);
            miniArtwork.setImageResource(R.drawable.album_placeholder_ui);
        }
        boolean playing = PlaybackControls.isPlaying();
        playPauseView.setPlaying(playing);
        // Removing the pending tick before the direct run keeps a single chain. Without it, each
        // update would start another loop posting every second.
        handler.removeCallbacks(progressUpdate);
        progressUpdate.run();
    }

    public void updateProgress() {
        if (progressBar == null) {
            return;
        }
        long duration = PlaybackControls.getSongDuration();
        long position = PlaybackControls.getPlaybackPosition();
        // Scales position to 0–1000, multiplying before dividing so the long math keeps precision.
        // For example, position 45 of duration 180 gives 45*1000/180 = 250, a quarter of the bar.
        // A zero or negative duration shows 0.
        progressBar.setProgress(duration > 0 ? (int) (position * 1000 / duration) : 0);
    }
}
