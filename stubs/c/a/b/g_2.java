// Replaces Material Dialogs 0.9.x MaterialDialog (+ Builder, SingleButtonCallback) under its
// minified name c.a.b.g_2. Working replacement: extends the replacement
// com.afollestad.materialdialogs.MaterialDialog in stubs/, which does the work.
package c.a.b;

import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;

public class g_2 extends MaterialDialog {
    public g_2(a_2 builder) {
        super(builder.sync());
    }

    /** getActionButton(which) */
    public final TextView a(b_2 which) {
        return getActionButton(DialogAction.valueOf(which.name()));
    }

    /** SingleButtonCallback */
    public interface i_2 {
        void a(g_2 dialog, b_2 which);
    }

    /** Builder; the fields are read when the dialog is made. */
    public static class a_2 extends MaterialDialog.Builder {
        /** onPositive / onNegative / onNeutral */
        public i_2 z;
        public i_2 A;
        public i_2 B;
        /** positiveText / neutralText / negativeText */
        public CharSequence m;
        public CharSequence n;
        public CharSequence o;
        /** autoDismiss */
        public boolean Q = true;
        /** cancelable / canceledOnTouchOutside */
        public boolean K = true;
        public boolean L = true;

        public a_2(Context context) {
            super(context);
        }

        /** title(int) */
        public a_2 e(int titleRes) {
            title(titleRes);
            return this;
        }

        /** iconRes(int) */
        public a_2 b(int iconRes) {
            iconRes(iconRes);
            return this;
        }

        /** content(CharSequence) */
        public a_2 a(CharSequence content) {
            content(content);
            return this;
        }

        /** customView(View, wrapInScrollView) */
        public a_2 a(View view, boolean wrapInScrollView) {
            customView(view, wrapInScrollView);
            return this;
        }

        /** positiveText(int) */
        public a_2 d(int textRes) {
            m = context.getText(textRes);
            return this;
        }

        /** negativeText(int) */
        public a_2 c(int textRes) {
            o = context.getText(textRes);
            return this;
        }

        /** show(): builds the dialog, shows it and returns it. */
        public g_2 a() {
            g_2 dialog = new g_2(this);
            dialog.show();
            return dialog;
        }

        a_2 sync() {
            positiveText = m;
            neutralText = n;
            negativeText = o;
            onPositiveCallback = (dialog, which) -> forward(z, dialog, which);
            onNegativeCallback = (dialog, which) -> forward(A, dialog, which);
            onNeutralCallback = (dialog, which) -> forward(B, dialog, which);
            autoDismiss = Q;
            cancelable = K;
            canceledOnTouchOutside = L;
            return this;
        }

        private static void forward(i_2 callback, MaterialDialog dialog, DialogAction which) {
            if (callback != null) {
                callback.a((g_2) dialog, b_2.valueOf(which.name()));
            }
        }
    }
}
