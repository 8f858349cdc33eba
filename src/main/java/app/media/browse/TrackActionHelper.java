/*
 * Queues add and remove events for a track on one shared MessageQueue and handles them in process.
 * An add increments the track's play count through MediaFiles and, when JsonSync is enabled, sends
 * the track's JSON tagged with the action code. A remove does only the sync step. A JSONException
 * is logged, and handling of that message ends there.
 */
package app.media.browse;

import android.content.Context;

import app.json.DefaultJsonObject;
import app.json.JsonSync;
import app.library.model.ArtworkTrack;
import app.music.actions.MediaFiles;
import app.util.AppContext;
import app.util.LogManager;
import app.util.LogTags;
import app.util.MessageQueue;

import org.json.JSONException;

public class TrackActionHelper {
    /**
     * Static and shared, so every sender feeds the same queue.
     */
    public static ActionHandler handler = new ActionHandler();

    public static void sendAddTrack(ArtworkTrack song) {
        ActionMessage m = new ActionMessage();
        m.track = song;
        m.action = ActionMessage.ADD_SONG;
        handler.post(m);
    }

    public static void sendRemoveTrack(ArtworkTrack song) {
        ActionMessage m = new ActionMessage();
        m.track = song;
        m.action = ActionMessage.REMOVE_SONG;
        handler.post(m);
    }

    public static class ActionHandler extends MessageQueue {
        @Override
        public void process(Object obj) {
            ActionMessage m = (ActionMessage) obj;
            switch (m.action) {
                case ActionMessage.ADD_SONG: {
                    String name = m.track.title;
                    LogTags.AA();
                    if (m.track != null) {
                        Context context = AppContext.context;
                        try {
                            // The play count is updated before the sync check, so it changes even
                            // when JsonSync is off.
                            MediaFiles.incrementPlayCount(context, m.track);
                            if (JsonSync.isEnabled(context)) {
                                DefaultJsonObject json = m.track.toJsonObject();
                                JsonSync.send(context, json, ActionMessage.ADD_SONG);
                            }
                        } catch (JSONException e) {
                            LogManager.logThrowable(e, true);
                        }
                    }
                    break;
                }
                case ActionMessage.REMOVE_SONG: {
                    String name = m.track.title;
                    LogTags.AA();
                    if (m.track != null) {
                        Context context = AppContext.context;
                        try {
                            if (JsonSync.isEnabled(context)) {
                                DefaultJsonObject json = m.track.toJsonObject();
                                JsonSync.send(context, json, ActionMessage.REMOVE_SONG);
                            }
                        } catch (JSONException e) {
                            LogManager.logThrowable(e, true);
                        }
                    }
                    break;
                }
            }
        }
    }

    public static class ActionMessage {
        /**
         * These codes are also passed to JsonSync.send as the action, so changing them changes
         * what is sent.
         */
        public static final int ADD_SONG = 3;
        public static final int REMOVE_SONG = 4;
        public int action;
        public ArtworkTrack track;
    }
}
