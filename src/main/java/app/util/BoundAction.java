package app.util;

/**
 * Wraps a callback and fixes the wait between retries when it is built, so that execute() takes no
 * arguments.
 */
public final class BoundAction implements JobRunner.BackgroundTask {

  private final JobRunner.BackgroundTask   callback;
  private final int           waitTimeMillis;

  public BoundAction(JobRunner.BackgroundTask callback, int waitTimeMillis) {
    this.callback = callback;
    this.waitTimeMillis = waitTimeMillis;
  }

  @Override
  public final void execute() {
    // Always passes 0 as the last argument; only the callback and wait time vary between
    // instances.
    JobRunner.retryTask(BoundAction.this.callback, waitTimeMillis, 0);
  }

}
