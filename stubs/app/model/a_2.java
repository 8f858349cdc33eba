// Replaces Retrofit's retrofit2.Call<T> under its minified name app.model.a_2 (the return type of
// ItunesService, a Retrofit-style interface that nothing implements or calls). Plain stand-in:
// only the type; the project calls none of its members.
package app.model;

public interface a_2<T> {
}
