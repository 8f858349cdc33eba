/*
 * Retrofit service returning an iTunes album lookup for an album name.
 */
package com.calrelio.amp_library.http.itunes;

import retrofit2.Call;

public interface ItunesService {

    Call<ItunesResult> getItunesAlbumResult(String album);
}
