package com.calrelio.amp_library.ui.views;

import android.content.Context;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * One folder of the path shown as breadcrumbs.
 */
public class BreadcrumbItem extends AppCompatTextView {
    /**
     * Only made from code. There is no constructor taking attributes, which layout inflation
     * needs.
     */
    public BreadcrumbItem(Context context) {
        super(context);
    }
}
