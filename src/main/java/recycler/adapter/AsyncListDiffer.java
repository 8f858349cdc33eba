package recycler.adapter;

import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.ListUpdateCallback;

import app.util.JobRunner;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/**
 * Applies list replacements, diffing them on a background pool and committing on the UI thread.
 */
public class AsyncListDiffer<T> {

  public final ListUpdateCallback updateCallback;
  public final DiffUtil.ItemCallback<T> config;
  public static Executor backgroundThreadExecutor = Executors.newFixedThreadPool(2);

  public List<T> currentList;
  // Max generation of currently scheduled runnable
  public int maxScheduledGeneration;
  public final List<androidx.recyclerview.widget.AsyncListDiffer.ListListener<T>> listeners = new CopyOnWriteArrayList<>();
  // Read-only view of currentList; empty while currentList is null
  public List<T> readOnlyList = Collections.emptyList();

  public AsyncListDiffer(final ListUpdateCallback updateCallback, final DiffUtil.ItemCallback<T> config) {
    this.config = config;
    this.updateCallback = updateCallback;
  }

  /**
   * Null clears the list and the same list instance is a no-op; otherwise the change is diffed.
   * The commit callback runs once the list is applied.
   */
  public void submitList(final List<T> newList, final Runnable commitCallback) {

    // incrementing generation means any currently-running diffs are discarded when they finish
    final int runGeneration = ++maxScheduledGeneration;

    if (newList == currentList) {
      // nothing to do (Note - still had to inc generation, since may have ongoing work)
      if (commitCallback != null) {
        commitCallback.run();
      }
      return;
    }

    final List<T> previousList = readOnlyList;
    final List<T> oldList = currentList;
    // fast simple remove all
    if (newList == null) {
      // Assumes a current list exists; clearing an already null list with a different argument
      // cannot happen because the identity check above returns first.
      int countRemoved = currentList.size();
      currentList = null;
      readOnlyList = Collections.emptyList();
      // notify last, after list is updated
      updateCallback.onRemoved(0, countRemoved);
      notifyListeners(previousList, commitCallback);
      return;
    }

    // fast simple first insert
    if (oldList == null) {
      currentList = newList;
      readOnlyList = Collections.unmodifiableList(newList);
      // notify last, after list is updated
      updateCallback.onInserted(0, newList.size());
      notifyListeners(previousList, commitCallback);
      return;
    }

    final DiffUtil.Callback callback = new DiffCallback(this, oldList, newList);

    backgroundThreadExecutor.execute(() -> {
      // Skips the diff if a newer submit arrived while this task waited.
      if (runGeneration == maxScheduledGeneration) {
        DiffUtil.DiffResult result = DiffUtil.calculateDiff(callback, false);

        JobRunner.runOnUiThread(() -> {
          // Checked again on the UI thread because another submit may have arrived during the
          // diff.
          if (runGeneration == maxScheduledGeneration) {
            // Captured before swapping so listeners get the true previous list.
            List<T> listBeforeLatch = readOnlyList;
            currentList = newList;
            readOnlyList = Collections.unmodifiableList(newList);
            result.dispatchUpdatesTo(updateCallback);
            notifyListeners(listBeforeLatch, commitCallback);
          }
        });
      }
    });
  }

  /**
   * Listeners see the already updated list before the commit callback runs.
   */
  public final void notifyListeners(List<T> previousList, Runnable commitCallback) {
    for (androidx.recyclerview.widget.AsyncListDiffer.ListListener<T> listener : listeners) {
      listener.onCurrentListChanged(previousList, readOnlyList);
    }
    if (commitCallback != null) {
      commitCallback.run();
    }
  }
}
