package app.ads2;

/**
 * Takes a waterfall but keeps no state.
 */
public class AdsPlaceholder {

  public AdsPlaceholder(AdWaterfall waterfall) {

  }
}
