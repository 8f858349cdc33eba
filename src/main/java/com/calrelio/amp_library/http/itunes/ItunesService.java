package com.calrelio.amp_library.http.itunes;

import app.model.a_2;

public interface ItunesService {

    /**
     * Looks up album results by album name.
     */
    a_2<ItunesResult> getItunesAlbumResult(String album);
}
