package app.ui.actions;

import app.library.model.LibraryPlaylist;

/**
 * Callback that receives a LibraryPlaylist result.
 */
public interface SongCallback {
  void onResult(LibraryPlaylist result);
}
