// Replaces androidx.fragment.app.DialogFragment under its minified name. Working replacement:
// extends the real class; dismiss() goes through the minified d0() so a subclass can override it.
package a.m.d;

import androidx.fragment.app.DialogFragment;

public class b_2 extends DialogFragment {

    /** dismiss(). */
    public void d0() {
        super.dismiss();
    }

    /** dismissInternal(allowStateLoss, fromOnDismiss). */
    public void a(boolean allowStateLoss, boolean fromOnDismiss) {
        if (allowStateLoss) {
            super.dismissAllowingStateLoss();
        } else {
            super.dismiss();
        }
    }

    @Override
    public void dismiss() {
        d0();
    }
}
