/*
 * Logs a heartbeat event, counts sends under "an", and in the background sets "ak" when the user
 * is unregistered and "FHeartbeat" is on.
 */
package app.ui.actions;

import app.consent.Analytics;
import app.util.JobRunner;

public class Heartbeat {

  public Heartbeat() {

  }

  public static final Object lock = new Object();


  public static void send() {

    Analytics.logEvent("Heartbeat");

    // With nothing stored yet, registered users start at 1 and others at 0, so Heartbeat2 fires on
    // their first or second send respectively.
    int count = AppSettings.getInt("an", AppSettings.isRegistered() ? 1 : 0);

    AppSettings.putInt("an", ++count);

    if (AppSettings.getInt("an", AppSettings.isRegistered() ? 1 : 0) == 2)
      Analytics.logEvent("Heartbeat2");

    JobRunner.runBackground(() -> {

      synchronized (lock) {
        if (!AppSettings.isRegistered()) {

          if (Analytics.isFlagEnabled("FHeartbeat"))
            AppSettings.putBoolean("ak", true);
        }
      }
    });
  }
}
