/*
 * A class with no fields whose constructor takes an AdWaterfall.
 */
package app.ads;

public class AdsPlaceholder {

  public AdsPlaceholder(AdWaterfall waterfall) {

  }
}
