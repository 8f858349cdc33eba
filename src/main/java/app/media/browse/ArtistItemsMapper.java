/*
 * Passes each loaded list with the held tracks list to BrowserTree.addArtistItems, then emits the
 * tracks list instead of the loaded list.
 */
package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

public final class ArtistItemsMapper implements Function {

    private final List tracks;

    public ArtistItemsMapper(List tracks) {
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        BrowserTree.addArtistItems(tracks, (List) obj);
        return tracks;
    }
}
