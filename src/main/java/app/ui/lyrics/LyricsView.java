package app.ui.lyrics;

/**
 * View contract for showing lyrics text or an empty-state placeholder.
 */
public interface LyricsView {

    void setLyrics(String lyrics);

    void setEmpty(boolean isEmpty);
}
