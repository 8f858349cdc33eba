package recycler.adapter;

import androidx.recyclerview.widget.ListUpdateCallback;

/**
 * Adds a notice that list changes have been applied.
 */
public interface UpdateCallback extends ListUpdateCallback {
  void onChangesApplied();

  // A callback made from a lambda only hears that the changes were applied.
  @Override default void onInserted(int position, int count) {}

  @Override default void onRemoved(int position, int count) {}

  @Override default void onMoved(int fromPosition, int toPosition) {}

  @Override default void onChanged(int position, int count, Object payload) {}
}
