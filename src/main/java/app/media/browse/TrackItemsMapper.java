/*
 * Passes each loaded list with the held tracks list to BrowserTree.addTrackItems, then emits the
 * tracks list instead of the loaded list.
 */
package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

public final class TrackItemsMapper implements Function {

    private final List tracks;

    public TrackItemsMapper(List tracks) {
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        BrowserTree.addTrackItems(tracks, (List) obj);
        return tracks;
    }
}
