package app.util;

import android.os.Message;

/**
 * Hands each posted item, in order, to {@link #process} on its own background thread.
 */
public abstract class MessageQueue<T> extends BackgroundHandler {

    public MessageQueue() {
        super("MessageQueue");
    }

    /**
     * Items arrive as Object because Message.obj is untyped, so implementations cast back to T.
     */
    public abstract void process(Object item);

    public void post(T item) {
        // what is always 0; the item travels in obj, so a null item reaches process as null.
        obtainMessage(0, item).sendToTarget();
    }

    @Override
    public void handleMessage(Message msg) {
        process(msg.obj);
    }
}
