package app.util;

import android.content.Context;
import android.os.Message;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;

/**
 * The open log file: lines sent to its handler (what 1) are appended on the handler's thread;
 * what 2 flushes, and what 3 starts the file over once it is larger than the given byte count.
 */
public class LogFile {
    public BackgroundHandler handler;
    public Writer writer;
    public File file;

    public LogFile(Context context, File file, boolean truncate) throws IOException {
        this.file = file;
        // The append flag is the inverse of truncate: false keeps the existing contents, true
        // empties the file on open.
        this.writer = new FileWriter(file, !truncate);
        this.handler = new BackgroundHandler("LogFile") {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 1:
                        write((String) msg.obj);
                        break;
                    case 2:
                        flush();
                        break;
                    case 3:
                        // The cast unboxes, so a message with what 3 and a null obj throws on the
                        // handler thread.
                        startOverIfLarger((Long) msg.obj);
                        break;
                }
            }
        };
    }

    public synchronized void write(String text) {
        try {
            writer.write(text);
            writer.write('\n');
            // Every line is flushed, so written lines reach the file without waiting for a what-2
            // message.
            writer.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized void flush() {
        try {
            writer.flush();
        } catch (IOException ignored) {
        }
    }

    public synchronized void startOverIfLarger(long maxBytes) {
        // File.length() is 0 for a missing file, so nothing is reset then. A maxBytes of 0 resets
        // any non-empty file.
        if (file.length() > maxBytes) {
            try {
                // If close or the reopen throws, the exception is dropped and writer may be left
                // closed.
                writer.close();
                writer = new FileWriter(file, false);
            } catch (IOException ignored) {
            }
        }
    }
}
