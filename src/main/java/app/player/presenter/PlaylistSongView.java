package app.player.presenter;

import app.library.model.ArtworkTrack;

import com.bumptech.glide.RequestManager;
import recycler.adapter.BaseAdapter;
import app.viewholder.ClickableViewHolder;

import com.calrelio.amp_library.ui.modelviews.SongView;

/**
 * Row type built by SongListPresenter for queue lists; it only forwards to SongView.
 */
public class PlaylistSongView extends SongView
{
	public PlaylistSongView(SongListPresenter presenter, ArtworkTrack song, RequestManager imageLoader, BaseAdapter adapter, ClickableViewHolder.Callback clickListener) {
		super(song, imageLoader, adapter, clickListener);
	}

	// Never equal to another item, so every row is treated as changed
	@Override
	public boolean equals(Object o) {
		return false;
	}
}
