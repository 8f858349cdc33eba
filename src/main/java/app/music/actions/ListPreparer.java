package app.music.actions;

import app.library.model.ArtworkTrack;

import io.reactivex.functions.Function;

import java.util.List;

public final class ListPreparer implements Function<List<ArtworkTrack>, List<ArtworkTrack>> {
    public static final ListPreparer INSTANCE = new ListPreparer();

    private ListPreparer() {
    }

    /**
     * Passes the list to MediaFiles.sortByDisc, then returns that same list instance.
     */
    @Override
    public final List<ArtworkTrack> apply(List<ArtworkTrack> list) throws Exception {
        MediaFiles.sortByDisc(list);
        return list;
    }
}
