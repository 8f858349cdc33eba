package recycler.adapter;

import a.x.e.w;

/**
 * Adds a notice that list changes have been applied.
 */
public interface UpdateCallback extends w {
  void onChangesApplied();
}
