/*
 * List row that shows one string resource in the text1 view of list_item_empty; the resource id is
 * the item's whole state.
 */
package app.music.core.ui.items;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import app.adapter.BaseAdapter;
import app.adapter.ItemAdapterContract;
import app.viewholder.BaseViewHolder;

import music.musica.musicplayer.R;

/**
 * Single row shown in place of an empty list: a centred text from a string resource.
 */
public class EmptyStateItem extends BaseAdapter<EmptyStateItem.ViewHolder> {

    public final int textRes;

    public EmptyStateItem(int textRes) {
        this.textRes = textRes;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_empty;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    /**
     * Equality and hash rest only on textRes, so two empty-state rows with the same text count as
     * the same item; hashCode returns the id itself.
     */
    @Override
    public boolean equals(Object other) {
        return other instanceof EmptyStateItem && ((EmptyStateItem) other).textRes == textRes;
    }

    @Override
    public int hashCode() {
        return textRes;
    }

    public static class ViewHolder extends BaseViewHolder {
        public final TextView text;

        public ViewHolder(View itemView) {
            super(itemView);
            text = itemView.findViewById(R.id.text1);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            // Binding this holder with any item that is not an EmptyStateItem throws
            // ClassCastException.
            text.setText(((EmptyStateItem) item).textRes);
        }
    }
}
