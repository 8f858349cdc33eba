// Replaces the theme library's AestheticActivity (afollestad Aesthetic, not served). Working
// replacement on androidx AppCompatActivity: before the activity is created it lets the subclass
// pick a theme (setupTheme) and applies the stored style, then colours the status bar, and each
// view that a layout colours with ?attr/colorPrimary (toolbars, tab bars), with the primary
// colour.
package com.afollestad.aesthetic;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

public class AestheticActivity extends AppCompatActivity {
    /** Called before the activity is created; a subclass sets its theme here through Aesthetic. */
    public void setupTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupTheme();
        Aesthetic theme = Aesthetic.get(this);
        int style = theme.style();
        if (style != 0) {
            setTheme(style);
        }
        Integer primary = theme.primaryColor();
        if (primary != null) {
            // Installed before AppCompat's own factory, whose views it still makes.
            getLayoutInflater().setFactory2(new PrimaryViews(primary));
        }
        super.onCreate(savedInstanceState);
        if (primary != null) {
            getWindow().setStatusBarColor(primary);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Aesthetic.release(this);
    }

    /** Makes the views as AppCompat does, and gives the primary colour to those of ?attr/colorPrimary. */
    class PrimaryViews implements LayoutInflater.Factory2 {
        final int primary;

        PrimaryViews(int primary) {
            this.primary = primary;
        }

        @Override
        public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
            View view = getDelegate().createView(parent, name, context, attrs);
            if (!("?" + androidx.appcompat.R.attr.colorPrimary).equals(attrs.getAttributeValue("http://schemas.android.com/apk/res/android", "background"))) {
                return view;
            }
            if (view == null) {
                try {
                    view = LayoutInflater.from(context).createView(context, name, name.indexOf('.') < 0 ? "android.widget." : null, attrs);
                } catch (ClassNotFoundException e) {
                    return null;
                }
            }
            view.setBackgroundColor(primary);
            return view;
        }

        @Override
        public View onCreateView(String name, Context context, AttributeSet attrs) {
            return onCreateView(null, name, context, attrs);
        }
    }
}
