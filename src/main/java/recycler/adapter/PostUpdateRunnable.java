/*
 * Behaves like DirectUpdateRunnable; ItemAdapter uses it to finish animated updates, and a null
 * callback is ignored.
 */
package recycler.adapter;

public final class PostUpdateRunnable implements Runnable {

  private final UpdateCallback callback;

  public PostUpdateRunnable(UpdateCallback callback) {
    this.callback = callback;
  }

  @Override public final void run() {
    if (callback != null) {
      callback.onChangesApplied();
    }
  }
}
