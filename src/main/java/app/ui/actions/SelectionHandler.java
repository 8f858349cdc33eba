/*
 * Turns a row tap into single selection: the tapped ArtworkItem's selected flag is set, every
 * other ArtworkItem's flag is cleared, and the adapter rebinds all rows.
 */
package app.ui.actions;

import android.view.View;

import app.adapter.ItemAdapterContract;
import app.music.artwork.ArtworkItem;
import com.annimon.stream.Stream;
import recycler.adapter.ItemAdapter;
import app.viewholder.ClickableViewHolder;

import java.util.List;

/**
 * Selection listener over the shown list. Only onItemClick changes any state.
 */
public final class SelectionHandler implements ClickableViewHolder.Callback {
    /**
     * The list handed in is kept, but onItemClick works from adapter.getItems() instead.
     */
    public final List items;
    public final ItemAdapter adapter;

    public SelectionHandler(List list, ItemAdapter adapter) {
        this.items = list;
        this.adapter = adapter;
    }

    @Override
    public final void onOverflowClick(View view, int position, int totalItems, ItemAdapterContract item, ClickableViewHolder itemSelectionHelper) {
    }

    @Override
    public final void onItemClick(View view, int unusedStart, int unusedEnd, ItemAdapterContract item, ClickableViewHolder itemSelectionHelper) {
        // The clicked item must be an ArtworkItem or this cast throws; rows of other types are
        // filtered out below and keep their flag. Rows match by reference, not by equality.
        ArtworkItem listItem = (ArtworkItem) item;

        // mark only the chosen item as selected
        Stream.of(this.adapter.getItems())
          .filter(element -> element instanceof ArtworkItem)
          .forEachIndexed((i, row) -> {
              ((ArtworkItem) row).selected = row == listItem;
          });

        // Notifies the whole range because the previously selected row isn't tracked, so only a
        // full rebind clears its highlight; 0 is passed as the change payload.
        this.adapter.notifyItemRangeChanged(0, this.adapter.getItemCount(), 0);
    }

    @Override
    public final void onItemSecondaryClick(View view, int position, int totalItems, ItemAdapterContract item, ClickableViewHolder itemSelectionHelper) {
    }

    @Override
    public final void onBound(ClickableViewHolder itemSelectionHelper) {
    }

    @Override
    public final boolean onItemLongClick(View view, int position, int totalItems, ItemAdapterContract item, ClickableViewHolder itemSelectionHelper) {
        return false;
    }
}
