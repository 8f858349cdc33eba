package app.ui.actions;

/**
 * Callback interface for executing a task.
 */
public interface TaskCallback {
    /**
     * Called once the task has finished.
     */
    void onDone();
}
