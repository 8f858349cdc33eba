/*
 * Maps loaded genre songs into playable items by calling addGenreTrackItems with the held position
 * and tracks list, and emits the list that method returns.
 */
package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

public final class GenreTrackMapper implements Function {

    private final int position;
    private final List tracks;

    public GenreTrackMapper(int pos, List tracks) {
        this.position = pos;
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object stream) throws Exception {
        return GenreTracksSubscriber.addGenreTrackItems(position, tracks, (List) stream);
    }
}
