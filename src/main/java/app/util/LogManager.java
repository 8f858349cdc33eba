/*
 * Collects log lines from any thread into a queue that one background thread, started when the
 * class loads, drains. For each message that thread opens the log file on demand and passes the
 * text to the LogFile's handler; after every 1001 messages it also sends a size message. No file
 * is opened unless logSink is set. logFile is opened, replaced and cleared only while holding the
 * LogManager class lock. writeLine and writeException skip the queue and write on the caller's
 * thread.
 */
package app.util;

import android.content.Context;
import android.os.Message;

import app.ui.main.AppLogSink;
import app.ui.actions.AppSettings;

import java.io.File;
import java.io.IOException;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public class LogManager {
    /**
     * Capacity is Integer.MAX_VALUE, so add() from the log methods does not block the caller.
     */
    public static BlockingQueue<LogMessage> messageQueue = new LinkedBlockingQueue<LogMessage>();
    public static LogFile logFile;
    /**
     * While this is null and no file is open, nothing is opened and queued messages are taken and
     * dropped.
     */
    public static LogSink logSink;

    public interface LogSink {
    }

    static {
        // Starts the single consumer thread the first time LogManager is used.
        new Thread(new LogWriter()).start();
    }

    public static class LogWriter implements Runnable {
        public int messageCount = 0;

        @Override
        public void run() {
            Thread.currentThread().setPriority(Thread.MIN_PRIORITY);
            while (true) {
                try {
                    // take() blocks until a message is available.
                    LogMessage message = messageQueue.take();
                    if (message != null) {
                        // Held like close(), so the file and its handler cannot be cleared
                        // between the check and the send.
                        synchronized (LogManager.class) {
                            ensureOpen();
                            if (logFile != null) {
                                // Sends the text as a message to the LogFile's handler instead of
                                // writing it on this thread.
                                logFile.handler.obtainMessage(1, message.text).sendToTarget();
                            }
                        }
                    } else {
                        continue;
                    }
                    // Dropped messages are counted too. When the count reaches 1001 it resets to 0
                    // and a message carrying 1024 × 1500 = 1,536,000 is sent.
                    messageCount += 1;
                    if (messageCount > 1000) {
                        messageCount = 0;
                        if (logFile != null) {
                            Message sizeMessage = logFile.handler.obtainMessage(3, Long.valueOf(1024 * 1500));
                            logFile.handler.handler.sendMessage(sizeMessage);
                        }
                    }
                } catch (Throwable ignored) {
                    // nothing to do
                }
            }
        }
    }

    public static class LogMessage {
        public LogMessage(int level, String s) {
            text = s;
        }

        public String text;
    }

    /**
     * Each level method ignores null or empty text and queues the rest without blocking.
     */
    public static void logVerbose(String info) {
        if (info != null && info.length() > 0) {
            messageQueue.add(new LogMessage(-1, info));
        }
    }

    public static void logInfo(String info) {
        if (info != null && info.length() > 0) {
            messageQueue.add(new LogMessage(2, info));
        }
    }

    public static void logDebug(String info) {
        if (info != null && info.length() > 0) {
            messageQueue.add(new LogMessage(0, info));
        }
    }

    public static void logWarning(String info) {
        if (info != null && info.length() > 0) {
            messageQueue.add(new LogMessage(1, info));
        }
    }

    public static void logException(Throwable error) {
        logThrowable(error, true);
    }

    /**
     * A non-null throwable is formatted as a stack trace and queued at info level.
     */
    public static void logThrowable(Throwable error, boolean showInUI) {
        if (error != null) {
            logInfo(StackTraces.format(error));
        }
    }

    /**
     * Queues a trace of the current call site, only when a sink is set.
     */
    public static synchronized void logStackTrace(Exception error) {
        String info = StackTraces.format(new Exception());
        if (logSink != null) {
            logInfo("Possible performance improvement");
            logInfo(info);
        }
    }

    /**
     * Writes the trace synchronously before closing, so it reaches the file before the handler is
     * stopped. Does nothing if no file is open.
     */
    public static void logAndClose(Throwable error) {
        if (logFile != null) {
            writeException(error);
            close();
        }
    }

    /**
     * Writes directly on the caller's thread and needs both an open file and a sink.
     */
    public static synchronized void writeException(Throwable error) {
        ensureOpen();
        if (logFile != null && logSink != null) {
            logFile.write(StackTraces.format(error));
        }
    }

    /**
     * Uses the same direct path but needs only an open file, so lines are still written after
     * logSink is cleared.
     */
    public static synchronized void writeLine(String info) {
        if (info != null && info.length() > 0) {
            ensureOpen();
            if (logFile != null) {
                logFile.write(info);
            }
        }
    }

    /**
     * Every caller in this class already holds the class lock, and openLogFile takes it again
     * re-entrantly.
     */
    public static void ensureOpen() {
        if (logFile == null && logSink != null) {
            openLogFile();
        }
    }

    public static void openLogFile() {
        synchronized (LogManager.class) {
            // An already open file's handler is sent message 2 before logFile is replaced below.
            if (logFile != null) {
                logFile.handler.handler.obtainMessage(2)
                        .sendToTarget();
            }
            if (logSink != null) {
                try {
                    AppContext.initialize();
                    // The stored value is the day of the month (1–31), or -1 if it was never
                    // saved. For example, a stored 14 on the 15th sets deleteDate and stores 15.
                    int day = AppSettings.getInt("ab", -1);
                    int date = new Date().getDate();
                    // start a fresh log file once per day
                    boolean deleteDate = false;
                    if (date != day) {
                        deleteDate = true;
                        AppSettings.putInt("ab", date);
                    }
                    LogFile file = null;
                    try {
                        // An IOException or NullPointerException while building the file leaves
                        // file null instead of propagating.
                        File logFile = getLogFile(AppContext.application);
                        file = new LogFile(AppContext.application, logFile, deleteDate);
                    } catch (IOException | NullPointerException ignored) {
                    }

                    // Replaces any previous logFile, even with null when creation failed.
                    logFile = file;
                } catch (Throwable ignored) {
                }

                // The sink is notified only when a file was created; the cast needs logSink to be
                // an AppLogSink.
                if (logFile != null) {
                    ((AppLogSink) logSink).open();
                }
            }
        }
    }

    /**
     * Closes the writer, then stops the handler in finally so its thread ends even if close
     * throws. Clearing logFile lets a later ensureOpen open a new one.
     */
    public static synchronized void close() {
        if (logFile != null) {
            LogFile file = logFile;
            try {
                file.writer.close();
                file.writer = null;
                file.file = null;
            } catch (IOException error) {
                // nothing to do
            } finally {
                file.handler.stop();
                file.handler = null;
            }
            logFile = null;
        }
    }

    /**
     * Places the named file directly in the app's cache directory, or returns null if that
     * directory is unavailable.
     */
    public synchronized static File getLogFile(Context context, String logName) throws IOException {
        File file = context.getCacheDir();
        if (file != null) {
            return new File(file + File.separator + logName);
        }
        return null;
    }

    public synchronized static File getLogFile(Context context) throws IOException {
        // Every log goes to the same fixed name, Log.txt.
        return getLogFile(context, "Log" + ".txt");
    }

}
