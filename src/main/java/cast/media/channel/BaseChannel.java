package cast.media.channel;

import java.util.ArrayList;
import java.util.List;

/**
 * A channel on one Cast namespace: it numbers its requests, keeps the trackers of its request
 * kinds, and hands its messages to the sender that the player attaches.
 */
public abstract class BaseChannel {

    /**
     * Sends a channel's messages to the receiver; null destination means every receiver of the
     * session.
     */
    public interface MessageSender {
        void sendMessage(String namespace, String message, long requestId, String destinationId);
    }

    public final String namespace;
    public final Logger logger;
    public final List<RequestTracker> trackers = new ArrayList<>();
    public MessageSender messageSender;
    /**
     * Starts at 0, so the first id is 1. It is only touched inside the synchronized
     * generateRequestId, so two requests never share an id.
     */
    private long lastRequestId;

    public BaseChannel(String namespace, String tag) {
        this.namespace = namespace;
        this.logger = new Logger(tag);
    }

    /**
     * Each request of the channel gets the next id, starting at 1.
     */
    public final synchronized long generateRequestId() {
        return ++lastRequestId;
    }

    /**
     * Throws IllegalStateException while no sender is attached, i.e. there is no session.
     */
    public final void sendMessage(String message, long requestId, String destinationId) {
        // Read once, so a sender detached between the check and the call cannot turn into a null
        // dereference.
        MessageSender sender = messageSender;
        if (sender == null) {
            throw new IllegalStateException("No connection to a receiver");
        }
        logger.debug("Sending text message: %s to: %s", message, destinationId);
        sender.sendMessage(namespace, message, requestId, destinationId);
    }
}
