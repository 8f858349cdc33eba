/*
 * Each page inflates the layout resource whose id newInstance stored under the "layout" argument,
 * then asks a hosting WidgetConfigActivity to refresh its preview once the view exists.
 */
package app.ui.widget;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

/**
 * One page of the widget settings: a preview of one widget layout.
 */
public class LayoutPreviewFragment extends Fragment {

    public static LayoutPreviewFragment newInstance(int layoutId) {
        LayoutPreviewFragment fragment = new LayoutPreviewFragment();
        Bundle args = new Bundle();
        // The key must match the one read in onCreateView.
        args.putInt("layout", layoutId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // requireArguments throws when the fragment was made without newInstance's arguments.
        return inflater.inflate(requireArguments().getInt("layout"), container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Under any other host the page is inflated but no preview refresh is requested.
        if (getActivity() instanceof WidgetConfigActivity) {
            ((WidgetConfigActivity) getActivity()).refreshPreview();
        }
    }
}
