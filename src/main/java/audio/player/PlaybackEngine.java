/*
 * Wraps the native AudioEngine and one AudioPlayer behind MediaPlayer-style listeners. The
 * constructor sets up the engine, creates the player, registers forwarding listeners on it and
 * records which decoders the engine found. resolveFormat then uses those flags to turn a file path
 * into a format name or reject it. The static reset releases the backend of the running
 * MusicService.
 */
package audio.player;

import android.media.MediaPlayer;

import app.audio.engine.AudioEngineHolder;
import app.audio.engine.PlaybackServices;

import com.calrelio.amp_library.playback.MusicService;

import prirelor.gmmp.audioengine.AudioEngine;
import prirelor.gmmp.audioengine.AudioPlayer;
import prirelor.gmmp.audioengine.DspManager;
import prirelor.gmmp.audioengine.Tag;

import java.util.Locale;

public class PlaybackEngine {

    /**
     * Filled from the engine at the end of the constructor; they stay false if construction fails
     * before that point.
     */
    public boolean aacSupported = false;
    public boolean mp3Supported = false;
    public boolean audioTrackSupported = false;

    public MediaPlayer.OnCompletionListener completionListener;
    /**
     * Both completion listeners get a null MediaPlayer: playbackCompletion when playback
     * completes, completionListener when a crossfade completes.
     */
    public MediaPlayer.OnCompletionListener playbackCompletion = null;
    public AudioPlayer.OnPlaybackCompleteListener playbackCompleteListener = player -> {
        // The field is read once into a local, so it cannot change between the null check and the
        // call.
        MediaPlayer.OnCompletionListener playbackCompletion = PlaybackEngine.this.playbackCompletion;
        if (playbackCompletion != null) {
            playbackCompletion.onCompletion(null);
        }
    };
    public AudioPlayer.OnCrossfadeCompleteListener crossfadeListener = new AudioPlayer.OnCrossfadeCompleteListener() {
        public void onCrossfadeComplete(AudioPlayer audioPlayer) {
            if (completionListener != null) {
                completionListener.onCompletion(null);
            }
        }
    };

    public MediaPlayer.OnErrorListener mediaErrorListener = null;
    /**
     * Forwards the player's error code as the what argument, with extra 0 and a null MediaPlayer.
     */
    public AudioPlayer.OnErrorListener playerErrorListener = (audioPlayer, errorCode) -> {
        MediaPlayer.OnErrorListener error = mediaErrorListener;
        if (error != null) {
            error.onError(null, errorCode, 0);
        }
    };

    public AudioEngine engine = null;
    public AudioPlayer player = null;

    public PlaybackEngine() {
        // If the native engine classes or library fail to load, the error is rethrown after the
        // catch, so no PlaybackEngine is built.
        try {
            AudioEngine.setup(true);
            engine = AudioEngine.getInstance();
        }
        catch (NoClassDefFoundError | UnsatisfiedLinkError e) {
            // may have failed due to some classes not found
            PlaybackServices.musicSettings.getClass();
            throw e;
        }
        AudioEngine.ensureContext();
        // The player gets all three forwarding listeners and the shared audio session id before
        // the decoder flags are read.
        player = new AudioPlayer();
        player.setOnPlaybackCompleteListener(playbackCompleteListener);
        player.setOnErrorListener(playerErrorListener);
        player.setOnCrossfadeCompleteListener(crossfadeListener);
        player.setAudioSessionId(AudioEngineHolder.audioSessionId);
        mp3Supported = engine.isMP3DecoderFound();
        aacSupported = engine.isAACDecoderFound();
        audioTrackSupported = engine.isAudioTrackFound();
    }

    /**
     * Resets the playback engine of the running music service: its player and DSP are released
     * (the open song is closed), and the next play builds them anew. Without a service there is no
     * engine to reset.
     */
    public static void reset() {
        MusicService service = MusicService.instance;
        if (service != null && service.backend != null) {
            service.backend.release();
        }
    }

    /**
     * Holds a DspManager instance.
     */
    public static class DspHolder {
        public DspManager dsp = new DspManager();
    }

    /**
     * Returns the lowercased text after the last dot, or null when the path has no dot; Locale.US
     * keeps "MP3" matching on any device locale. mp4, m4a and m4b files whose codec reads 1 become
     * "alac", which skips the AAC check. An mp3 without an MP3 decoder throws a RuntimeException,
     * as does any other mp4, m4a or m4b without an AAC decoder. Example: "Song.M4A" with codec 1
     * gives "alac".
     */
    public final String resolveFormat(final String path) {
        String format = null;
        final int extensionPosition = path.lastIndexOf('.');
        if (extensionPosition != -1) {
            format = path.substring(extensionPosition + 1).toLowerCase(Locale.US);
            if ((format.equals("mp4") || format.equals("m4a") || format.equals("m4b")) && CodecUtil.getCodec(path) == 1) {
                format = "alac";
            }
            if (!mp3Supported && format.equals("mp3")) {
                throw new RuntimeException("MP3 Not Supported.");
            }
            if (!aacSupported && (format.equals("mp4") || format.equals("m4a") || format.equals("m4b"))) {
                throw new RuntimeException("AAC Not Supported.");
            }
        }
        return format;
    }

    public static class CodecUtil {
        static {
            System.nanoTime();
        }

        /**
         * Only consulted by resolveFormat for mp4, m4a and m4b paths.
         */
        public static int getCodec(String path) {
            return Tag.getAudioCodec(path);
        }
    }
}
