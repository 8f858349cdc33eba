// Replaces Material Dialogs commons 0.9.x ColorChooserDialog (+ Builder, ColorCallback).
// Working replacement on androidx DialogFragment (the served commons AAR needs the old support
// library): a grid of the Material palette's primary colours, plus a hex field when custom
// colours are allowed; Done reports the colour to the activity's callback.
package com.afollestad.materialdialogs.color;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.GridLayout;
import android.widget.LinearLayout;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.afollestad.materialdialogs.MaterialDialog;

/**
 * Builder.build stores the title and the custom-colour flag as fragment arguments, which
 * onCreateDialog reads to lay out circular swatches four per row, with the hex field below them
 * when the flag is set. Tapping a swatch records its colour and dims it to half alpha; with no
 * tap, the first palette colour stands. OK uses any non-empty hex text instead, keeping the dialog
 * open with an error if the text does not parse. Dismissal then reaches the activity callback too,
 * so a successful pick reports both events.
 */
public class ColorChooserDialog extends DialogFragment {
    private static final int[] PRIMARY_COLORS = {
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF673AB7, 0xFF3F51B5, 0xFF2196F3, 0xFF03A9F4,
            0xFF00BCD4, 0xFF009688, 0xFF4CAF50, 0xFF8BC34A, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFFC107,
            0xFFFF9800, 0xFFFF5722, 0xFF795548, 0xFF9E9E9E, 0xFF607D8B, 0xFF000000, 0xFFFFFFFF
    };

    private int selectedColor = PRIMARY_COLORS[0];
    private View selectedSwatch;

    public ColorChooserDialog() {
    }

    public ColorChooserDialog show(FragmentManager fragmentManager) {
        show(fragmentManager, "[MD_COLOR_CHOOSER]");
        return this;
    }

    private ColorCallback callback() {
        return getActivity() instanceof ColorCallback ? (ColorCallback) getActivity() : null;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Context context = requireContext();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        float density = context.getResources().getDisplayMetrics().density;
        int size = Math.round(48 * density);
        int margin = Math.round(4 * density);

        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        GridLayout grid = new GridLayout(context);
        grid.setColumnCount(4);
        for (int color : PRIMARY_COLORS) {
            View swatch = new View(context);
            GradientDrawable circle = new GradientDrawable();
            circle.setShape(GradientDrawable.OVAL);
            circle.setColor(color);
            circle.setStroke(Math.round(density), Color.GRAY);
            swatch.setBackground(circle);
            swatch.setOnClickListener(view -> select(view, color));
            GridLayout.LayoutParams params = new GridLayout.LayoutParams();
            params.width = size;
            params.height = size;
            params.setMargins(margin, margin, margin, margin);
            grid.addView(swatch, params);
        }
        content.addView(grid);
        EditText hex = null;
        if (args.getBoolean("allow_user_custom", true)) {
            hex = new EditText(context);
            hex.setHint("#RRGGBB");
            hex.setSingleLine(true);
            content.addView(hex);
        }
        EditText hexInput = hex;

        MaterialDialog.Builder builder = new MaterialDialog.Builder(context);
        builder.title(args.getInt("title"));
        builder.customView(content, true);
        builder.positiveText(android.R.string.ok);
        builder.negativeText(android.R.string.cancel);
        MaterialDialog dialog = new MaterialDialog(builder);
        dialog.getActionButton(com.afollestad.materialdialogs.DialogAction.POSITIVE).setOnClickListener(view -> {
            int color = selectedColor;
            if (hexInput != null && hexInput.getText().length() > 0) {
                try {
                    color = Color.parseColor(hexInput.getText().toString().trim());
                } catch (IllegalArgumentException e) {
                    hexInput.setError(e.getMessage());
                    return;
                }
            }
            ColorCallback target = callback();
            if (target != null) {
                target.onColorSelection(this, color);
            }
            dismiss();
        });
        return dialog;
    }

    private void select(View swatch, int color) {
        if (selectedSwatch != null) {
            selectedSwatch.setAlpha(1f);
        }
        selectedSwatch = swatch;
        selectedColor = color;
        swatch.setAlpha(0.5f);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        ColorCallback target = callback();
        if (target != null) {
            target.onColorChooserDismissed(this);
        }
    }

    public static class Builder {
        private final int title;
        private boolean allowUserCustom = true;

        public Builder(Context context, int titleRes) {
            this.title = titleRes;
        }

        public Builder allowUserColorInput(boolean allow) {
            allowUserCustom = allow;
            return this;
        }

        public ColorChooserDialog build() {
            ColorChooserDialog dialog = new ColorChooserDialog();
            Bundle args = new Bundle();
            args.putInt("title", title);
            args.putBoolean("allow_user_custom", allowUserCustom);
            dialog.setArguments(args);
            return dialog;
        }
    }

    public interface ColorCallback {
        void onColorSelection(ColorChooserDialog dialog, int selectedColor);

        void onColorChooserDismissed(ColorChooserDialog dialog);
    }
}
