package app.library.model;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Shared stateless function that passes a list through LibraryPlaylist.sortByDateAdded and returns
 * the same list.
 */
public final class ListUpdater implements Function {

    public static final ListUpdater INSTANCE = new ListUpdater();

    private ListUpdater() {}

    @Override
    public final Object apply(Object list) throws Exception {
        List ret = (List) list;

        LibraryPlaylist.sortByDateAdded(ret);

        return ret;
    }
}
