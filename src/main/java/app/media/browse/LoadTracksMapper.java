package app.media.browse;

import io.reactivex.functions.Function;

import java.util.List;

/**
 * Adds the emitted entries to tracks through addArtistItems and returns that same list.
 */
public final class LoadTracksMapper implements Function {

    private final List tracks;

    public LoadTracksMapper(List tracks) {
        this.tracks = tracks;
    }

    @Override
    public final Object apply(Object obj) throws Exception {
        List items = tracks;
        BrowserTree.addArtistItems(items, (List) obj);
        return items;
    }
}
