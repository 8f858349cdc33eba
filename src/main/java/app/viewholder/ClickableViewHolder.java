/*
 * Wires the row view, and the overflow and secondary buttons when its layout has them, to this
 * holder. Each click becomes a call on the Callback held by the bound item. bind stores the item
 * and tells the callback that the row is bound. Each click first resolves the callback and the
 * adapter position, and is dropped when either is missing. The data position comes from the item's
 * adapter while it is still reachable.
 */
package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;
import app.adapter.WeakBaseAdapter;

import music.musica.musicplayer.R;

/**
 * Row holder that reports clicks on the row, its long clicks and clicks on its overflow and
 * secondary buttons to the Callback of the item bound to it.
 */
public class ClickableViewHolder extends BaseViewHolder implements View.OnClickListener, View.OnLongClickListener {

    /**
     * Receives the clicks of the rows. Positions are the adapter position and the position among
     * rows of the same type.
     */
    public interface Callback<T extends ItemAdapterContract> {
        void onBound(ClickableViewHolder holder);

        void onOverflowClick(View view, int position, int dataPosition, T item, ClickableViewHolder holder);

        void onItemSecondaryClick(View view, int position, int dataPosition, T item, ClickableViewHolder holder);

        boolean onItemLongClick(View view, int position, int dataPosition, T item, ClickableViewHolder holder);

        void onItemClick(View view, int position, int dataPosition, T item, ClickableViewHolder holder);
    }

    /** The item bound last; null before the first bind. */
    public WeakBaseAdapter item;

    public ClickableViewHolder(View itemView) {
        super(itemView);
        itemView.setOnClickListener(this);
        itemView.setOnLongClickListener(this);
        View overflow = itemView.findViewById(R.id.btn_overflow);
        // Layouts without these buttons simply get no listener for them.
        if (overflow != null) {
            overflow.setOnClickListener(this);
        }
        View secondary = itemView.findViewById(R.id.btn_secondary);
        if (secondary != null) {
            secondary.setOnClickListener(this);
        }
    }

    @Override
    public void bind(ItemAdapterContract item) {
        // The cast requires every item bound here to be a WeakBaseAdapter; any other
        // ItemAdapterContract fails with a ClassCastException.
        this.item = (WeakBaseAdapter) item;
        Callback callback = getCallback();
        if (callback != null) {
            callback.onBound(this);
        }
    }

    public Callback getCallback() {
        // Null when nothing was bound, no listener reference was set, or the reference has been
        // cleared.
        return item != null && item.listenerRef != null ? (Callback) item.listenerRef.get() : null;
    }

    public int getDataPosition() {
        recycler.adapter.BaseAdapter adapter = item != null && item.adapterRef != null ? (recycler.adapter.BaseAdapter) item.adapterRef.get() : null;
        // Without a reachable adapter, the plain adapter position is used as the data position.
        return adapter != null ? adapter.toDataPosition(this) : getAdapterPosition();
    }

    @Override
    public void onClick(View view) {
        Callback callback = getCallback();
        int position = getAdapterPosition();
        // NO_POSITION occurs while the row is being removed or before layout; such clicks are
        // ignored.
        if (callback == null || position == RecyclerView.NO_POSITION) {
            return;
        }
        // The clicked view's id decides the callback: the overflow button, the secondary button,
        // or otherwise the row itself.
        if (view.getId() == R.id.btn_overflow) {
            callback.onOverflowClick(view, position, getDataPosition(), item, this);
        } else if (view.getId() == R.id.btn_secondary) {
            callback.onItemSecondaryClick(view, position, getDataPosition(), item, this);
        } else {
            callback.onItemClick(view, position, getDataPosition(), item, this);
        }
    }

    @Override
    public boolean onLongClick(View view) {
        Callback callback = getCallback();
        int position = getAdapterPosition();
        if (callback == null || position == RecyclerView.NO_POSITION) {
            // Returning false leaves the long click unconsumed.
            return false;
        }
        return callback.onItemLongClick(view, position, getDataPosition(), item, this);
    }
}
