package app.viewholder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;

/**
 * Row holder of the list engine: the item that created it binds itself through bind.
 */
public class BaseViewHolder extends RecyclerView.ViewHolder {

    /**
     * Holds no state of its own; bind and recycle do nothing here, so subclasses override what
     * they need.
     */
    public BaseViewHolder(View itemView) {
        super(itemView);
    }

    /**
     * Shows the given item in this row.
     */
    public void bind(ItemAdapterContract item) {
    }

    /**
     * Called by ViewRecycleListener when the row leaves the screen; releases what bind took.
     */
    public void recycle() {
    }
}
