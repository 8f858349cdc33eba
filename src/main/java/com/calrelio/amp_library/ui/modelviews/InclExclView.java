/*
 * A row for one include or exclude path entry. bindViewHolder fills in the path text and wires the
 * remove button to the listener, which the owner sets after construction. Equality depends on
 * entry type and path, and two null paths count as equal.
 */
package com.calrelio.amp_library.ui.modelviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BaseAdapter;
import app.library.model.InclExclItem;
import app.viewholder.BaseViewHolder;

import music.musica.musicplayer.R;

/**
 * A row of the whitelist or blacklist dialog: the listed path and a button that takes it off the
 * list.
 */
public class InclExclView extends BaseAdapter<InclExclView.ViewHolder> {

    public interface ClickListener {
        /**
         * The remove button of this row was pressed.
         */
        void onRemove(InclExclView view, InclExclItem item);
    }

    public final InclExclItem inclExclItem;
    /**
     * Optional; with no listener, a remove tap does nothing. It is read at tap time, so setting it
     * after binding still takes effect.
     */
    public ClickListener listener;

    public InclExclView(InclExclItem inclExclItem) {
        this.inclExclItem = inclExclItem;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_incl_excl;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    @Override
    public void bindViewHolder(ViewHolder holder) {
        super.bindViewHolder(holder);
        holder.path.setText(inclExclItem.path);
        // Each bind sets a new click listener, replacing the one left by the row's previous item.
        holder.remove.setOnClickListener(view -> {
            if (listener != null) {
                listener.onRemove(this, inclExclItem);
            }
        });
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InclExclView)) {
            return false;
        }
        InclExclItem otherItem = ((InclExclView) other).inclExclItem;
        return inclExclItem.type == otherItem.type
                && (inclExclItem.path == null ? otherItem.path == null : inclExclItem.path.equals(otherItem.path));
    }

    @Override
    public int hashCode() {
        // Computes 31 times the path hash plus the type; for example, a null path with type 1
        // gives 1. Equal views share type and path, so they share a hash.
        return 31 * (inclExclItem.path != null ? inclExclItem.path.hashCode() : 0) + inclExclItem.type;
    }

    public static class ViewHolder extends BaseViewHolder {
        public final TextView path;
        public final View remove;

        public ViewHolder(View itemView) {
            super(itemView);
            path = itemView.findViewById(R.id.inclExclPath);
            remove = itemView.findViewById(R.id.inclExclRemove);
        }
    }
}
