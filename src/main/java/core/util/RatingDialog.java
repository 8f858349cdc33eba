/*
 * show first checks the prevention preference, the usage days and whether the activity is
 * finishing, and only then builds an AlertDialog around a five-star RatingBar. The bar's listener
 * either closes the flow or calls askFeedback, which swaps the bar for a text field and turns the
 * neutral "never" button into "submit". The dialog field is set in show and read by the listeners
 * and askFeedback. prevent is the only writer of preventionKey, which show reads first.
 */
package core.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RatingBar;

import app.consent.Analytics;

import music.musica.musicplayer.R;

/**
 * Asks the user to rate the app once it has been used on threshold days. A rating of
 * positiveStars or more opens the app's store page; a lower one asks for feedback, which goes to
 * ratingListener. Rating, feedback or "never" set preventionKey, after which it is not shown again.
 */
public class RatingDialog {

    public interface RatingListener {
        void onFeedback(String feedback, RatingBar ratingBar);
    }

    public static class Builder {
        public final Context context;
        /**
         * Compared with Analytics.getUsageDays(); with 0 the dialog is due from the first day.
         */
        public int threshold;
        /**
         * When null, prevent writes nothing and show never skips, so the dialog can come back on
         * every call.
         */
        public String preventionKey;
        public boolean fromClose;
        public String laterText;
        /**
         * With five stars and the default of 4, ratings of 4 or 5 open the store, and 1 to 3 ask
         * for feedback.
         */
        public int positiveStars = 4;
        public RatingListener ratingListener;

        public Builder(Context context) {
            this.context = context;
        }
    }

    public final Context context;
    public final Builder builder;
    /**
     * Read only when show builds the dialog, so set it before calling show.
     */
    public boolean cancelable = true;
    public AlertDialog dialog;

    public RatingDialog(Context context, Builder builder) {
        this.context = context;
        this.builder = builder;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    /**
     * Shows the dialog when it is due; returns whether it was shown. From a close of the app the
     * activity finishes when the dialog goes away.
     */
    public boolean show() {
        app.util.Prefs prefs = app.util.Prefs.getInstance(context);
        if (builder.preventionKey != null && prefs.getBoolean(builder.preventionKey, false)) {
            return false;
        }
        // For example, threshold 7 with 6 usage days returns false.
        if (Analytics.getUsageDays() < builder.threshold) {
            return false;
        }
        if (context instanceof Activity && ((Activity) context).isFinishing()) {
            return false;
        }

        RatingBar ratingBar = new RatingBar(context);
        ratingBar.setNumStars(5);
        // Whole-star steps keep the rating an integer value, so the test against positiveStars is
        // exact.
        ratingBar.setStepSize(1f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.addView(ratingBar, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        dialog = new AlertDialog.Builder(context)
                .setTitle(R.string.rating_dialog_experience)
                .setView(layout)
                .setNegativeButton(builder.laterText, (d, which) -> d.dismiss())
                .setNeutralButton(R.string.rating_dialog_never, (d, which) -> {
                    prevent();
                    d.dismiss();
                })
                .create();
        dialog.setCancelable(cancelable);
        if (builder.fromClose && context instanceof Activity) {
            // Finishes the activity on every dismissal: later, never, store, submit, or back when
            // the dialog is cancelable.
            dialog.setOnDismissListener(d -> ((Activity) context).finish());
        }
        ratingBar.setOnRatingBarChangeListener((bar, rating, fromUser) -> {
            // Ignores changes made in code and a rating of zero.
            if (!fromUser || rating <= 0) {
                return;
            }
            if (rating >= builder.positiveStars) {
                prevent();
                openStorePage();
                dialog.dismiss();
            } else {
                // A low rating sets nothing yet; only "submit" calls prevent, so leaving by
                // "later" here keeps the dialog due.
                askFeedback(layout, bar);
            }
        });
        dialog.show();
        return true;
    }

    private void askFeedback(LinearLayout layout, RatingBar bar) {
        dialog.setTitle(R.string.rating_dialog_feedback_title);
        EditText feedback = new EditText(context);
        layout.removeAllViews();
        layout.addView(feedback, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // getButton works here because the listener only runs after show has shown the dialog.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setText(R.string.rating_dialog_submit);
        // This listener replaces the dialog's own button handling, so the dialog no longer closes
        // by itself and dismiss is called explicitly.
        dialog.getButton(AlertDialog.BUTTON_NEUTRAL).setOnClickListener(v -> {
            prevent();
            if (builder.ratingListener != null) {
                // The text is passed as typed, which may be empty, together with the bar holding
                // the rating.
                builder.ratingListener.onFeedback(feedback.getText().toString(), bar);
            }
            dialog.dismiss();
        });
    }

    private void prevent() {
        if (builder.preventionKey != null) {
            app.util.Prefs.getInstance(context).putBoolean(builder.preventionKey, true);
        }
    }

    private void openStorePage() {
        // The market scheme is handled by a store app. FLAG_ACTIVITY_NEW_TASK lets the start work
        // when context is not an activity.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + context.getPackageName()));
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(intent);
        } catch (ActivityNotFoundException ignored) {
            // no store app on this device
        }
    }
}
