package app.ui.actions;

import app.library.model.LibraryListOps;

/**
 * Callback that receives a LibraryListOps result.
 */
public interface SongCallback {
  void onResult(LibraryListOps result);
}
