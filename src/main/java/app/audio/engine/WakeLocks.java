package app.audio.engine;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.PowerManager;

/**
 * The locks held while a cast device plays: the Wi-Fi lock keeps the network up for the device's
 * fetches from the local proxy, the wake lock keeps the CPU serving them.
 */
public class WakeLocks {
    public WifiManager.WifiLock wifiLock;
    public PowerManager.WakeLock wakeLock;

    public void acquire(PlayerService service) {
        Context context = service.getApplicationContext();
        WifiManager wifi = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // Each lock is created and acquired only once. Later calls acquire nothing more.
        if (wifi != null && wifiLock == null) {
            wifiLock = wifi.createWifiLock(WifiManager.WIFI_MODE_FULL_HIGH_PERF, "CastPlayback");
            // The lock is not reference counted, so a single release() frees it.
            wifiLock.setReferenceCounted(false);
            wifiLock.acquire();
        }
        PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
        if (power != null && wakeLock == null) {
            wakeLock = power.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "app:CastPlayback");
            wakeLock.setReferenceCounted(false);
            wakeLock.acquire();
        }
    }
}
