/*
 * Runs a callback once after a fixed delay on the main thread. Calling schedule again restarts the
 * countdown, cancel drops a pending run, and any Exception thrown by the callback is swallowed.
 */
package app.scan;

import android.os.Handler;
import android.os.Looper;

public class DelayedTask {
    final Runnable postRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                callback.run();
           } catch (Exception e) { }
        }
    };
    final Handler handler = new Handler(Looper.getMainLooper());

    final long delayMillis;
    final Runnable callback;

    public DelayedTask(long delayMillis, Runnable callback) {
        this.delayMillis = delayMillis;
        this.callback = callback;
    }

    public void schedule() {
        // A delay of 0 or less makes schedule a no-op, so the callback never runs.
        if (delayMillis > 0) {
            // Clearing first means at most one run is pending, timed from the latest call.
            handler.removeCallbacks(postRunnable);
            handler.postDelayed(postRunnable, delayMillis);
        }
    }

    public void cancel() {
        handler.removeCallbacks(postRunnable);
    }
}
