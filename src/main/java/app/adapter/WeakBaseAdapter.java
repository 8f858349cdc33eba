package app.adapter;

import app.viewholder.ClickableViewHolder;

import java.lang.ref.WeakReference;

/**
 *
 * Extension of {@link app.adapter.BaseAdapter} that holds weak references to an adapter and a listener.
 *
 */
public abstract class WeakBaseAdapter<VH extends ClickableViewHolder> extends BaseAdapter<VH> {
    /**
     * Both references are weak, so get() may return null once the listener or adapter is collected
     * elsewhere.
     */
    public WeakReference<ClickableViewHolder.Callback> listenerRef;
    public WeakReference<recycler.adapter.BaseAdapter> adapterRef;

    public WeakBaseAdapter(recycler.adapter.BaseAdapter adapter, ClickableViewHolder.Callback listener) {
        this.listenerRef = new WeakReference<>(listener);
        this.adapterRef = new WeakReference<>(adapter);
    }
}
