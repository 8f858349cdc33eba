/*
 * Consumer that writes the name of each GenreItem it accepts into the TextView given at
 * construction; as with any TextView, accept must run on the UI thread.
 */
package app.music.util;

import android.widget.TextView;

import app.library.model.GenreItem;

import io.reactivex.functions.Consumer;

/**
 * Shows the loaded genre's name in the song-info dialog.
 */
public final class GenreNameConsumer implements Consumer<GenreItem> {
    public final TextView textView;

    public GenreNameConsumer(TextView textView) {
        this.textView = textView;
    }

    @Override
    public void accept(GenreItem genre) {
        textView.setText(genre.name);
    }
}
