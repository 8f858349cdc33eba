package recycler.adapter;

/**
 * Ignores every change notice; use it where a callback is required but no reaction is needed.
 */
public class NoOpUpdateCallback implements UpdateCallback {
  @Override public void b(int position, int count) {}

  @Override public void a(int position, int count, Object payload) {}

  @Override public void c(int position, int count) {}

  @Override public void a(int fromPosition, int toPosition) {}

  @Override public void onChangesApplied() {}
}
