// Replaces androidx.fragment.app.FragmentPagerAdapter under its minified name. Working
// replacement: extends the real adapter; its calls are handed on to the minified methods.
package a.m.d;

import android.view.ViewGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

public abstract class w extends FragmentPagerAdapter {

    public w(FragmentManager fragmentManager) {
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

    /** destroyItem(container, position, object). */
    public void a(ViewGroup container, int position, Object object) {
        super.destroyItem(container, position, object);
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

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        a(container, position, object);
    }
}
