package app.util;

import java.util.concurrent.TimeUnit;

/**
 * Simple elapsed-time timer based on System.nanoTime().
 */

public class Stopwatch {
    public long startNanos;

    public interface Condition {
        boolean isMet();
    }

    /** Polls the condition until it holds or the poll limit is reached. */
    public static boolean waitUntil(Condition condition)
    {
        // The delay and poll limit are read once per call, so changing them affects only later
        // waits.
        int pollDelay = SafFileHelper.pollDelay;
        int polls = SafFileHelper.maxPolls;

        boolean met = condition.isMet();
        if (met) {
            // no need to poll if the condition already holds
            return true;
        }
        Stopwatch s = new Stopwatch();
        int i = 0;
        // The condition is checked at most maxPolls + 1 times, including the first check before
        // the loop.
        do {
            i++;
            // Reset before each sleep, so every wait lasts pollDelay from now, not from the first
            // poll.
            s.reset();
            AppUtils.waitUntilElapsed(pollDelay, s);
            met = condition.isMet();
        } while (!met && i < polls);

        return met;
    }

    public Stopwatch() {
        super();
        startNanos = System.nanoTime();
    }

    public long elapsedSeconds() {
        final long nanos = System.nanoTime() - startNanos;
        // Integer division rounds down, so 1.9 s gives 1.
        return nanos / 1000000000;
    }

    public String formatElapsed() {
        return elapsedMillis() + "ms";
    }

    /** Resets the timer. */
    public Stopwatch reset() {
        startNanos = System.nanoTime();
        return this;
    }

    /**
     * Moves the start 365 days earlier, so the elapsed values immediately read at least one year.
     */
    public Stopwatch backdateOneYear() {
        return shiftByMillis(-TimeUnit.DAYS.toMillis(365L));
    }

    /**
     * Compares the start time only. hashCode is not overridden to match.
     */
    public boolean equals(Object other) {
        if (other != null && other instanceof Stopwatch) {
            return this.startNanos == ((Stopwatch) other).startNanos;
        } else {
            return false;
        }
    }

    /** Shifts the start time by a number of milliseconds. */
    public Stopwatch shiftByMillis(long millis) {
        // millis is converted to nanoseconds. For example, 1500 ms adds 1,500,000,000 ns.
        startNanos += millis * 1000000L;
        return this;
    }

    public long elapsedMillis() {

        final long denanosed = System.nanoTime() - startNanos;
        return denanosed / 1000000;
    }
}
