// Replaces androidx.recyclerview.widget.AsyncListDiffer.ListListener under its minified name.
// Working replacement: the real callback is handed on to the minified a().
package a.x.e;

import androidx.recyclerview.widget.AsyncListDiffer;

import java.util.List;

public interface c_2<T> extends AsyncListDiffer.ListListener<T> {

    /** onCurrentListChanged(previousList, currentList). */
    void a(List<T> previousList, List<T> currentList);

    @Override
    default void onCurrentListChanged(List<T> previousList, List<T> currentList) {
        a(previousList, currentList);
    }
}
