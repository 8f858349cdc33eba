/*
 * Pager adapter whose pages come from the fragments SparseArray filled by its owner. The count is
 * the array's size, and each page is looked up by position. instantiateItem writes back whichever
 * fragment the base adapter returns, so lookups stay on the live instance.
 */
package app.ui.adapter;

import androidx.fragment.app.FragmentStatePagerAdapter;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

public class PagerFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * Positions are expected to run from 0 to size minus one with no gaps, because getCount uses
     * the size while pages are fetched by position.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public FragmentManager fragmentManager;

    public PagerFragmentAdapter(FragmentManager fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return fragments.get(position).getArguments().getString("page_title");
    }

    /**
     * The pages are the fragments the owner put into fragments beforehand, one per position.
     */
    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    public void attachFragment(FragmentTransaction transaction, int position) {
        transaction.attach(fragments.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        fragments.put(position, fragment);
        return fragment;
    }
}
