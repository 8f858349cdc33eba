package app.viewholder;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Lets each recycled row release what it bound (for example its artwork request).
 */
public class ViewRecycleListener implements RecyclerView.RecyclerListener {

    @Override
    public void onViewRecycled(RecyclerView.ViewHolder holder) {
        // Holders of other types are passed over, since only BaseViewHolder rows have recycle.
        if (holder instanceof BaseViewHolder) {
            ((BaseViewHolder) holder).recycle();
        }
    }
}
