package app.library.model;

import f.a.y.h_2;

import java.util.List;

/**
 * Shared stateless function that passes a list through LibraryPlaylist.dropNeverPlayed and returns
 * the same list.
 */
public final class ListCleaner implements h_2 {

    public static final ListCleaner INSTANCE = new ListCleaner();

    private ListCleaner() {}

    @Override
    public final Object apply(Object list) throws Exception {
        List ret = (List) list;

        LibraryPlaylist.dropNeverPlayed(ret);

        return ret;
    }
}
