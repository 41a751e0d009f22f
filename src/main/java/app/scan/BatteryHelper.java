package app.scan;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Battery saver: finds the running background apps that drain the battery, stops them, and
 * estimates the time the battery lasts. Times are returned as [hours, minutes].
 */
public class BatteryHelper {

    /** Minutes a full battery lasts in a call, on Wi-Fi, playing video. */
    private static final int FULL_PHONE_MINUTES = 20 * 60;
    private static final int FULL_WIFI_MINUTES = 10 * 60;
    private static final int FULL_VIDEO_MINUTES = 8 * 60;
    /** Minutes of battery each stopped background app gives back. */
    private static final int MINUTES_PER_APP = 4;
    /** Minutes charging takes per percent of battery. */
    private static final float CHARGE_MINUTES_PER_PERCENT = 1.2f;

    /**
     * Set by init. Every method that reads the level or scans needs init to have run first.
     */
    public static Context context;
    private static BatteryHelper instance;
    /**
     * Packages found by the last scanApps. clean and getSaveTime act on this list, and the lock
     * keeps a new scan from changing it while a clean walks it.
     */
    private static final List<String> scanned = new ArrayList<String>();

    public interface ScanCallback {
        void onScanned(List<ProcessInfo2> processes);
    }

    public static void init(Context ctx) {
        context = ctx.getApplicationContext();
    }

    public static synchronized BatteryHelper getInstance() {
        if (instance == null) {
            instance = new BatteryHelper();
        }
        return instance;
    }

    public static BatteryHelper getBatteryInfo() {
        return getInstance();
    }

    /** Battery level in percent. */
    public int getLevel() {
        // Rounds the 0..1 fraction to a percent: 0.456 gives 46. An unknown battery state reads as
        // 0.
        return Math.round(BatteryStatusManager.getInstance(context).getBatteryLevel() * 100);
    }

    /** Lists the running background apps that can be stopped. */
    public static void scanApps(final ScanCallback callback) {
        List<String> packages = ProcessFilter.getCleanableProcesses(context, true);
        final List<ProcessInfo2> result = new ArrayList<ProcessInfo2>();
        synchronized (scanned) {
            // Each scan replaces the previous result. Protected packages are left out of both the
            // kept list and the callback's list.
            scanned.clear();
            for (String pkg : packages) {
                if (ProtectedList.getPackages().contains(pkg)) {
                    continue;
                }
                scanned.add(pkg);
                ProcessInfo2 info = new ProcessInfo2();
                info.setPackageName(pkg);
                result.add(info);
            }
        }
        // BatteryScanActivity asks from its animation start inside onCreate, before it has found
        // the views the answer fills, so the answer comes on the next turn of the main loop.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onScanned(result);
            }
        });
    }

    public static void scanPackages(ScanCallback callback) {
        scanApps(callback);
    }

    /** Stops the apps the last scan found. */
    public static void clean(CleanOperation.CleanCallback callback) {
        // Runs on the caller's thread. The callback fires only after every package has been
        // stopped.
        synchronized (scanned) {
            for (String pkg : scanned) {
                ProcessKiller.killProcess(pkg);
            }
        }
        callback.onCleaned();
    }

    public static void cleanPackages(CleanOperation.CleanCallback callback) {
        clean(callback);
    }

    /** Extra time gained by stopping the apps of the last scan. */
    public static List<Integer> getSaveTime() {
        int count;
        synchronized (scanned) {
            count = scanned.size();
        }
        // Seven apps give 28 minutes, so the result is [0, 28]. Before any scan it is [0, 0].
        return toHourMinute(count * MINUTES_PER_APP);
    }

    /** Time left until the battery is full. */
    public static List<Integer> getChargeTime() {
        int level = getInstance().getLevel();
        // At level 35, 65 * 1.2 = 78 minutes, so the result is [1, 18]. A full battery gives [0,
        // 0].
        return toHourMinute(Math.round((100 - level) * CHARGE_MINUTES_PER_PERCENT));
    }

    /** Minutes of talk time left at the current level. */
    public static int getPhoneTime() {
        // Integer maths rounds down: at 50% this is 1200 * 50 / 100 = 600 minutes.
        return FULL_PHONE_MINUTES * getInstance().getLevel() / 100;
    }

    /** Minutes of Wi-Fi use left at the current level. */
    public static int getWifiTime() {
        return FULL_WIFI_MINUTES * getInstance().getLevel() / 100;
    }

    /** Minutes of video left at the current level. */
    public static int getVideoTime() {
        return FULL_VIDEO_MINUTES * getInstance().getLevel() / 100;
    }

    private static List<Integer> toHourMinute(int minutes) {
        // 130 minutes give [2, 10]. Each call returns a new mutable list.
        return new ArrayList<Integer>(Arrays.asList(minutes / 60, minutes % 60));
    }
}
