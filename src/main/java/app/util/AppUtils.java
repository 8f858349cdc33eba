/*
 * Gathers static Android helpers used across the app: sharing audio through chooser intents,
 * opening links and store pages, showing one reused toast, closing dialogs and registering
 * receivers, working out the process name, and checking connectivity. The connectivity checks
 * share two Stopwatch timers and cached booleans, so repeated calls within about five seconds
 * return the last answer instead of querying ConnectivityManager again. hasInternetAccess builds
 * on isNetworkAvailable, which falls back to isNetworkConnected, and openConnection refuses to
 * open a URL when that cached availability is false. UI work is routed through JobRunner, and many
 * methods catch failures and log them through LogManager or drop them instead of throwing.
 */
package app.util;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.os.NetworkOnMainThreadException;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import app.audio.engine.PlaybackServices;
import app.consent.Analytics;

import com.valrezo.tools.JRTProvider;
import music.musica.musicplayer.BuildConfig;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class AppUtils {

    /**
     * The one Toast instance that showToast creates lazily and reuses, so each new message
     * replaces the text of the previous one rather than stacking toasts.
     */
    public static Toast toast;
    /**
     * Null until isMainProcess first runs; afterwards it holds that answer for the life of the
     * process.
     */
    public static Boolean isMainProcessCache;
    /**
     * Filled in by getProcessName under processLock and returned as-is on later calls once it is
     * non-null.
     */
    public static String processName;
    /**
     * Null until isHuaweiDevice first runs, then holds its cached answer.
     */
    public static Boolean isHuaweiCache;

    /**
     * Sets the reuse window of isNetworkAvailable, and also serves as the lock object inside
     * hasInternetAccess.
     */
    @SuppressWarnings("ResultOfMethodCallIgnored")
    public final static Stopwatch connectivityTimer = new Stopwatch();
    /**
     * Sets the reuse window of hasInternetAccess, separately from connectivityTimer.
     */
    public final static Stopwatch connectionCheckTimer = new Stopwatch();

    static {
        // Starting both timers backdated means the first connectivity checks, which only refresh
        // after more than five elapsed seconds, run a real check instead of returning the initial
        // true caches.
        connectivityTimer.backdateOneYear();
        connectionCheckTimer.backdateOneYear();
    }

    /**
     * Last result of isNetworkAvailable; starts true so callers assume a connection until a check
     * says otherwise.
     */
    public static boolean hasConnectionCache = true;
    /**
     * Last result of hasInternetAccess; starts true, like hasConnectionCache.
     */
    public static boolean hasInternetCache = true;

    /**
     * Shares one or more songs through a system chooser. A null list counts as empty, and nothing
     * happens when both lists are empty or the activity is null.
     */
    public static void shareMusic(Activity activity, ArrayList<Uri> files, ArrayList<String> songPaths, String text) {
        if (activity == null) {
            return;
        }
        if (files == null) {
            files = new ArrayList<>();
        }
        if (songPaths == null) {
            songPaths = new ArrayList<>();
        }
        if ((files.size() < 1) && (songPaths.size() < 1)) {
            return;
        }
        try {
            // Exactly one entry in either list takes the single-item path, which shares only the
            // first of each. For example, one Uri with three paths sends that Uri and the first
            // path to shareAudio, and the other two paths are dropped.
            if (songPaths.size() == 1 || files.size() == 1) {
                Uri f = null;
                if (files.size() > 0) {
                    f = files.get(0);
                }
                String songPath = null;
                if (songPaths.size() > 0) {
                    songPath = songPaths.get(0);
                }
                AppUtils.shareAudio(activity, f, songPath, text);
            } else {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_SEND_MULTIPLE);
                intent.setType("audio/*");
                // Content Uris are rebuilt from the paths when DisplayUtil.prefersContentUri is
                // false or no Uris were given; this clears and refills the caller's own files
                // list. A path whose conversion throws is logged and left out, so the shared list
                // can be shorter than songPaths.
                if (!DisplayUtil.prefersContentUri() || files.size() <= 0) {
                    files.clear();
                    for (int i = 0; i < songPaths.size(); i++) {
                        try {
                            File file = new File(songPaths.get(i));
                            files.add(JRTProvider.getUriForFile(activity, "music.musica.musicplayer.provider", file));
                        } catch (Exception e) {
                            LogManager.logThrowable(e, true);
                        }
                    }
                }

                if (text != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, text);
                }
                intent.putParcelableArrayListExtra(Intent.EXTRA_STREAM, files);
                activity.startActivity(
                        Intent.createChooser(intent, ""));
                // Logged only after startActivity returns, so a failed launch records no share
                // event.
                Analytics.logEvent("share");
            }
        } catch (Throwable t) {
            LogManager.logThrowable(t, true);
        }
    }

    /**
     * Opens the URL in whatever handles ACTION_VIEW; NEW_TASK lets a non-activity context start
     * it. Any failure, including no handler or a null url, is dropped silently.
     */
    public static void openUrl(Context context, String url) {
        if (context != null) {
            try {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                browserIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(browserIntent);
            } catch (Throwable ignored) {
            }
        }
    }

    /**
     * Returns false after logging when the store page cannot be launched, for example when nothing
     * handles the intent or the context is null; true means startActivity returned without
     * throwing.
     */
    public static boolean openPlayStore(Context context, String name) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("http://market.android.com/details?id=" + name));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            LogManager.logThrowable(e, true);
            return false;
        }
        return true;
    }

    /**
     * Resolves this process's name once and caches it, serialized on processLock. On Pie and later
     * Application.getProcessName is tried first; when it yields nothing, the running app processes
     * are searched for this pid, and a name still null or containing a colon is then checked
     * against /proc/<pid>/cmdline.
     */
    public static String getProcessName() {
        synchronized (AppUtils.processLock) {
            if (processName == null) {
                if (!DisplayUtil.isAtLeastPie()) {
                    AppUtils.isMainThread();
                }

                if (DisplayUtil.isAtLeastPie()) {
                    try {
                        processName = Application.getProcessName();
                        if (processName != null && processName.length() > 0) {
                            // Returns with the name already stored in the static field, skipping
                            // the other lookups.
                            return processName;
                        }
                    } catch (Throwable t) {
                        processName = null;
                    }
                }

                // Look up this process among the running app processes
                if (processName == null || processName.length() == 0) {
                    int pid = android.os.Process.myPid();
                    // Creates the shared ActivityManager on first use so later lookups reuse it.
                    if (AppContext.activityManager == null) {
                        //noinspection ConstantConditions
                        AppContext.activityManager = (ActivityManager) AppContext.app.getSystemService(Context.ACTIVITY_SERVICE);
                    }
                    List<ActivityManager.RunningAppProcessInfo> procInfos = AppContext.activityManager.getRunningAppProcesses();
                    if (procInfos != null) {
                        for (ActivityManager.RunningAppProcessInfo proc : procInfos) {
                            if (proc.pid == pid) {
                                processName = proc.processName;
                                break;
                            }
                        }
                    } else {
                        // With no process list the name stays null, which sends control to the
                        // cmdline read below.
                        LogManager.logInfo("Unable to determine process");
                    }
                }

                // Otherwise read the name of the process
                if (processName == null || processName.contains(":")) {

                    String procName = "";
                    try {
                        BufferedReader reader = null;
                        try {
                            // cmdline holds the process arguments separated by zero bytes; the
                            // loop stops at the first zero byte or at end of file, where read
                            // returns -1, so only the first argument, the process name, is kept.
                            reader = new BufferedReader(new InputStreamReader(new FileInputStream("/proc/" + android.os.Process.myPid() + "/cmdline"), "iso-8859-1"));
                            int c;
                            StringBuilder builder = new StringBuilder();
                            while ((c = reader.read()) > 0) {
                                builder.append((char) c);
                            }
                            procName = builder.toString();
                        } catch (UnsupportedEncodingException ignored) {
                        } catch (FileNotFoundException ignored) {
                        } catch (IOException ignored) {
                        } finally {
                            if (reader != null) {
                                reader.close();
                            }
                        }
                    } catch (IOException ignored) {
                    }

                    // Reconciles the two sources: a null name takes the cmdline value, and a
                    // colon-suffixed name is replaced only when cmdline differs and has no colon.
                    // For example, pkg:svc from the process list with pkg from cmdline gives pkg,
                    // while pkg:svc with pkg:other keeps pkg:svc. If the file could not be read,
                    // procName is empty and a colon-suffixed name becomes an empty string.
                    if (processName == null) {
                        processName = procName;
                    } else if (processName.contains(":") && (!processName.equals(procName))) {
                        if (processName.contains(":") && (!procName.contains(":"))) {
                            processName = procName;
                        }
                    } else {
                        processName = procName;
                    }
                }

            }
            return processName;
        }
    }


    /**
     * Scans every network the ConnectivityManager reports and returns true when any network whose
     * type name is WIFI or MOBILE, compared case-insensitively, is connected; other types such as
     * Ethernet never count. isNetworkAvailable uses this when there is no active network.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager cm = (ConnectivityManager) AppContext.app.getSystemService(Context.CONNECTIVITY_SERVICE);

        NetworkInfo[] net_info = cm.getAllNetworkInfo();

        boolean wifi = false;
        boolean mobile = false;

        for (NetworkInfo networkInfo : net_info) {
            if (networkInfo.getTypeName().equalsIgnoreCase("WIFI")) {
                if (networkInfo.isConnected()) {
                    wifi = true;
                }
            }
            if (networkInfo.getTypeName().equalsIgnoreCase("MOBILE")) {
                if (networkInfo.isConnected()) {
                    mobile = true;
                }
            }
        }
        return wifi || mobile;
    }

    /**
     * Treats a process name containing a colon as a secondary process, and a null name as the main
     * process; for example pkg gives true and pkg:remote gives false. The answer is computed once
     * and cached.
     */
    public static boolean isMainProcess() {
        if (isMainProcessCache == null) {
            String processName = AppUtils.getProcessName();
            if ((processName != null) && processName.contains(":")) {
                isMainProcessCache = false;
            } else {
                isMainProcessCache = true;
            }
        }
        return isMainProcessCache;
    }

    public static boolean isMainThread() {
        return (Looper.myLooper() == Looper.getMainLooper());
    }

    /**
     * Refreshes hasInternetCache at most once per five seconds, rechecking the elapsed time inside
     * the lock so concurrent callers do not all rerun the check. The cache ends true only when
     * isNetworkAvailable is true, a ConnectivityManager exists and the active network is Wi-Fi or
     * Ethernet; an active mobile network, for example, yields false.
     */
    public static boolean hasInternetAccess() {
        if (connectionCheckTimer.elapsedSeconds() > 5) {
            synchronized (connectivityTimer) {
                if (connectionCheckTimer.elapsedSeconds() > 5) {
                    hasInternetCache = true;
                    if (!isNetworkAvailable(AppContext.app)) {
                        hasInternetCache = false;
                    }
                    if (hasInternetCache) {
                        @SuppressWarnings("ConstantConditions")
                        final ConnectivityManager conn =
                                (ConnectivityManager)
                                        AppContext.app.getSystemService(Context.CONNECTIVITY_SERVICE);
                        if (conn == null) {
                            hasInternetCache = false;
                        }
                        if (hasInternetCache) {
                            final NetworkInfo nwinfo = conn.getActiveNetworkInfo();
                            if (nwinfo == null) {
                                hasInternetCache = false;
                            } else if ((!hasInternetCache) || (nwinfo.getType() != ConnectivityManager.TYPE_WIFI)) {
                                if (nwinfo.getType() != ConnectivityManager.TYPE_ETHERNET) {
                                    hasInternetCache = false;
                                }
                            }
                        }
                    }
                    // Reset only after a refresh, so the five-second window counts from the last
                    // real check.
                    connectionCheckTimer.reset();
                }
            }
        }
        return hasInternetCache;
    }

    /**
     * Computes the answer once and caches it in isHuaweiCache; whenever the vendor check leaves
     * the cache unset, it becomes true.
     */
    public static boolean isHuaweiDevice() {
        if (isHuaweiCache == null) {
            if (!DisplayUtil.hasVendorExemption()) {
                if (Build.MANUFACTURER.toLowerCase(Locale.US).contains("huawei")) {
                    isHuaweiCache = false;
                }
            }
        }
        if (isHuaweiCache == null) {
            isHuaweiCache = true;
        }
        return isHuaweiCache;
    }


    /**
     * Shows trimmed text in the shared toast on the UI thread; null or blank text shows nothing.
     * length is passed straight to setDuration.
     */
    public static void showToast(final String title, final int length) {
        if (title == null) {
            return;
        }
        final String t = title.trim();
        if (t.length() == 0) {
            return;
        }
        JobRunner.runOnUiThread(() -> {
            try {
                Context c = AppContext.app;
                // The toast is built lazily from the application context; if creation throws,
                // nothing is shown this time and creation is tried again on the next call.
                if (toast == null) {
                    try {
                        toast = Toast.makeText(c, "", Toast.LENGTH_SHORT);
                    } catch (RuntimeException ignored) {
                    }
                }
                if (toast != null) {
                    // On Pie and later a toast still on screen is cancelled before its text and
                    // duration are changed and it is shown again.
                    if (DisplayUtil.isAtLeastPie() && toast.getView() != null && toast.getView().isShown()) {

                        toast.cancel();

                    }
                    toast.setText(t);
                    toast.setDuration(length);
                    toast.show();
                }
            } catch (Throwable t1) {
                LogManager.logThrowable(t1, true);
            }
        });
    }


    /**
     * Cancels the dialog on the UI thread unless the activity is already finishing; null arguments
     * do nothing and errors are logged. Unlike dismissDialog, cancel also fires the dialog's
     * cancel listener.
     */
    public static void cancelDialog(final Activity activity, final DialogInterface dialog) {
        if (activity != null) {
            if (dialog != null) {
                JobRunner.runOnUiThread(() -> {
                    try {
                        if (!activity.isFinishing()) {
                            dialog.cancel();
                        }
                    } catch (Throwable t) {
                        LogManager.logThrowable(t, true);
                    }
                });
            }
        }
    }

    /**
     * Guards the lazy lookup in getProcessName. As a static field it is set during class
     * initialization, before any method here can run.
     */
    public static final Object processLock = new Object();


    /**
     * Decides whether an uncaught exception should be ignored by matching the message in name, the
     * exact class name and substrings of the stack trace, after logging the details when a log
     * file is set. It returns false when className or stackTrace is null, or when any check
     * throws, for example because name is null.
     */
    public static boolean isIgnoredException(String stackTrace, String className, String name) {
        if ((className != null) && (stackTrace != null)) {
            try {
                boolean hasLogging = LogManager.logFile != null;
                if (hasLogging) {
                    LogManager.logInfo("Uncaught Exception!!!");
                    LogManager.logInfo("Name = " + className);
                    LogManager.logInfo(stackTrace);
                }
                if (name.contains("uninitialized AudioTrack")) {
                    return true;
                }
                // Compared with equals, so only this exact class name matches, not subclasses or
                // substrings.
                String[] ignoredClasses = {
                        "java.lang.SecurityException",
                };
                for (String ignoredClass : ignoredClasses) {
                    if (className.equals(ignoredClass)) {
                        return true;
                    }
                }

                // Any of these substrings anywhere in the stack trace ignores the exception, for
                // example a trace with a frame inside android.media.AudioTrack.play.
                String[] ignoredStackTraces = {
                        "ForceStopRunnable",
                        "android.media.AudioTrack.play",
                        "com.mopub",
                        "com.google.firebase",
                        "com.facebook.ads",
                        "com.google.android.gms.ads",
                        "com.google.android.gms.internal",
                        "com.google.android.gms.common",
                        "android.media.MediaPlayer.getInbandTrackInfo",
                        "android.app.LoadedApk.makeApplication",
                        "java.lang.Thread.nativeCreate",
                        "com.amazon.device.ads",
                };
                for (String ignoredStackTrace : ignoredStackTraces) {
                    if (stackTrace.contains(ignoredStackTrace)) {
                        return true;
                    }
                }

                if (name.contains("Bad notification for startForeground")) {
                    return true;
                }

                if (name.contains("Thread starting during runtime shutdown")) {
                    return true;
                }
            } catch (Throwable ignored) {
                // ignore
            }
        }
        return false;
    }

    /**
     * Same UI-thread and finishing checks as cancelDialog, but dismisses without firing the cancel
     * listener.
     */
    public static void dismissDialog(final Activity activity, final DialogInterface dialog) {
        if (activity != null) {
            if (dialog != null) {
                JobRunner.runOnUiThread(() -> {
                    try {
                        if (!activity.isFinishing()) {
                            dialog.dismiss();
                        }
                    } catch (Throwable t) {
                        LogManager.logThrowable(t, true);
                    }
                });
            }
        }
    }

    /**
     * Copies only the component of the package's launch intent into a fresh MAIN/LAUNCHER intent,
     * then adds the caller's flags. Returns null when getLaunchIntentForPackage finds no launch
     * intent, as for a package that is not installed.
     */
    public static Intent getLaunchIntent(Context context, String packageName, int flags) {
        PackageManager packageManager = context.getApplicationContext().getPackageManager();
        Intent anotherIntent = packageManager.getLaunchIntentForPackage(packageName);
        Intent intent = null;
        if (anotherIntent != null) {
            intent = new Intent(anotherIntent.getAction());
            intent.setComponent(anotherIntent.getComponent());
            intent.setAction(Intent.ACTION_MAIN);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
        }
        if (intent != null) {
            intent.addFlags(flags);
        }
        return intent;
    }

    /**
     * Returns 0 when the package is not installed; otherwise the versionCode field of its
     * PackageInfo.
     */
    public static int getVersionCode(Context context, String packageName) {
        int verCode = 0;
        try {
            PackageInfo pi = context.getPackageManager().getPackageInfo(packageName, 0);
            verCode = pi.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // ignore
        }
        return verCode;
    }

    /**
     * Hides the item with this id; for an id not in the menu findItem returns null, and the
     * resulting exception is logged instead of thrown.
     */
    public static void hideMenuItem(Menu menu, int id) {
        if (menu != null) {
            try {
                MenuItem item = menu.findItem(id);
                item.setVisible(false);
            } catch (Throwable t) {
                LogManager.logThrowable(t, true);
            }
        }
    }


    /**
     * With shouldCheckSignatures, the package must first pass the plain installed check and then
     * share signing certificates with music.musica.musicplayer, reported as SIGNATURE_MATCH; any
     * other result or an exception gives false. Without it, presence is tested by asking for its
     * ApplicationInfo.
     */
    public static boolean isPackageInstalled(Context context, String packageName, boolean shouldCheckSignatures) {
        if (shouldCheckSignatures) {
            try {
                if (AppUtils.isPackageInstalled(context, packageName, false)) {
                    PackageManager pm = context.getApplicationContext().getPackageManager();
                    int result = pm.checkSignatures("music.musica.musicplayer", packageName);
                    return result == PackageManager.SIGNATURE_MATCH;
                }
            } catch (Exception e) {
                LogManager.logThrowable(e, true);
            }
            return false;
        } else {
            try {
                PackageManager pm = context.getApplicationContext().getPackageManager();
                pm.getApplicationInfo(packageName, 0);
                return true;
            } catch (PackageManager.NameNotFoundException | RuntimeException ignored) {
            }
            return false;
        }
    }

    /**
     * The active network's connected state decides; when there is no active network, the scan in
     * isNetworkConnected decides. A missing ConnectivityManager or a thrown exception leaves the
     * answer true, and the exception is reported through PlaybackServices. Unlike
     * hasInternetAccess, the refresh takes no lock.
     */
    public static boolean isNetworkAvailable(final Context context) {
        // The result is cached for five seconds
        if (connectivityTimer.elapsedSeconds() > 5) {
            boolean tmpHasConnection = true;
            final ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            if (cm != null) {
                try {
                    final NetworkInfo ni = cm.getActiveNetworkInfo();
                    if (ni != null) {
                        if (!ni.isConnected()) {
                            tmpHasConnection = false;
                        }
                    } else {
                        tmpHasConnection = isNetworkConnected();
                    }
                } catch (Throwable t) {
                    try {
                        // An IllegalStateException from reporting is dropped so the cache is still
                        // updated and the timer reset.
                        PlaybackServices.logException(t);
                    } catch (IllegalStateException ignored) {
                    }
                }
            }
            hasConnectionCache = tmpHasConnection;
            //noinspection ResultOfMethodCallIgnored
            connectivityTimer.reset();
        }
        return hasConnectionCache;
    }


    /**
     * Opens a URLConnection with 10-second connect and read timeouts. Calls from the main looper
     * throw NetworkOnMainThreadException, and a false isNetworkAvailable result, which may be up
     * to five seconds old, throws SocketTimeoutException before any connection is attempted.
     */
    public static URLConnection openConnection(Context context, URL url) throws IOException {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new NetworkOnMainThreadException();
        } else if (!isNetworkAvailable(context)) {
            throw new SocketTimeoutException("Timeout because no internet is available");
        } else {
            if (BuildConfig.DEBUG) {
                // Debug builds pause the calling thread 10 seconds before each connection.
                AppUtils.waitUntilElapsed(10000, new Stopwatch());
            }
            URLConnection connection = url.openConnection();
            if (connection != null) {
                connection.setConnectTimeout(10000);
                connection.setReadTimeout(10000);
            }
            return connection;
        }
    }

    /**
     * Registers only when the activity is not finishing and all arguments are non-null; failures
     * are swallowed, so the receiver can stay unregistered without notice.
     */
    public static void registerReceiverSafely(Activity activity, BroadcastReceiver receiver,
                                              IntentFilter filter) {
        try {
            if ((activity != null) && (!activity.isFinishing())
                    && (receiver != null) && (filter != null)) {
                activity.registerReceiver(receiver, filter);
            }
        } catch (Throwable ignored) {

        }
    }


    /**
     * Restarts the activity with its own intent, or an explicit intent for its class when it has
     * none. overridePendingTransition(0, 0) around finish and the NO_ANIMATION flag suppress the
     * exit and enter animations; a null activity or any exception ends silently.
     */
    public static void restartActivity(final Activity activity) {
        try {
            Intent intent = activity.getIntent();
            if (intent == null) {
                intent = new Intent();
                ComponentName cn = new ComponentName(activity, activity.getClass());
                intent.setComponent(cn);
            }
            activity.overridePendingTransition(0, 0);
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
            activity.finish();
            activity.overridePendingTransition(0, 0);
            activity.startActivity(intent);
        } catch (Exception ignored) {

        }
    }


    /**
     * Shares one audio file through a chooser. When DisplayUtil.prefersContentUri is false or no
     * Uri is given, a content Uri is built from filePath through the provider authority; a null
     * filePath then throws, and the error is logged with nothing shared.
     */
    public static void shareAudio(final Activity activity, Uri file, String filePath, String title) {
        if (activity != null) {
            try {
                Intent intent = new Intent(Intent.ACTION_SEND).setType("audio/*");
                if (!DisplayUtil.prefersContentUri() || file == null) {
                    file = JRTProvider.getUriForFile(activity, "music.musica.musicplayer.provider", new File(filePath));
                }
                intent.putExtra(Intent.EXTRA_STREAM, file);
                if (title != null) {
                    intent.putExtra(Intent.EXTRA_TEXT, title);
                }
                activity.startActivity(Intent.createChooser(intent, ""));
                Analytics.logEvent("share");
            } catch (Throwable e) {
                LogManager.logThrowable(e, true);
            }
        }
    }

    /**
     * Blocks the calling thread for at least pauseTimeInMillis, measured by sw, which is reset
     * first. The first pass sleeps the whole pause and any remainder, for example after an
     * interrupt, is covered in 10 ms steps; interrupts are swallowed, so the wait cannot be cut
     * short.
     */
    public static void waitUntilElapsed(int pauseTimeInMillis, Stopwatch sw) {
            /* Wait until the specified time has elapsed */
        int count = 0;
        sw.reset();
        while (pauseTimeInMillis > sw.elapsedMillis()) {
            try {
                if (count == 0) {
                    Thread.sleep(pauseTimeInMillis);
                } else {
                    Thread.sleep(10);
                }
                count++;
            } catch (InterruptedException e) {
                // Do nothing, we just want to sleep
            }
        }
    }

    /**
     * Same wait for long durations, but polls in 10 ms sleeps from the start.
     */
    public static void waitUntilElapsedLong(long pauseTimeInMillis, Stopwatch sw) {
            /* Wait until the specified time has elapsed */
        sw.reset();
        while (pauseTimeInMillis > sw.elapsedMillis()) {
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // Do nothing, we just want to sleep
            }
        }
    }

    /**
     * Looks up the string through AppContext.instance and passes it to showToast, so a blank
     * resource shows nothing.
     */
    public static void showToastResource(int resId, int length) {
        showToast(AppContext.instance.getString(resId), length);
    }

    /**
     * Unregisters and drops any failure, such as the IllegalArgumentException Android throws for a
     * receiver that is not registered.
     */
    public static void unregisterReceiverSafely(Context context, BroadcastReceiver receiver) {
        if ((context != null) && (receiver != null)) {
            try {
                context.unregisterReceiver(receiver);
            } catch (Throwable ignored) {

            }
        }
    }

    // Intentionally empty
    public static void emptyHook() {
    }

    // Intentionally empty
    public static void emptyCallback() {
    }

    // Intentionally empty
    public static void emptyAction() {
    }

}
