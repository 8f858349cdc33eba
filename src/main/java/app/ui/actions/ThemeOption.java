package app.ui.actions;

/**
 * Holds a theme option's primary colour, dark flag and accent colour.
 */
public class ThemeOption {
  public int primaryColor;
  public boolean dark;
  public int accentColor;

  /**
   * Only the dark flag and the two colours are stored; the id and the two names are not kept.
   */
  public ThemeOption(int id, String primaryName, String accentName, boolean dark, int primaryColor, int accentColor) {
    this.dark = dark;
    this.primaryColor = primaryColor;
    this.accentColor = accentColor;
  }
}
