// Replaces androidx.appcompat.app.AppCompatActivity under its minified name. Working
// replacement: extends the real class and hands the minified calls on to it.
package a.b.k;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentManager;

public class m_2 extends AppCompatActivity {

    /** setSupportActionBar(toolbar). */
    public void b(Toolbar toolbar) {
        setSupportActionBar(toolbar);
    }

    /** getSupportFragmentManager(). */
    public FragmentManager r() {
        return getSupportFragmentManager();
    }
}
