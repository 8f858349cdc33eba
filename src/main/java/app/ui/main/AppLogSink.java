package app.ui.main;

import java.util.Date;

import app.util.LogManager;

/**
 * The app's log sink: once set on LogManager, lines go to the log file; each opening of the file
 * is marked with the time.
 */
public class AppLogSink implements LogManager.LogSink {
    public void open() {
        // The line carries the local date and time in Date.toString() form.
        LogManager.writeLine("--- log opened " + new Date());
    }
}
