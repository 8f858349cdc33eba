/*
 * Image button whose icon and spoken label follow one playing flag: setPlaying stores the flag and
 * switches between the platform's pause and play drawables, and isPlaying reads it back.
 */
package com.calrelio.amp_library.ui.views;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Button that shows "pause" while playing and "play" otherwise.
 */
public class PlayPauseView extends AppCompatImageView {

    /**
     * Writing this field directly leaves the icon unchanged; setPlaying keeps the two in step.
     */
    public boolean playing;

    public PlayPauseView(Context context) {
        this(context, null);
    }

    public PlayPauseView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // A new view starts in the "play" state.
        setPlaying(false);
    }

    public void setPlaying(boolean playing) {
        this.playing = playing;
        setImageResource(playing ? android.R.drawable.ic_media_pause : android.R.drawable.ic_media_play);
        setContentDescription(playing ? "Pause" : "Play");
    }

    public boolean isPlaying() {
        return playing;
    }
}
