// Replaces the theme library's AestheticActivity under its minified name c.a.a.n (afollestad
// Aesthetic, not served). Working replacement on androidx AppCompatActivity: before the activity
// is created it lets the subclass pick a theme (setupTheme) and applies the stored style, then
// colours the status bar with the primary colour.
package c.a.a;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

public class n extends AppCompatActivity {
    /** Called before the activity is created; a subclass sets its theme here through g_2. */
    public void setupTheme() {
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        setupTheme();
        g_2 theme = g_2.b(this);
        int style = theme.style();
        if (style != 0) {
            setTheme(style);
        }
        super.onCreate(savedInstanceState);
        Integer primary = theme.primaryColor();
        if (primary != null) {
            getWindow().setStatusBarColor(primary);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        g_2.release(this);
    }
}
