/*
 * Binds one genre to a row showing its name and song count. equals treats two views as the same
 * when id, song count and name all match, while hashCode uses only id and name. A change in count
 * therefore changes equality but not the hash.
 */
package com.calrelio.amp_library.ui.modelviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.ItemAdapterContract;
import app.adapter.Titled;
import app.adapter.WeakBaseAdapter;
import app.library.model.GenreItem;
import app.ui.actions.SortKeys;
import app.viewholder.ClickableViewHolder;

import java.util.Objects;

import music.musica.musicplayer.R;

/**
 * Genre row: the genre's name, its song count and an overflow button.
 */
public class GenreView extends WeakBaseAdapter<GenreView.ViewHolder> implements Titled {

    public final GenreItem genre;

    public GenreView(GenreItem genre, recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback listener) {
        super(adapter, listener);
        this.genre = genre;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_genre;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    @Override
    public String getTitle() {
        return genre.name;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof GenreView)) {
            return false;
        }
        GenreItem that = ((GenreView) other).genre;
        // For example, the same id and name with 12 and then 13 songs are not equal.
        return that.id == genre.id && that.numSongs == genre.numSongs && Objects.equals(that.name, genre.name);
    }

    @Override
    public int hashCode() {
        // Song count is left out of the hash. Equal views still hash alike because they match on
        // id and name.
        return Objects.hash(genre.id, genre.name);
    }

    public static class ViewHolder extends ClickableViewHolder {
        public final TextView name;
        public final TextView count;

        public ViewHolder(View itemView) {
            super(itemView);
            name = itemView.findViewById(R.id.line1);
            count = itemView.findViewById(R.id.line2);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            super.bind(item);
            // Reads the genre from the bound item each time; the holder keeps no genre of its own.
            GenreItem genre = ((GenreView) item).genre;
            name.setText(genre.name);
            count.setText(SortKeys.formatSongCount(itemView.getContext(), genre.numSongs));
        }
    }
}
