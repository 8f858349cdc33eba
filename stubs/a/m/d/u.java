// Replaces androidx.fragment.app.FragmentStatePagerAdapter under its minified name. Working
// replacement: extends the real adapter; its calls are handed on to the minified methods.
package a.m.d;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

public abstract class u extends FragmentStatePagerAdapter {

    public u(FragmentManager fragmentManager) {
        super(fragmentManager);
    }

    /** getCount(). */
    public abstract int a();

    /** getPageTitle(position). */
    public CharSequence a(int position) {
        return super.getPageTitle(position);
    }

    /** instantiateItem(container, position). */
    public Object a(ViewGroup container, int position) {
        return super.instantiateItem(container, position);
    }

    @Override
    public int getCount() {
        return a();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return a(position);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        return a(container, position);
    }
}
