/*
 * Callbacks for reacting to breadcrumb path changes and registering item listeners.
 */
package app.ui.callbacks;

public interface BreadcrumbCallbacks {
    void onPathChanged(String newPath);

    void setItemListener(BreadcrumbItemCallback callback);
}
