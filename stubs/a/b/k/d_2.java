// Replaces androidx.appcompat.app.ActionBarDrawerToggle under its minified name. Working
// replacement: extends the real class; onDrawerSlide goes through the minified a() so a
// subclass can override it.
package a.b.k;

import android.app.Activity;
import android.view.View;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;

public class d_2 extends ActionBarDrawerToggle {

    public d_2(Activity activity, DrawerLayout drawerLayout, Toolbar toolbar, int openDrawerContentDescRes, int closeDrawerContentDescRes) {
        super(activity, drawerLayout, toolbar, openDrawerContentDescRes, closeDrawerContentDescRes);
    }

    /** onDrawerSlide(drawerView, slideOffset). */
    public void a(View drawerView, float slideOffset) {
        super.onDrawerSlide(drawerView, slideOffset);
    }

    @Override
    public void onDrawerSlide(View drawerView, float slideOffset) {
        a(drawerView, slideOffset);
    }
}
