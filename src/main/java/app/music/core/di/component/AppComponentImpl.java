/*
 * Provider lambdas hand out the objects. plus wraps a fragment's module in a child component that
 * is linked back to this one.
 */
package app.music.core.di.component;

import app.music.core.di.module.FragmentModule;
import app.music.core.ui.presenter.ShortcutPresenter;
import app.ui.state.SegmentTable;

/**
 * Hand-written object graph: one ShortcutPresenter for the application, a new SegmentTable on
 * each request.
 */
public class AppComponentImpl implements AppComponent {

    public interface Provider<T> {
        T get();
    }

    public final ShortcutPresenter shortcutPresenter = new ShortcutPresenter();
    /**
     * Returns the same field on every call, so all callers share one presenter.
     */
    public final Provider<ShortcutPresenter> shortcutPresenterProvider = () -> shortcutPresenter;
    /**
     * Constructor reference, so each get() builds a fresh SegmentTable.
     */
    public final Provider<SegmentTable> segmentTableProvider = SegmentTable::new;

    @Override
    public FragmentComponentImpl plus(FragmentModule module) {
        // Builds a new child on every call; nothing is cached per fragment.
        return new FragmentComponentImpl(this, module);
    }

    public static class FragmentComponentImpl {
        /** The application component this one belongs to. */
        public final AppComponentImpl appComponent;
        public final FragmentModule module;

        public FragmentComponentImpl(AppComponentImpl parent, FragmentModule module) {
            this.appComponent = parent;
            this.module = module;
        }
    }
}
