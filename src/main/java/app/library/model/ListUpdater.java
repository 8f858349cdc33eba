package app.library.model;

import f.a.y.h_2;

import java.util.List;

/**
 * Shared stateless function that passes a list through LibraryPlaylist.sortByDateAdded and returns
 * the same list.
 */
public final class ListUpdater implements h_2 {

    public static final ListUpdater INSTANCE = new ListUpdater();

    private ListUpdater() {}

    @Override
    public final Object apply(Object list) throws Exception {
        List ret = (List) list;

        LibraryPlaylist.sortByDateAdded(ret);

        return ret;
    }
}
