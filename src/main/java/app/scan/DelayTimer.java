package app.scan;

import android.os.Handler;

/**
 * Runs a CheckTask on a Handler after a start delay and then every interval until the task
 * returns true or the timer is cancelled.
 */
public class DelayTimer {

    public interface CheckTask {
        /** @return true when done; false runs the task again after the interval. */
        boolean check();
    }

    private final Handler handler;
    private final CheckTask task;
    private long interval;

    /**
     * Reposts itself while check() returns false, and runs on the handler's thread.
     */
    private final Runnable runner = new Runnable() {
        @Override
        public void run() {
            if (!task.check()) {
                // interval is read on each run, so setInterval() takes effect at the next repost
                // without a restart.
                handler.postDelayed(this, interval);
            }
        }
    };

    public DelayTimer(Handler handler, CheckTask task, long interval) {
        this.handler = handler;
        this.task = task;
        this.interval = interval;
    }

    public void setInterval(long interval) {
        this.interval = interval;
    }

    public void start(long delay) {
        // Removing first keeps at most one pending run. A second start() restarts the delay rather
        // than starting a second chain.
        handler.removeCallbacks(runner);
        handler.postDelayed(runner, delay);
    }

    public void cancel() {
        handler.removeCallbacks(runner);
    }
}
