// Replaces Google Mobile Ads' internal NativeAd.Image implementation under its minified name
// c.j.b.d.i.a.c3.
// Plain stand-in: an image of a native ad (none is ever loaded here: ads answer "no fill").
package c.j.b.d.i.a;

public class c3 {
}
