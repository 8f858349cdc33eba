/*
 * Receives a back press; returning true marks it consumed.
 */
package app.navigation.support;

public interface BackHandler {

    boolean onBackPressed();
}
