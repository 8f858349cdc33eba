package app.ui.callbacks;

import com.calrelio.amp_library.ui.views.BreadcrumbItem;

/**
 * Callback invoked when a single breadcrumb item is clicked.
 */
public interface BreadcrumbItemCallback {
    void onItemClicked(BreadcrumbItem crumbItem);
}
