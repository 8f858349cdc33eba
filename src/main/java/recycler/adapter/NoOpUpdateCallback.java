/*
 * Implements each UpdateCallback method with an empty body, for callers that must pass a callback
 * but want no notifications.
 */
package recycler.adapter;

public class NoOpUpdateCallback implements UpdateCallback {
  @Override public void onInserted(int position, int count) {}

  @Override public void onChanged(int position, int count, Object payload) {}

  @Override public void onRemoved(int position, int count) {}

  @Override public void onMoved(int fromPosition, int toPosition) {}

  @Override public void onChangesApplied() {}
}
