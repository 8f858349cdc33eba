package app.ui.adapter;

import a.m.d.q;
import a.m.d.u;
import a.m.d.y;

import android.util.SparseArray;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

public class PagerFragmentAdapter extends u {

    /**
     * Keyed by page position and filled only as the superclass instantiates pages. The count
     * returned below therefore equals the pages created so far.
     */
    public SparseArray<Fragment> fragments = new SparseArray<>();

    public q fragmentManager;

    public PagerFragmentAdapter(q fragmentManager) {
        super(fragmentManager);
        this.fragmentManager = fragmentManager;
    }

    @Override
    public int a() {
        return fragments.size();
    }

    @Override
    public CharSequence a(int position) {
        // The title is the "page_title" string the page fragment carries.
        return fragments.get(position).g.getString("page_title");
    }

    public void attachFragment(y transaction, int position) {
        transaction.a(fragments.get(position));
    }

    @Override
    public Object a(ViewGroup container, int position) {
        Fragment fragment = (Fragment) super.a(container, position);
        fragments.put(position, fragment);
        return fragment;
    }
}
