// Replaces androidx.recyclerview.widget.ListUpdateCallback under its minified name. Working
// replacement: each minified method and its real name hand on to each other, so an implementer
// overrides one name of each pair (either form is used in the project).
package a.x.e;

import androidx.recyclerview.widget.ListUpdateCallback;

public interface w extends ListUpdateCallback {

    /** onInserted(position, count). */
    default void b(int position, int count) {
        onInserted(position, count);
    }

    /** onRemoved(position, count). */
    default void c(int position, int count) {
        onRemoved(position, count);
    }

    /** onMoved(fromPosition, toPosition). */
    default void a(int fromPosition, int toPosition) {
        onMoved(fromPosition, toPosition);
    }

    /** onChanged(position, count, payload). */
    default void a(int position, int count, Object payload) {
        onChanged(position, count, payload);
    }

    @Override
    default void onInserted(int position, int count) {
        b(position, count);
    }

    @Override
    default void onRemoved(int position, int count) {
        c(position, count);
    }

    @Override
    default void onMoved(int fromPosition, int toPosition) {
        a(fromPosition, toPosition);
    }

    @Override
    default void onChanged(int position, int count, Object payload) {
        a(position, count, payload);
    }
}
