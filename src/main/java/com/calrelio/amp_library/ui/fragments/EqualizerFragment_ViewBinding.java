/*
 * Binds five views from the equalizer layout into the fragment's fields by id, and unbind sets
 * them back to null. The ButterKnife required-view helpers throw when a view is missing or has the
 * wrong type, so binding fails fast on a layout mismatch.
 */
package com.calrelio.amp_library.ui.fragments;

import android.view.View;
import android.widget.Spinner;

import androidx.appcompat.widget.Toolbar;

import butterknife.internal.Utils;

import butterknife.Unbinder;

import com.calrelio.amp_library.ui.views.SizableSeekBar;

import music.musica.musicplayer.R;

public class EqualizerFragment_ViewBinding implements Unbinder
{
    /**
     * Non-null only between construction and the first unbind.
     */
    public EqualizerFragment target;

    public EqualizerFragment_ViewBinding(EqualizerFragment target, View source)
    {
        this.target = target;

        target.baseBoostSeekbar = Utils.findRequiredViewAsType(source, R.id.bb_strength, "field 'baseBoostSeekbar'",
                SizableSeekBar.class);
        target.eqContainer = Utils.findRequiredView(source, R.id.eqContainer, "field 'eqContainer'");
        target.spinner = Utils.findRequiredViewAsType(source, R.id.eqSpinner, "field 'spinner'",
                Spinner.class);
        target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'",
                Toolbar.class);
        target.virtualizerSeekbar = Utils.findRequiredViewAsType(source, R.id.virtualizer_strength,
                "field 'virtualizerSeekbar'", SizableSeekBar.class);
    }

    @Override
    public void unbind()
    {
        EqualizerFragment target = this.target;
        // An instance can be unbound only once; a second call throws because target has already
        // been cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.baseBoostSeekbar = null;
        target.eqContainer = null;
        target.spinner = null;
        target.toolbar = null;
        target.virtualizerSeekbar = null;
    }
}
