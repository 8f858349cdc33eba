package app.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.viewholder.BaseViewHolder;

import java.util.List;

/**
 * Base for single-row adapters; each subclass names one layout resource that inflateView and
 * getViewType both read.
 */
public abstract class BaseAdapter<VH extends BaseViewHolder> implements ItemAdapterContract<VH> {

    public abstract int getLayoutResId();

    /*
     * Convenience method to create views.
     */
    public View inflateView(ViewGroup parent) {
        // Passes false so the row is sized by parent but added to it later by the RecyclerView.
        return LayoutInflater.from(parent.getContext()).inflate(getLayoutResId(), parent, false);
    }

    /**
     * Payloads are ignored, so every partial update costs a full rebind.
     */
    @Override
    public void bindViewHolder(VH holder, int position, List payloads) {
        // Do a full bind, ignoring payloads.
        bindViewHolder(holder);
    }

    @Override
    public void bindViewHolder(VH holder) {
        holder.bind(this);
    }

    @Override
    public int getViewType() {
        // The layout resource id gives each row layout its own type.
        return getLayoutResId();
    }

    @Override
    public int getItemViewType(int position) {
        // Each position reports its own view type, so no two rows share a type.
        return position;
    }
}
