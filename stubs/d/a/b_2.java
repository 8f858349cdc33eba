// Replaces a minified generic interface d.a.b_2<T> (likely dagger.MembersInjector) that
// app.music.actions.MediaFiles implements without any method. Plain stand-in: a marker interface.
package d.a;

public interface b_2<T> {
}
