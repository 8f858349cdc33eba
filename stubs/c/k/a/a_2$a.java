// Replaces Permiso's rationale callback (the anonymous IOnRationaleProvided of requestPermissions,
// compiled as Permiso$1) under its minified binary name c.k.a.a_2$a; app.ui.actions.CallbackForwarder
// reads its captured fields. Working replacement: a() goes on with the system request.
package c.k.a;

public class a_2$a implements a_2.c_2 {
    /** The permission helper that made the request. */
    public final a_2 this$0;
    /** The request code to go on with. */
    public final int val$a;

    public a_2$a(a_2 helper, int requestCode) {
        this.this$0 = helper;
        this.val$a = requestCode;
    }

    @Override
    public void a() {
        this$0.a(val$a);
    }
}
