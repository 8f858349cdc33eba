package app.ads;

import android.app.Activity;

import app.util.JobRunner;
import app.util.LogManager;

public class AdFragment extends a.m.d.b_2 {

  @Override
  public void d0() {
    // Runs on the UI thread and skips the call once the activity is gone or finishing, since the
    // dialog call can throw then.
    JobRunner.runOnUiThread(
        () -> {
          Activity activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            try {
              a(false, false);
            } catch (Throwable e) {
              LogManager.logThrowable(e, true);
            }
          }
        });
  }
}
