package app.music.actions;

import f.a.y.h_2;

import java.util.List;

public final class ListPreparer implements h_2 {
    public static final ListPreparer INSTANCE = new ListPreparer();

    private ListPreparer() {
    }

    /**
     * Passes the list to MediaFiles.sortByDisc, then returns that same list instance.
     */
    @Override
    public final Object apply(Object obj) throws Exception {
        List list = (List) obj;
        MediaFiles.sortByDisc(list);
        return list;
    }
}
