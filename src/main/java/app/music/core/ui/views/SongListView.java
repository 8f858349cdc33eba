package app.music.core.ui.views;

import app.dialogs.DeleteDialog;
import app.tagwrite.TagEditorDialog;

import com.calrelio.amp_library.ui.modelviews.SongView;

import java.util.List;

/**
 * A list of song rows as SongListPresenter drives it.
 */
public interface SongListView {

    /** Shows the rows and marks the row at the given position as the current one. */
    void setItems(List<SongView> items, int currentPosition);

    /**
     * The position indexes the rows last given to setItems.
     */
    void highlightPosition(int position, boolean fromUser);

    void removeItem(int position);

    /**
     * Both are indices into the current rows; the row at fromPosition ends at toPosition.
     */
    void moveItem(int fromPosition, int toPosition);

    /** Lets the view use a row holder once it is bound (for example to start dragging it). */
    void attachHolder(SongView.ViewHolder holder);

    /** Shows the tag editor that the song's menu opened. */
    void showTagEditor(TagEditorDialog tagEditor);

    /** Shows the delete dialog that the song's menu opened. */
    void showDeleteDialog(DeleteDialog deleteDialog);
}
