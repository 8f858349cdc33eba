/*
 * Forwards listener notifications: a state whose a() returns true triggers onDone on the held
 * TaskCallback, and item notifications are passed on through fields of the item cast to a_2$a.
 */
package app.ui.actions;

import c.k.a.a_2;
import c.k.a.a_2$a;

public final class CallbackForwarder
        implements a_2.b_2 {
    @Override
    public void a(a_2.f_2 state) {
        if (state.a()) {
            callback.onDone();
        }
    }

    @Override
    public void a(a_2.c_2 item, String... data) {
        a_2$a itemEvent = (a_2$a) item;
        itemEvent.this$0.a(itemEvent.val$a);
    }

    public final TaskCallback callback;

    public CallbackForwarder(TaskCallback callback) {
        this.callback = callback;
    }
}
