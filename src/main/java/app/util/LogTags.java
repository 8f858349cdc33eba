/*
 * Static helpers that add a fixed tag prefix and queue the message through LogManager. Most use
 * logInfo, while FOCUS, GDPR, MBR, SF and DOC use logDebug. The no-argument overloads have empty
 * bodies.
 */
package app.util;

public class LogTags {
    /**
     * The prefix is added before LogManager's emptiness check, so an empty or null message is
     * still logged, as "AA: " or "AA: null".
     */
    public static void AA(String message) {
        LogManager.logInfo("AA: " + message);
    }

    public static void CHROMECAST(String message) {
        LogManager.logInfo("CHROMECAST: " + message);
    }

    public static void LPF(String message) {
        LogManager.logInfo("LPF: " + message);
    }
    public static void PLAYLIST_DB(String message) {
        LogManager.logInfo("PLAYLIST_DB: " + message);
    }
    public static void PLAYLIST_PLAYER(String message) {
        LogManager.logInfo("PLAYLIST_PLAYER: " + message);
    }
    public static void QUEUE(String message) {
        LogManager.logInfo("QUEUE: " + message);
    }
    public static void SEARCH(String message) {
        LogManager.logInfo("SEARCH: " + message);
    }
    /**
     * The logged tag uses a space, "G COMPLETED:", not the method's underscore.
     */
    public static void G_COMPLETED(String message) {
        LogManager.logInfo("G COMPLETED: " + message);
    }

    public static void MS(String message) {
        LogManager.logInfo("MS: " + message);
    }

    public static void IAP(String message) {
        LogManager.logInfo("IAP: " + message);
    }

    public static void NOTIF(String message) {
        LogManager.logInfo("NOTIF: " + message);
    }

    /**
     * These helpers call logDebug instead of logInfo; the text is built and queued the same way.
     */
    public static void FOCUS(String message) {
        LogManager.logDebug("FOCUS: " + message);
    }

    public static void GDPR(String message) {
        LogManager.logDebug("GDPR: " + message);
    }

    public static void MBR(String message) {
        LogManager.logDebug("MBR: " + message);
    }

    public static void SF(String message) {
        LogManager.logDebug("SF: " + message);
    }

    public static void DOC(String message) {
        LogManager.logDebug("DOC: " + message);
    }

    /**
     * These overloads share names with the message versions but have no effect when called.
     */
    public static void AA() {
    }

    public static void CHROMECAST() {
    }

    public static void DOC() {
    }

    public static void FOCUS() {
    }

    public static void G_COMPLETED() {
    }

    public static void GDPR() {
    }

    public static void IAP() {
    }

    public static void LPF() {
    }

    public static void MBR() {
    }

    public static void MS() {
    }

    public static void NOTIF() {
    }

    public static void PLAYLIST_DB() {
    }
}
