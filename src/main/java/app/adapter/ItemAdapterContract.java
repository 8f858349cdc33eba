/*
 * Contract for one list row model: it creates and binds its own view holder, reports view types,
 * and declares equals so rows can be compared.
 */
package app.adapter;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import java.util.List;

public interface ItemAdapterContract<VH extends RecyclerView.ViewHolder> {

    boolean equals(Object other);

    VH createViewHolder(ViewGroup parent);

    void bindViewHolder(VH holder, int position, List payloads);

    void bindViewHolder(VH holder);

    int getViewType();

    int getItemViewType(int position);

}
