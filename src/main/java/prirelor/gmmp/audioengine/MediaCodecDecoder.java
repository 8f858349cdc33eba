/*
 * Decodes the first audio track of a file into raw byte frames with Android's MediaExtractor and
 * MediaCodec. open creates the extractor and decoder, selects the track and fills sampleRate,
 * channelCount and duration, refining them with probe; it has to succeed before decode, seek or
 * stop can reach a codec. decode then drives queueInputBuffer and readOutputBuffer until it holds
 * a non-empty frame or sees end of stream. The eof and position fields are shared: seek clears eof
 * and sets position, stop sets eof, and destroy releases both native objects so the getters fall
 * back to zero.
 */
package prirelor.gmmp.audioengine;

import android.annotation.TargetApi;
import android.media.MediaCodec;
import android.media.MediaExtractor;
import android.media.MediaFormat;

import app.util.LogManager;
import app.util.LogTags;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@TargetApi(value = 21)
public class MediaCodecDecoder {
    /**
     * Dequeue timeout in microseconds, as MediaCodec expects, so each wait lasts at most one
     * millisecond.
     */
    public static final int TIMEOUT = 1000;
    public int channelCount = 0;
    /**
     * Track duration in microseconds, taken from the track format; getDuration converts it to
     * milliseconds.
     */
    public long duration = 0L;
    public MediaExtractor extractor;
    public boolean eof = false;
    public MediaCodec mediaCodec;
    /**
     * Playback position in milliseconds, set by seek and only ever raised by getCurrentPosition.
     */
    public long position = 0L;
    public int sampleRate = 0;

    /**
     * Each pass offers the codec at most one input sample and takes at most one output buffer. The
     * loop ends on the first non-empty frame or at end of stream. It returns null when eof was
     * already set on entry, or when an exception is thrown.
     */
    private byte[] decode() {
        MediaCodec.BufferInfo outputBufferInfo = new MediaCodec.BufferInfo();
        byte[] decodedFrame = null;

        try {
            while (!eof && (decodedFrame == null || decodedFrame.length == 0)) {
                int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT);
                if (inputBufferIndex >= 0)
                    queueInputBuffer(inputBufferIndex);

                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(outputBufferInfo, TIMEOUT);
                if (outputBufferIndex >= 0)
                    decodedFrame = readOutputBuffer(outputBufferIndex, outputBufferInfo);

                // The end flag is checked after the output read, so a last buffer that carries
                // both data and the flag is still returned.
                if ((outputBufferInfo.flags & MediaCodec.BUFFER_FLAG_END_OF_STREAM) != 0) {
                    LogTags.FOCUS();
                    eof = true;
                }
            }
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            decodedFrame = null;
        }

        return decodedFrame;
    }

    /**
     * Both references are nulled, so the getters return zero afterwards.
     */
    private void destroy() {
        try {
            if (extractor != null)
                extractor.release();

            if (mediaCodec != null)
                mediaCodec.release();

            extractor = null;
            mediaCodec = null;
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
        }
    }

    private int getChannelCount() {
        if (extractor == null)
            return 0;

        return Math.max(0, channelCount);
    }

    private long getCurrentPosition() {
        // Sample time is in microseconds and is divided to milliseconds. The max stops the
        // position from moving back when the extractor reports -1 at the end, e.g. position 5000
        // stays 5000.
        if (extractor != null)
            position = Math.max(position, extractor.getSampleTime() / 1000);

        return position;
    }

    private long getDuration() {
        if (extractor == null)
            return 0;

        return Math.max(0, duration / 1000);
    }

    private int getSampleRate() {
        if (extractor == null)
            return 0;

        return Math.max(0, sampleRate);
    }

    /**
     * Returns 0 on success and 1 on any failure; the track chosen is the first one whose mime type
     * starts with "audio/".
     */
    private int open(String filePath, int header, int endfile, int sizeofFile) {
        extractor = new MediaExtractor();
        try {
            extractor.setDataSource(filePath);
        } catch (IOException e) {
            LogManager.logThrowable(e, true);
            return 1;
        }

        MediaFormat format = null;
        for (int i = 0; i < extractor.getTrackCount(); i++) {
            try {
                format = extractor.getTrackFormat(i);
                if (format.getString(MediaFormat.KEY_MIME).startsWith("audio/")) {
                    extractor.selectTrack(i);
                    duration = format.getLong(MediaFormat.KEY_DURATION);
                    break;
                }

                // Reset after each non-audio track, so a file with no audio track reaches the
                // failure return below.
                format = null;
            }
            catch (IllegalArgumentException | NullPointerException e) {
                // no-op
            }
        }

        if (format == null) {
            LogTags.FOCUS();
            return 1;
        }

        try {
            mediaCodec = MediaCodec.createDecoderByType(format.getString(MediaFormat.KEY_MIME));
            mediaCodec.configure(format, null, null, 0);

            // The format read before start holds only initial values; probe may replace them
            // below.
            MediaFormat configuredFormat = mediaCodec.getOutputFormat();
            LogTags.FOCUS();

            sampleRate = configuredFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
            channelCount = configuredFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            return 1;
        }

        try {
            mediaCodec.start();
            // Probing consumes input samples and output buffers, so when no format change is seen
            // the codec is reset, configured and started again and the extractor rewound to the
            // start.
            MediaFormat outputFormat = probe();
            if (outputFormat != null) {
                sampleRate = outputFormat.getInteger(MediaFormat.KEY_SAMPLE_RATE);
                channelCount = outputFormat.getInteger(MediaFormat.KEY_CHANNEL_COUNT);
            } else {
                mediaCodec.reset();
                mediaCodec.configure(format, null, null, 0);
                mediaCodec.start();
                extractor.seekTo(0L, MediaExtractor.SEEK_TO_PREVIOUS_SYNC);
            }
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            return 1;
        }

        return 0;
    }

    /**
     * Feeds samples until the codec reports a changed output format and returns that format. If a
     * real output buffer arrives first, the loop stops and returns null, which makes open reset
     * the codec and rewind the extractor.
     */
    private MediaFormat probe() {
        MediaFormat probedFormat = null;
        MediaCodec.BufferInfo probeBufferInfo = new MediaCodec.BufferInfo();
        while (probedFormat == null) {
            try {
                int inputBufferIndex = mediaCodec.dequeueInputBuffer(TIMEOUT);
                if (inputBufferIndex < 0)
                    continue;

                queueInputBuffer(inputBufferIndex);

                int outputBufferIndex = mediaCodec.dequeueOutputBuffer(probeBufferInfo, TIMEOUT);
                if (outputBufferIndex >= 0) {
                    break;
                }

                if (outputBufferIndex == MediaCodec.INFO_OUTPUT_FORMAT_CHANGED) {
                    probedFormat = mediaCodec.getOutputFormat();
                }
            } catch (Exception e) {
                LogManager.logThrowable(e, true);
                return null;
            }
        }

        return probedFormat;
    }

    /**
     * A negative sample size means the extractor has no more samples. An empty buffer flagged
     * end-of-stream is then queued, and the codec later passes that flag on to decode. Otherwise
     * the sample goes in with its presentation time in microseconds and the extractor moves to the
     * next one.
     */
    private void queueInputBuffer(int inputBufferIndex) {
        ByteBuffer inputBuffer = mediaCodec.getInputBuffer(inputBufferIndex);
        int sampleSize = extractor.readSampleData(inputBuffer, 0);

        if (sampleSize < 0) {
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, 0, 0L, MediaCodec.BUFFER_FLAG_END_OF_STREAM);
        } else {
            mediaCodec.queueInputBuffer(inputBufferIndex, 0, sampleSize, extractor.getSampleTime(), 0);
            extractor.advance();
        }
    }

    /**
     * Copies exactly the reported number of bytes and gives the buffer back without rendering, so
     * the codec can reuse it.
     */
    private byte[] readOutputBuffer(int index, MediaCodec.BufferInfo outputBufferInfo) {
        ByteBuffer outputBuffer = mediaCodec.getOutputBuffer(index);
        byte[] decodedFrame = new byte[outputBufferInfo.size];

        outputBuffer.get(decodedFrame);
        ((Buffer) outputBuffer).clear();
        mediaCodec.releaseOutputBuffer(index, false);

        return decodedFrame;
    }

    /**
     * The time is converted to microseconds, e.g. 2500 ms becomes 2,500,000. Seeking lands on the
     * closest sync sample, yet position keeps the requested value.
     */
    private boolean seek(long timeMillis) {
        try {
            position = timeMillis;
            if (extractor != null)
                extractor.seekTo(timeMillis * 1000, MediaExtractor.SEEK_TO_CLOSEST_SYNC);
            // Samples queued before the seek are dropped, and decoding goes on past an earlier end.
            if (mediaCodec != null)
                mediaCodec.flush();
            eof = false;

            return true;
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            return false;
        }

    }

    /**
     * Does nothing: decoding runs within decode calls once open has started the codec.
     */
    private boolean start() {
        return true;
    }

    private boolean stop() {
        try {
            // Setting eof first makes later decode calls return without entering their loop.
            eof = true;
            if (mediaCodec != null) {
                mediaCodec.stop();
            }

            return true;
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            return false;
        }
    }
}
