package app.util;

/**
 * Wraps a callback and fixes a request code when it is built, so that execute() takes no
 * arguments.
 */
public final class BoundAction implements JobRunner.BackgroundTask {

  private final JobRunner.BackgroundTask   callback;
  private final int           requestCode;

  public BoundAction(JobRunner.BackgroundTask callback, int requestCode) {
    this.callback = callback;
    this.requestCode = requestCode;
  }

  @Override
  public final void execute() {
    // Always passes 0 as the last argument; only the callback and request code vary between
    // instances.
    JobRunner.retryTask(BoundAction.this.callback, requestCode, 0);
  }

}
