/*
 * Holds one DelayedTask per instance, and the timer needs calls in order: scheduleTimeout only
 * builds the task, and startTimer then arms it. A timeoutMs of 0 or less never fires, because
 * DelayedTask ignores non-positive delays.
 */
package app.scan;

/**
 * One-shot load timeout: it reports onLoadFailed with code 3 and "timeout" unless onLoaded or
 * onLoadFailed cancels it first.
 */
public class TimeoutAdLoader<T> extends EmptyLoadListener<T> {
    DelayedTask timeout;

    /**
     * A later call replaces the stored task reference with a new one.
     */
    public void scheduleTimeout(final T ad, long timeoutMs, final LoadListener<T> loadListener, final Logger3 logger) {
        timeout = new DelayedTask(timeoutMs, new Runnable() {
            @Override
            public void run() {
                logger.debug("onTimeout");
                if (loadListener != null) loadListener.onLoadFailed(ad, 3, "timeout", null);
            }
        });
    }

    @Override
    public void onLoaded(T ad) {
        if (timeout != null) timeout.cancel();
    }

    @Override
    public void onLoadFailed(T ad, int internalCode, String message, Object adError) {
        if (timeout != null) timeout.cancel();
    }

    /**
     * Does nothing until scheduleTimeout has run; calling it again restarts the countdown.
     */
    public void startTimer() {
        if (timeout != null) timeout.schedule();
    }
}
