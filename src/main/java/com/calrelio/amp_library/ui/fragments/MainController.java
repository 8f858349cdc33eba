/*
 * Hosts the main screen as a navigation fragment whose stack starts at LibraryController, with a
 * MiniPlayerFragment placed into the mini player container below it. createView inflates the
 * layout, binds views with ButterKnife and keeps the Unbinder, which onDestroyView releases and
 * clears.
 */
package com.calrelio.amp_library.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.navigation.support.NavigationFragment;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.calrelio.amp_library.ui.views.multisheet.CustomMultiSheetView;

import music.musica.musicplayer.R;

import test.com.androidnavigation.fragment.FragmentInfo;

/**
 * The main screen's content: the navigation stack (rooted at the library) with the mini player
 * docked below it.
 */
public class MainController extends NavigationFragment {

    public CustomMultiSheetView multiSheetView;
    public Unbinder unbinder;

    public static MainController newInstance() {
        MainController fragment = new MainController();
        // An empty arguments bundle means getArguments is non-null for any code that reads it.
        fragment.setArguments(new Bundle());
        return fragment;
    }

    @Override
    public FragmentInfo getFragmentInfo() {
        return new FragmentInfo(LibraryController.class, null, "LibraryController");
    }

    @Override
    public View createView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_main, container, false);
        unbinder = ButterKnife.bind(this, view);
        // Adds the mini player only on first creation. After a restore, the child fragment manager
        // brings the existing one back, so adding it again would stack a second player.
        if (savedInstanceState == null) {
            getChildFragmentManager().beginTransaction()
                    .add(R.id.miniPlayerContainer, new MiniPlayerFragment())
                    .commit();
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The null check and reset mean a second onDestroyView never unbinds twice, which
        // ButterKnife would reject.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }
}
