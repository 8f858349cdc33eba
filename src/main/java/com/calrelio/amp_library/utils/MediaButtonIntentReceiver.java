/*
 * Turns a broadcast into a command string and starts the playback service with that string as the
 * intent action. Media button key events map to toggle, play, pause, next or previous. Actions
 * that start with the music-service prefix pass on unchanged. Any other action, or a key with no
 * mapping, starts nothing. The service class comes from PlaybackServices.getServiceClass().
 */
package com.calrelio.amp_library.utils;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.view.KeyEvent;

import app.audio.engine.PlaybackServices;
import app.util.LogManager;

import com.calrelio.amp_library.playback.MusicService;

/**
 * Passes media button presses and the widgets' "musicservicecommand" intents on to the music
 * service.
 */
public class MediaButtonIntentReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action == null) {
            return;
        }
        String command = null;
        if (Intent.ACTION_MEDIA_BUTTON.equals(action)) {
            KeyEvent event = intent.getParcelableExtra(Intent.EXTRA_KEY_EVENT);
            // one command per press, on the key going down
            if (event == null || event.getAction() != KeyEvent.ACTION_DOWN || event.getRepeatCount() > 0) {
                return;
            }
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_HEADSETHOOK:
                case KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE:
                    command = MusicService.CMD_TOGGLEPAUSE2;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PLAY:
                    command = MusicService.CMD_PLAY;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PAUSE:
                // Stop maps to pause, so the service is never told to stop from a key.
                case KeyEvent.KEYCODE_MEDIA_STOP:
                    command = MusicService.CMD_PAUSE;
                    break;
                case KeyEvent.KEYCODE_MEDIA_NEXT:
                    command = MusicService.CMD_NEXT2;
                    break;
                case KeyEvent.KEYCODE_MEDIA_PREVIOUS:
                    command = MusicService.CMD_PREVIOUS2;
                    break;
            }
            // Consumes the key in an ordered broadcast so lower-priority receivers don't also act
            // on it; this happens even for keys that produced no command.
            if (isOrderedBroadcast()) {
                abortBroadcast();
            }
        } else if (action.startsWith("com.valrezo.audio.musicservicecommand.")) {
            // The whole action string is the command.
            command = action;
        }
        if (command != null) {
            Intent serviceIntent = new Intent(command);
            serviceIntent.setComponent(new ComponentName(context, PlaybackServices.getServiceClass()));
            try {
                // Android 8 and later throw IllegalStateException when a service is started while
                // the app is in the background; it is logged instead of crashing.
                context.startService(serviceIntent);
            } catch (IllegalStateException e) {
                LogManager.logThrowable(e, false);
            }
        }
    }
}
