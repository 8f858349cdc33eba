package app.ui.actions;

/**
 * Holds a sort option's order, enabled state and value.
 */
public class SortItem {
  public int order;
  public boolean enabled;
  public int value;

  public SortItem(int id, String name, String description, boolean enabled, int order, int value) {
    this.enabled = enabled;
    this.order = order;
    this.value = value;
  }
}
