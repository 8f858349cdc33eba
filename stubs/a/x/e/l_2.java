// Replaces androidx.recyclerview.widget.DiffUtil (and its Callback, DiffResult, ItemCallback as
// l_2.b_2, l_2.c_2, l_2.d_2) under minified names. Working replacement: hands on to DiffUtil.
package a.x.e;

import androidx.recyclerview.widget.DiffUtil;

import java.util.Objects;

public final class l_2 {

    private l_2() {
    }

    /** calculateDiff(callback, detectMoves). */
    public static c_2 a(b_2 callback, boolean detectMoves) {
        return new c_2(DiffUtil.calculateDiff(callback, detectMoves));
    }

    /** DiffUtil.Callback; Diffutil's calls are handed on to the minified methods. */
    public abstract static class b_2 extends DiffUtil.Callback {

        /** getNewListSize(). */
        public abstract int a();

        /** getOldListSize(). */
        public abstract int b();

        /** areContentsTheSame(oldItemPosition, newItemPosition). */
        public abstract boolean a(int oldItemPosition, int newItemPosition);

        /** areItemsTheSame(oldItemPosition, newItemPosition). */
        public abstract boolean b(int oldItemPosition, int newItemPosition);

        /** getChangePayload(oldItemPosition, newItemPosition). */
        public Object c(int oldItemPosition, int newItemPosition) {
            return null;
        }

        @Override
        public int getOldListSize() {
            return b();
        }

        @Override
        public int getNewListSize() {
            return a();
        }

        @Override
        public boolean areItemsTheSame(int oldItemPosition, int newItemPosition) {
            return b(oldItemPosition, newItemPosition);
        }

        @Override
        public boolean areContentsTheSame(int oldItemPosition, int newItemPosition) {
            return a(oldItemPosition, newItemPosition);
        }

        @Override
        public Object getChangePayload(int oldItemPosition, int newItemPosition) {
            return c(oldItemPosition, newItemPosition);
        }
    }

    /** DiffUtil.DiffResult. */
    public static final class c_2 {

        public final DiffUtil.DiffResult result;

        public c_2(DiffUtil.DiffResult result) {
            this.result = result;
        }

        /** dispatchUpdatesTo(callback). */
        public void a(w callback) {
            result.dispatchUpdatesTo(callback);
        }
    }

    /**
     * DiffUtil.ItemCallback. The project only creates one with no methods of its own and never
     * asks it, so items are compared with equals(), as the project's DiffCallback does.
     */
    public static class d_2<T> extends DiffUtil.ItemCallback<T> {

        @Override
        public boolean areItemsTheSame(T oldItem, T newItem) {
            return Objects.equals(oldItem, newItem);
        }

        @Override
        public boolean areContentsTheSame(T oldItem, T newItem) {
            return Objects.equals(oldItem, newItem);
        }
    }
}
