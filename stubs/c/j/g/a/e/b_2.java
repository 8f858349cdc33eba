// Replaces the Cast Companion Library's OnMiniControllerChangedListener under its minified name
// c.j.g.a.e.b_2.
// Plain stand-in: the project only passes it (or null) along.
package c.j.g.a.e;

public interface b_2 {
}
