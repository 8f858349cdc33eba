package app.library.model;

/**
 * A library tab: its key, its position among the tabs and whether it is shown. Both settings are
 * stored under the tab's pref key.
 */
public class CategoryItem {
    public final String key;
    public int sortOrder;
    public boolean enabled;

    public CategoryItem(String key, int sortOrder, boolean enabled) {
        this.key = key;
        this.sortOrder = sortOrder;
        this.enabled = enabled;
    }

    public String getPrefKey() {
        // The pref key is the tab key with "key_tab_" in front, so a tab keyed "x" is stored as
        // "key_tab_x".
        return "key_tab_" + key;
    }
}
