package app.music.artwork;

import android.view.ViewGroup;

import app.adapter.BaseAdapter;
import app.viewholder.BaseViewHolder;

import music.musica.musicplayer.R;

/**
 * A spinner row shown while a list is still loading.
 */
public class LoadingItem extends BaseAdapter<BaseViewHolder> {

    /**
     * Only a layout and a plain holder; nothing is bound, so the spinner shows as inflated.
     */
    @Override
    public int getLayoutResId() {
        return R.layout.list_item_loading;
    }

    @Override
    public BaseViewHolder createViewHolder(ViewGroup parent) {
        return new BaseViewHolder(inflateView(parent));
    }
}
