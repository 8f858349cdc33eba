/*
 * Maps loaded songs into browse items by calling addArtistTrackItems with the held position and
 * tracks list, and emits the list it returns.
 */
package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

public final class ArtistTrackMapper implements Function {

    private final int position;
    private final List tracks;

    public ArtistTrackMapper(int position, List tracks) {
        this.position = position;
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        return ArtistTracksSubscriber.addArtistTrackItems(position, tracks, (List) obj);
    }
}
