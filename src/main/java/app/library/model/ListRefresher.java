package app.library.model;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Shared stateless function that passes a list through LibraryPlaylist.sortByPlayCount and returns
 * the same list.
 */
public final class ListRefresher implements Function {

    public static final ListRefresher INSTANCE = new ListRefresher();

    private ListRefresher() {}

    @Override
    public final Object apply(Object list) throws Exception {
        List ret = (List) list;

        LibraryPlaylist.sortByPlayCount(ret);

        return ret;
    }
}
