/*
 * Drives a RecyclerView from an AsyncListDiffer whose readOnlyList supplies every item for
 * counting, view types, holder creation and binding. setItems replaces the whole list on the UI
 * thread, and the differ diffs it in the background. addItem, removeItem and moveItem copy the
 * current list, edit the copy and publish it at once. Each of them first bumps
 * maxScheduledGeneration, so a background diff still running discards its result instead of
 * overwriting the edit.
 */
package recycler.adapter;

import androidx.recyclerview.widget.AdapterListUpdateCallback;
import androidx.recyclerview.widget.DiffUtil;

import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ItemAdapterContract;
import app.util.JobRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class ItemAdapter extends BaseAdapter {

    public final AsyncListDiffer<ItemAdapterContract> differ = new AsyncListDiffer<>(
            new AdapterListUpdateCallback(this),
            // Items are compared with equals() in DiffCallback
            new DiffUtil.ItemCallback<ItemAdapterContract>() {
                @Override
                public boolean areItemsTheSame(ItemAdapterContract oldItem, ItemAdapterContract newItem) {
                    return Objects.equals(oldItem, newItem);
                }

                @Override
                public boolean areContentsTheSame(ItemAdapterContract oldItem, ItemAdapterContract newItem) {
                    return Objects.equals(oldItem, newItem);
                }
            }
    );

    // Registered with the differ; list changes need no extra work here
    public final androidx.recyclerview.widget.AsyncListDiffer.ListListener<ItemAdapterContract> listener = (previousList, currentList) -> {
    };

    public ItemAdapter() {
        differ.listeners.add(listener);
    }

    @Override
    public int getItemCount() {
        // readOnlyList starts empty, so the count is 0 until the first list arrives.
        return differ.readOnlyList.size();
    }

    @Override
    public int getItemViewType(int position) {
        try {
            // A failed lookup yields -1.
            return differ.readOnlyList.get(position).getViewType();
        }catch (Throwable ignore){
            return -1;
        }
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        differ.readOnlyList.get(position).bindViewHolder(holder);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The first current item with a matching view type builds the holder; if none has it, this
        // throws.
        for (ItemAdapterContract item : differ.readOnlyList) {
            if (viewType == item.getViewType()) {
                return item.createViewHolder(parent);
            }
        }
        throw new IllegalStateException("No ViewHolder found for viewType: " + viewType);
    }

    public boolean isEmpty() {
        return differ.readOnlyList.size() == 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // DiffCallback returns no payload, so diff-driven changes arrive with an empty list and
        // get a full bind.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            differ.readOnlyList.get(position).bindViewHolder(holder, position, payloads);
        }
    }

    @Override
    public int toDataPosition(RecyclerView.ViewHolder holder) {
        // Subtracts the number of earlier items whose type differs from the holder's, giving its
        // index among items of its own type. Example: with types [A, B, A, B, A], an A holder at
        // position 4 has two B items before it, so the result is 2. A position of -1 skips the
        // loop and yields 0.
        int differentTypedViewCount = 0;
        int viewType = holder.getItemViewType();
        int adapterPosition = holder.getAdapterPosition();
        try {
            for (int i = 0; i < adapterPosition && i < differ.readOnlyList.size(); i++) {
                int type = differ.readOnlyList.get(i).getViewType();
                if (type != viewType) {
                    differentTypedViewCount++;
                }
            }
        } catch (Exception ignore) {
        }
        return Math.max(0, adapterPosition - differentTypedViewCount);
    }

    public void addItem(int position, ItemAdapterContract value) {
        // Bumping the generation first makes any pending background diff drop its result, so it
        // cannot undo this insert.
        int runGeneration = ++differ.maxScheduledGeneration;
        List<ItemAdapterContract> previousList = differ.readOnlyList;
        // position may equal the size, which appends; a larger one does nothing except bump the
        // generation.
        if (previousList != null && position <= previousList.size()) {
            // The edit goes into a copy, since readOnlyList is unmodifiable and is still handed to
            // listeners as previousList.
            ArrayList<ItemAdapterContract> list = new ArrayList<>(previousList);
            list.add(position, value);
            if (differ.maxScheduledGeneration == runGeneration) {
                differ.currentList = list;
                differ.readOnlyList = Collections.unmodifiableList(list);
                // The list is published before notifying, so RecyclerView sees the new size when
                // it handles onInserted.
                differ.updateCallback.onInserted(position, 1);
                differ.notifyListeners(previousList, null);
            }
        }
    }

    public void removeItem(int position) {
        int runGeneration = ++differ.maxScheduledGeneration;
        List<ItemAdapterContract> previousList = differ.readOnlyList;
        // Unlike addItem, the position must be strictly below the size.
        if (previousList != null && position < previousList.size()) {
            ArrayList<ItemAdapterContract> list = new ArrayList<>(previousList);
            list.remove(position);
            if (differ.maxScheduledGeneration == runGeneration) {
                differ.currentList = list;
                differ.readOnlyList = Collections.unmodifiableList(list);
                differ.updateCallback.onRemoved(position, 1);
                differ.notifyListeners(previousList, null);
            }
        }
    }

    public void moveItem(int fromPosition, int toPosition) {
        // Out-of-range moves return without bumping the generation, unlike addItem and removeItem.
        if (fromPosition >= 0 && toPosition >= 0
                && fromPosition < differ.readOnlyList.size() && toPosition < differ.readOnlyList.size()) {
            int runGeneration = ++differ.maxScheduledGeneration;
            List<ItemAdapterContract> previousList = differ.readOnlyList;
            if (previousList != null && fromPosition < previousList.size() && toPosition < previousList.size()) {
                ArrayList<ItemAdapterContract> list = new ArrayList<>(previousList);
                // Removing and then inserting puts the item at toPosition in the result; e.g.
                // moving 0 to 2 turns [a, b, c, d] into [b, c, a, d].
                list.add(toPosition, list.remove(fromPosition));
                if (differ.maxScheduledGeneration == runGeneration) {
                    differ.currentList = list;
                    differ.readOnlyList = Collections.unmodifiableList(list);
                    differ.updateCallback.onMoved(fromPosition, toPosition);
                    differ.notifyListeners(previousList, null);
                }
            }
        }
    }

    @Override
    public ArrayList<ItemAdapterContract> getItems() {
        // Callers get a mutable copy and cannot alter the differ's list.
        return new ArrayList<>(differ.readOnlyList);
    }

    @Override
    public ItemAdapterContract getItem(int position) {
        try {
            // An out-of-range position yields null instead of throwing.
            return differ.readOnlyList.get(position);
        } catch (Exception e) {
            return null;
        }
    }

    public synchronized void setItems(List<ItemAdapterContract> items, boolean animated) {
        setItems(items, animated, null);
    }

    @Override
    public synchronized void setItems(final List<ItemAdapterContract> items, final boolean animated, final UpdateCallback updateCallback) {
        // A null list throws NullPointerException here on the caller's thread, not later on the UI
        // thread.
        items.size();
        JobRunner.runOnUiThread(() -> {
            // An animated update first clears the list, so every old row animates out, then
            // submits the new list as a first insert so every row animates in. A non-animated
            // update diffs the old list against the new one directly.
            if (animated) {
                differ.submitList(null, () -> JobRunner.runOnUiThreadSafely(() -> {
                    differ.submitList(items, new PostUpdateRunnable(updateCallback));
                }));
            } else {
                differ.submitList(items, new DirectUpdateRunnable(updateCallback));
            }
        });
    }
}
