package app.util;

import org.jaudiotagger.audio.AudioFile;
import org.jaudiotagger.audio.AudioFileIO;
import org.jaudiotagger.tag.FieldKey;
import org.jaudiotagger.tag.Tag;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.util.logging.Level;
import java.util.logging.Logger;

/** Tiny tagged audio files for the tests: a short silent WAV whose tags jaudiotagger writes. */
public final class WavFixture {

    /** jaudiotagger reports every file without tags as SEVERE; kept here so the level holds. */
    private static final Logger TAG_LIBRARY_LOG = Logger.getLogger("org.jaudiotagger");

    static {
        TAG_LIBRARY_LOG.setLevel(Level.OFF);
    }

    private WavFixture() {
    }

    /** A 10 s silent mono WAV with the given title, artist, album and track number. */
    public static File wav(File file, String title, String artist, String album, int track) throws Exception {
        // 8000 samples/s × 2 bytes × 1 channel = 16000 bytes/s. 160000 bytes of data therefore
        // play for 10 s.
        int data = 160000;
        ByteBuffer b = ByteBuffer.allocate(44 + data).order(ByteOrder.LITTLE_ENDIAN);
        // RIFF size counts everything after its first 8 bytes: 44 + data − 8 = 36 + data.
        b.put("RIFF".getBytes()).putInt(36 + data).put("WAVE".getBytes());
        // Format chunk: 16 bytes long, PCM (1), 1 channel, 8000 Hz, 16000 bytes/s, 2-byte frames,
        // 16 bits per sample.
        b.put("fmt ".getBytes()).putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(16000)
                .putShort((short) 2).putShort((short) 16);
        b.put("data".getBytes()).putInt(data);
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(b.array());
        }
        AudioFile af = AudioFileIO.read(file);
        // The fresh file has no tag yet, so one is created before the fields are set.
        Tag t = af.getTagOrCreateAndSetDefault();
        t.setField(FieldKey.TITLE, title);
        t.setField(FieldKey.ARTIST, artist);
        t.setField(FieldKey.ALBUM, album);
        t.setField(FieldKey.TRACK, String.valueOf(track));
        af.commit();
        return file;
    }

    /** The file's tags as a fresh reader sees them. */
    public static Tag read(File file) throws Exception {
        return AudioFileIO.read(file).getTag();
    }
}
