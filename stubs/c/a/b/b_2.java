// Replaces Material Dialogs 0.9.x DialogAction under its minified name c.a.b.b_2.
// Working replacement: same constants as com.afollestad.materialdialogs.DialogAction (stubs/).
package c.a.b;

public enum b_2 {
    POSITIVE, NEUTRAL, NEGATIVE
}
