package app.ui.lyrics;

import android.view.View;
import android.widget.TextView;

import app.music.actions.MediaFiles;

/**
 * Shows lyrics in a TextView, or a placeholder when there are none; lyricsText and placeholder
 * must be set before the presenter calls in.
 */
public class LyricsViewImpl implements LyricsView {

    public LyricsPresenter presenter;

    public TextView lyricsText;
    public View placeholder;

    public LyricsViewImpl() {
        presenter = new LyricsPresenter();
    }

    @Override
    public void setEmpty(boolean isEmpty) {
        if (isEmpty) {
            // The view is hidden only after lyricsText has been laid out, and the placeholder
            // fades in only if it was GONE, so repeated calls do not replay the fade.
            MediaFiles.afterLayout(lyricsText, () -> {
                lyricsText.setVisibility(View.GONE);
                if (placeholder.getVisibility() == View.GONE) {
                    MediaFiles.fadeIn(placeholder, null);
                }
            });
        } else {
            // This mirrors the empty case with the roles swapped: the placeholder is hidden and
            // lyricsText fades in only if it was GONE.
            MediaFiles.afterLayout(placeholder, () -> {
                placeholder.setVisibility(View.GONE);
                if (lyricsText.getVisibility() == View.GONE) {
                    MediaFiles.fadeIn(lyricsText, null);
                }
            });
        }
    }

    @Override
    public void setLyrics(String lyrics) {
        lyricsText.setText(lyrics);
    }
}
