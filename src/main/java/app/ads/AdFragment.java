/*
 * Dismisses the dialog on the UI thread, only while its activity exists and is not finishing, and
 * logs any error thrown by the dismissal.
 */
package app.ads;

import android.app.Activity;

import androidx.fragment.app.DialogFragment;

import app.util.JobRunner;
import app.util.LogManager;

public class AdFragment extends DialogFragment {

  @Override
  public void dismiss() {
    JobRunner.runOnUiThread(
        () -> {
          Activity activity = getActivity();
          if (activity != null && !activity.isFinishing()) {
            try {
              super.dismiss();
            } catch (Throwable e) {
              LogManager.logThrowable(e, true);
            }
          }
        });
  }
}
