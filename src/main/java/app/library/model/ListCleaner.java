package app.library.model;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Shared stateless function that passes a list through LibraryPlaylist.dropNeverPlayed and returns
 * the same list.
 */
public final class ListCleaner implements Function {

    public static final ListCleaner INSTANCE = new ListCleaner();

    private ListCleaner() {}

    @Override
    public final Object apply(Object list) throws Exception {
        List ret = (List) list;

        LibraryPlaylist.dropNeverPlayed(ret);

        return ret;
    }
}
