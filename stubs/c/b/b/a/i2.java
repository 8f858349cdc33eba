// Replaces Amazon Publisher Services' bid slot under its minified name c.b.b.a.i2.
// Plain stand-in: a's the slot id.
package c.b.b.a;

public class i2 {
    public String a;
}
