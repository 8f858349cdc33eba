/*
 * Row model for the library-tabs list: it binds one CategoryItem to a check box whose label is the
 * item's key, and ticking the box writes the new state straight into that CategoryItem's enabled
 * field.
 */
package app.ui.modelviews;

import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;

import app.adapter.BaseAdapter;
import app.adapter.ItemAdapterContract;
import app.library.model.CategoryItem;
import app.viewholder.BaseViewHolder;

import music.musica.musicplayer.R;

/**
 * A row of the library-tabs list: the tab's name with a check box that shows or hides the tab.
 */
public class TabViewModel extends BaseAdapter<TabViewModel.ViewHolder> {

    public final CategoryItem categoryItem;

    public TabViewModel(CategoryItem categoryItem) {
        this.categoryItem = categoryItem;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.list_item_tab;
    }

    @Override
    public ViewHolder createViewHolder(ViewGroup parent) {
        return new ViewHolder(inflateView(parent));
    }

    public static class ViewHolder extends BaseViewHolder {
        public final CheckBox checkBox;

        public ViewHolder(View itemView) {
            super(itemView);
            checkBox = itemView.findViewById(R.id.checkbox);
        }

        @Override
        public void bind(ItemAdapterContract item) {
            CategoryItem category = ((TabViewModel) item).categoryItem;
            // Removing the old listener first matters because setChecked fires it; on a recycled
            // holder the previous row's category would otherwise receive this row's state.
            checkBox.setOnCheckedChangeListener(null);
            checkBox.setText(category.key);
            checkBox.setChecked(category.enabled);
            // The new listener only changes the bound CategoryItem; no other notification is sent.
            checkBox.setOnCheckedChangeListener((button, checked) -> category.enabled = checked);
        }
    }
}
