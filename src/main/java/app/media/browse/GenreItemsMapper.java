/*
 * Passes each loaded list with the held tracks list to BrowserTree.addGenreItems, then emits the
 * tracks list instead of the loaded list.
 */
package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

public final class GenreItemsMapper implements Function {

    private final List tracks;

    public GenreItemsMapper(List tracks) {
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        BrowserTree.addGenreItems(tracks, (List) obj);
        return tracks;
    }
}
