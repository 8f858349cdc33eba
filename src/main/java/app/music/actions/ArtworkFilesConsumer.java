/*
 * Bridges an RxJava consumer to one static MediaFiles method. The constructor captures the
 * chooser's adapter, its loading slot, the saved choice, the source and both listeners. Each
 * accept call forwards all of them unchanged, together with the received list of files.
 */
package app.music.actions;

import app.library.model.MediaSource;
import app.library.model.UserSelectedArtwork;
import app.music.artwork.ArtworkItem;
import app.viewholder.ClickableViewHolder;

import io.reactivex.functions.Consumer;

import java.util.List;

import recycler.adapter.ItemAdapter;

/**
 * Receives the image files found beside the media source and hands them to
 * MediaFiles.loadArtworkItems, which replaces the loading slot of the artwork chooser with them.
 */
public final class ArtworkFilesConsumer implements Consumer {
    /**
     * All six fields are fixed at construction and passed on in the same order that
     * loadArtworkItems takes its leading parameters.
     */
    public final ItemAdapter adapter;
    public final ArtworkItem loadingItem;
    public final UserSelectedArtwork userArtwork;
    public final MediaSource source;
    public final ArtworkItem.OnRemoveListener removeListener;
    public final ClickableViewHolder.Callback selectionHandler;

    public ArtworkFilesConsumer(ItemAdapter adapter, ArtworkItem loadingItem, UserSelectedArtwork userArtwork, MediaSource source,
            ArtworkItem.OnRemoveListener removeListener, ClickableViewHolder.Callback selectionHandler) {
        this.adapter = adapter;
        this.loadingItem = loadingItem;
        this.userArtwork = userArtwork;
        this.source = source;
        this.removeListener = removeListener;
        this.selectionHandler = selectionHandler;
    }

    @Override
    public final void accept(Object obj) throws Exception {
        // A value that is not a List fails this cast with a ClassCastException before MediaFiles
        // is reached.
        MediaFiles.loadArtworkItems(adapter, loadingItem, userArtwork, source, removeListener, selectionHandler, (List) obj);
    }
}
