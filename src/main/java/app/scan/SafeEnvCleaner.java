/*
 * Repeatedly runs AppInfoLoader.clearAppData on every package in a copied whitelist, leaving out
 * the package passed in. A java.util.Timer first fires 200 ms after start and then every 5
 * seconds. startCleaning first calls stopCleaning, copies the map and schedules the timer through
 * the executor named by tag. stopCleaning shuts that executor down and cancels the timer. The
 * running flag keeps scheduleOnce from starting a second timer while one is marked live.
 */
package app.scan;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicBoolean;

public class SafeEnvCleaner {

    private Map<String, Boolean> whitelist;

    private Context context;

    final String tag = "CleanSafeEnv";

    private AtomicBoolean running = new AtomicBoolean(false);
    private Timer timer = null;
    private TimerTask timerTask = null;

    public SafeEnvCleaner(Context context) {

        this.context = context;

    }

    /**
     * A null whitelist only stops the current run. The map is copied, so later changes to the
     * caller's map are not seen, and packName is removed so that package is never cleared.
     */
    public void startCleaning(String packName, Map<String, Boolean> whitelist) {

        stopCleaning();
        if (whitelist != null) {
            if (this.whitelist == null) {
                this.whitelist = new HashMap<>();
            }
            this.whitelist.clear();
            this.whitelist.putAll(whitelist);
            this.whitelist.remove(packName);

            ExecutorPool.getNamedExecutor(tag).execute(new Runnable() {
                @Override
                public void run() {

                    scheduleOnce();

                }

            });
        }

    }

    public void stopCleaning() {

        ExecutorPool.getNamedExecutor(tag).shutdown();
        cancelTimer();
        AvlLog.log("stopclean:" + getCleanPeriod());

    }

    /**
     * Cancels and drops both the task and the timer so startTimer can build fresh ones. A
     * cancelled TimerTask cannot be scheduled again, which is why timerTask must be set to null.
     */
    private void cancelTimer() {

        if (timerTask != null) {
            timerTask.cancel();
            timerTask = null;
        }
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        running.set(false);

    }

    private void scheduleOnce() {

        // Starts a timer only when none is marked running; cancelTimer is what clears the flag
        // again.
        if (!running.get()) {
            startTimer();
            running.set(true);
        }

    }

    private void startTimer() {

        AvlLog.log(tag + ":prepare timer.");

        // Clears any previous timer first, so the null checks below always build a new Timer and
        // TimerTask.
        cancelTimer();

        if (timer == null) {
            timer = new Timer();
        }

        if (timerTask == null) {
            timerTask = new TimerTask() {
                @Override
                public void run() {
                    cleanEnvironment();
                }
            };
        }

        AvlLog.log("prepareTimer:" + getCleanPeriod());
        // Fixed-rate schedule on the timer's own thread: first clean at 0.2 s, then at 5.2 s, 10.2
        // s and so on, until the timer is cancelled.
        timer.scheduleAtFixedRate(timerTask, 200, getCleanPeriod());

    }

    private void cleanEnvironment() {

        AvlLog.log("cleanEnv:" + getCleanPeriod());
        if (whitelist != null) {

            // Clears data for each package key; the Boolean values in the map are never read.
            for (String packName : whitelist.keySet()) {
                AppInfoLoader.clearAppData(packName, context);
            }

        }

    }

    private long getCleanPeriod() {
        return 5000L;
    }

}
