/*
 * Declares the list operations an adapter adds to RecyclerView's own: reading items, replacing
 * them with an optional animation and callback, and mapping holders to data positions.
 */
package recycler.adapter;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseAdapter extends RecyclerView.Adapter {
    public abstract ArrayList<ItemAdapterContract> getItems();
    public abstract ItemAdapterContract getItem(int position);
    public abstract void setItems(List<ItemAdapterContract> items, boolean animate, UpdateCallback callback);
    public abstract int toDataPosition(RecyclerView.ViewHolder holder);
}
