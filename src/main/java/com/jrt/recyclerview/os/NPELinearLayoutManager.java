package com.jrt.recyclerview.os;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.util.LogManager;

/**
 * LinearLayoutManager that logs and drops the inconsistency exceptions a layout pass can throw when
 * the adapter changes while the list lays out, instead of crashing.
 */
public class NPELinearLayoutManager extends LinearLayoutManager {

    public NPELinearLayoutManager(Context context) {
        super(context);
    }

    public NPELinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        try {
            super.onLayoutChildren(recycler, state);
        } catch (IndexOutOfBoundsException | NullPointerException e) {
            LogManager.logThrowable(e, false);
        }
    }

    @Override
    public boolean supportsPredictiveItemAnimations() {
        // Off, so layout skips the pre-layout pass that predictive animations need.
        return false;
    }
}
