package app.ui.widget;

import music.musica.musicplayer.R;

/**
 * Settings of the 4x1 widget: a two-line and a three-line layout.
 */
public class WidgetConfigActivity4x1 extends WidgetConfigActivity {

    @Override
    public String getLayoutKeyPrefix() {
        return "widget_layout_4x1_";
    }

    @Override
    public int[] getLayoutIds() {
        // One entry per layout the widget offers: the two-line layout and the three-line one.
        return new int[]{R.layout.widget_4x1, R.layout.widget_4x1_3line};
    }

    @Override
    public int getWidgetRootId() {
        return R.id.widget_root;
    }
}
