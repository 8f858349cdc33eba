package app.music.util;

import com.afollestad.materialdialogs.MaterialDialog;
import com.calrelio.amp_library.ui.modelviews.InclExclView;

import app.library.model.InclExclItem;

import recycler.adapter.ItemAdapter;

/**
 * Remove button of a whitelist/blacklist row: takes the path off its list and drops the row from
 * the dialog's list.
 */
public final class InclExclClickListener implements InclExclView.ClickListener {
    public final ItemAdapter adapter;
    public final MaterialDialog dialog;

    public InclExclClickListener(ItemAdapter adapter, MaterialDialog dialog) {
        this.adapter = adapter;
        this.dialog = dialog;
    }

    @Override
    public void onRemove(InclExclView view, InclExclItem item) {
        // The stored list changes first; a second click then finds no row (index -1) and leaves
        // the adapter alone.
        RemoteConfig.removeInclExcl(item);
        int index = adapter.getItems().indexOf(view);
        if (index >= 0) {
            adapter.removeItem(index);
        }
    }
}
