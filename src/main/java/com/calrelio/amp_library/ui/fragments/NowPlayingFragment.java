/*
 * Shows the full player for the current song and routes its buttons to PlaybackControls.
 * NowPlayingPresenter is bound in onCreateView and sends state back through the NowPlayingView
 * setters. A LyricsViewImpl with its own presenter fills the lyrics area, and both presenters are
 * unbound in onDestroyView. While resumed, the screen hides the parent fragment's mini player
 * container and shows it again on pause. HoldToScrub turns a long press on next or previous into
 * repeated presenter scrub calls on the shared handler.
 */
package com.calrelio.amp_library.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.library.model.ArtworkTrack;
import app.music.core.ui.views.NowPlayingView;
import app.music.util.RemoteConfig;
import app.navigation.support.NavigationFinder;
import app.player.presenter.NowPlayingPresenter;
import app.ui.actions.PlaybackControls;
import app.ui.actions.SortKeys;
import app.ui.lyrics.LyricsViewImpl;
import app.util.JobRunner;

import com.bumptech.glide.Glide;
import com.calrelio.amp_library.ui.views.PlayPauseView;

import music.musica.musicplayer.R;

/**
 * The now-playing screen the mini player opens: the current song with its artwork, seek bar and
 * times, the playback controls, favourite and share, the song's lyrics, and the way to the queue.
 * NowPlayingPresenter fills it; holding next or previous scrubs through the song.
 */
public class NowPlayingFragment extends Fragment implements NowPlayingView {

    /**
     * Created once per fragment instance, so the same presenter is bound to each new view and
     * unbound when that view is destroyed.
     */
    public final NowPlayingPresenter presenter = new NowPlayingPresenter();
    public LyricsViewImpl lyricsView;

    public ImageView albumArt;
    public TextView trackName;
    public TextView artistName;
    public TextView albumName;
    public TextView trackPosition;
    public TextView timeCurrent;
    public TextView timeEnd;
    public SeekBar seekBar;
    public PlayPauseView playButton;
    public ImageButton shuffleButton;
    public ImageButton repeatButton;
    public ImageButton favoriteButton;
    /**
     * Holds the last value given to setFavorite; it is written on the UI thread.
     */
    public boolean favorite;

    /**
     * Carries HoldToScrub's delayed runs. onDestroyView clears all of them, so none fires after
     * the view is gone.
     */
    public final Handler handler = new Handler(Looper.getMainLooper());

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_now_playing, container, false);
        Toolbar toolbar = view.findViewById(R.id.toolbar);
        toolbar.setTitle(R.string.now_playing);
        toolbar.setNavigationIcon(R.drawable.abc_ic_ab_back_material);
        toolbar.setNavigationOnClickListener(v -> NavigationFinder.findNavigationController(this).popBackStack());
        albumArt = view.findViewById(R.id.album_art);
        trackName = view.findViewById(R.id.track_name);
        artistName = view.findViewById(R.id.artist_name);
        albumName = view.findViewById(R.id.album_name);
        trackPosition = view.findViewById(R.id.track_position);
        timeCurrent = view.findViewById(R.id.time_current);
        timeEnd = view.findViewById(R.id.time_end);
        seekBar = view.findViewById(R.id.seek_bar);
        playButton = view.findViewById(R.id.play_button);
        shuffleButton = view.findViewById(R.id.shuffle_button);
        repeatButton = view.findViewById(R.id.repeat_button);
        favoriteButton = view.findViewById(R.id.favorite_button);

        playButton.setOnClickListener(v -> PlaybackControls.togglePlayback());
        View next = view.findViewById(R.id.next_button);
        next.setOnClickListener(v -> PlaybackControls.skipToNext());
        // The touch listener consumes down and up, so the click listener above runs only through
        // performClick on a short press.
        next.setOnTouchListener(new HoldToScrub(true));
        View previous = view.findViewById(R.id.prev_button);
        previous.setOnClickListener(v -> PlaybackControls.skipToPrevious(true));
        previous.setOnTouchListener(new HoldToScrub(false));
        shuffleButton.setOnClickListener(v -> PlaybackControls.toggleShuffle());
        repeatButton.setOnClickListener(v -> PlaybackControls.toggleRepeatMode());
        favoriteButton.setOnClickListener(v -> PlaybackControls.favoriteCurrentSong());
        View share = view.findViewById(R.id.share_button);
        // Removes share from the layout entirely, not just visually, when remote config disallows
        // sharing.
        share.setVisibility(RemoteConfig.isSharingAllowed() ? View.VISIBLE : View.GONE);
        share.setOnClickListener(v -> NowPlayingPresenter.shareCurrentSong(getActivity()));
        view.findViewById(R.id.queue_button).setOnClickListener(v ->
                NavigationFinder.findNavigationController(this).navigateTo(new QueueListFragment(), "Queue"));
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar bar, int progress, boolean fromUser) {
                // Only user drags seek. setSeekBarProgress also triggers this callback with
                // fromUser false, and presenter updates must not seek back.
                if (fromUser) {
                    presenter.seekToFraction(progress);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar bar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar bar) {
            }
        });

        // The lyrics view gets its text and placeholder views before its presenter binds, so both
        // exist when binding starts.
        lyricsView = new LyricsViewImpl();
        lyricsView.lyricsText = view.findViewById(R.id.lyrics_text);
        lyricsView.placeholder = view.findViewById(R.id.lyrics_placeholder);
        presenter.bind(this);
        lyricsView.presenter.bind(lyricsView);
        return view;
    }

    /** The mini player below would only repeat this screen, so it hides while the screen is shown. */
    @Override
    public void onResume() {
        super.onResume();
        showMiniPlayer(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        showMiniPlayer(true);
    }

    public void showMiniPlayer(boolean show) {
        // Finds the container through the parent fragment's view. If there is no parent, no view
        // or no such container, nothing changes.
        View main = getParentFragment() != null ? getParentFragment().getView() : null;
        View miniPlayer = main != null ? main.findViewById(R.id.miniPlayerContainer) : null;
        if (miniPlayer != null) {
            miniPlayer.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Unbinds both presenters so no later result reaches this view, then drops all pending
        // scrub runs.
        lyricsView.presenter.unbind(lyricsView);
        presenter.unbind(this);
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void setSeekBarProgress(int progress) {
        seekBar.setProgress(progress);
    }

    @Override
    public void setCurrentTime(long seconds) {
        timeCurrent.setText(SortKeys.formatDuration(requireContext(), seconds));
    }

    @Override
    public void setEndTime(long seconds) {
        timeEnd.setText(SortKeys.formatDuration(requireContext(), seconds));
    }

    /** The current time blinks while paused. */
    @Override
    public void setActive(boolean active) {
        // INVISIBLE rather than GONE keeps the row's layout from shifting as the time toggles.
        timeCurrent.setVisibility(active ? View.VISIBLE : View.INVISIBLE);
    }

    @Override
    public void setSong(ArtworkTrack song) {
        trackName.setText(song != null ? song.getTitle() : "");
        artistName.setText(song != null ? song.getArtist() : "");
        albumName.setText(song != null ? song.albumName : "");
        if (song != null) {
            // requireActivity throws IllegalStateException if the fragment is no longer attached.
            com.bumptech.glide.manager.RequestManagerRetriever.get().get(requireActivity())
                    .load(song.getAlbum())
                    .placeholder(R.drawable.album_placeholder_ui)
                    .into(albumArt);
        } else {
            Glide.clear(albumArt);
            albumArt.setImageResource(R.drawable.album_placeholder_ui);
        }
    }

    @Override
    public void setTrackPosition(int position, int count) {
        // For example, position 3 and count 12 fill the track_position format string with 3 and
        // 12.
        trackPosition.setText(getString(R.string.track_position, position, count));
    }

    /** Told from the presenter's background lookup, so it is shown on the UI thread. */
    @Override
    public void setFavorite(boolean favorite) {
        JobRunner.runOnUiThread(() -> {
            // The value is stored even when the button does not exist yet.
            this.favorite = favorite;
            if (favoriteButton != null) {
                favoriteButton.setImageResource(favorite ? android.R.drawable.btn_star_big_on : android.R.drawable.btn_star_big_off);
            }
        });
    }

    @Override
    public void setRepeatMode(int repeatMode) {
        // Mode 1 shows the repeat-one icon and any other value shows the plain repeat icon. Mode 0
        // dims the button to 40% and reads "off", 1 reads "current", and anything else reads
        // "all".
        repeatButton.setImageResource(repeatMode == 1 ? R.drawable.ic_repeat_one_24dp_scaled : R.drawable.ic_repeat_24dp_scaled);
        repeatButton.setAlpha(repeatMode == 0 ? 0.4f : 1f);
        repeatButton.setContentDescription(getString(repeatMode == 0 ? R.string.btn_repeat_off
                : repeatMode == 1 ? R.string.btn_repeat_current : R.string.btn_repeat_all));
    }

    @Override
    public void setShuffleMode(int shuffleMode) {
        // Only mode 1 counts as on; any other value dims the button and reads "off".
        shuffleButton.setAlpha(shuffleMode == 1 ? 1f : 0.4f);
        shuffleButton.setContentDescription(getString(shuffleMode == 1 ? R.string.btn_shuffle_on : R.string.btn_shuffle_off));
    }

    @Override
    public void setPlaying(boolean playing) {
        playButton.setPlaying(playing);
    }

    /**
     * A tap on the button clicks it; held past half a second, it scrubs through the presenter
     * every quarter second, the first time from the current position, and seeks once more when
     * let go.
     */
    public class HoldToScrub implements View.OnTouchListener, Runnable {
        public final boolean forward;
        /**
         * Uptime at the press; scrub measures the hold time from it.
         */
        public long downTime;
        /**
         * Counts the scrub steps in this press. A value of zero at release means the press was a
         * tap.
         */
        public int repeats;

        public HoldToScrub(boolean forward) {
            this.forward = forward;
        }

        @Override
        public boolean onTouch(View view, MotionEvent event) {
            switch (event.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downTime = SystemClock.uptimeMillis();
                    repeats = 0;
                    view.setPressed(true);
                    // The first scrub comes after 500 ms. A release before then removes it and
                    // clicks instead.
                    handler.postDelayed(this, 500L);
                    return true;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    handler.removeCallbacks(this);
                    view.setPressed(false);
                    // After scrubbing, release makes one last scrub with count -1 and does not
                    // click, so a hold never also skips the track.
                    if (repeats > 0) {
                        scrub(-1);
                    } else if (event.getActionMasked() == MotionEvent.ACTION_UP) {
                        view.performClick();
                    }
                    return true;
                default:
                    // Moves and other actions are not consumed.
                    return false;
            }
        }

        @Override
        public void run() {
            // The count starts at 0 and goes up by one per run. For example, a 1 s hold runs at
            // about 500, 750 and 1000 ms with counts 0, 1 and 2.
            scrub(repeats++);
            handler.postDelayed(this, 250L);
        }

        public void scrub(int repeatCount) {
            // Elapsed hold time, for example about 1000 at the third run.
            long held = SystemClock.uptimeMillis() - downTime;
            if (forward) {
                presenter.scrubForward(repeatCount, held);
            } else {
                presenter.scrubBackward(repeatCount, held);
            }
        }
    }
}
