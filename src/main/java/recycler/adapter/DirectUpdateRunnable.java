/*
 * Lets submitList's commit step report onChangesApplied to an optional UpdateCallback; null is
 * skipped.
 */
package recycler.adapter;

public final class DirectUpdateRunnable implements Runnable {

  private final UpdateCallback callback;

  public DirectUpdateRunnable(UpdateCallback callback) {
    this.callback = callback;
  }

  @Override public final void run() {
    if (callback != null) {
      callback.onChangesApplied();
    }
  }
}
