/*
 * Runs submitted tasks on one shared single-thread executor, so they run one at a time in the
 * order they were submitted.
 */
package app.scan;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackgroundExecutor {

    public static void execute3(Runnable runnable) {
        getExecutor().execute(runnable);
    }

    /**
     * Both executors are created when this holder class is first initialized, which happens on the
     * first getExecutor call.
     */
    static class ExecutorHolder {
        private static ExecutorService mainExecutor = Executors.newSingleThreadExecutor();
        private static ExecutorService backupExecutor = Executors.newSingleThreadExecutor();
    }

    private static ExecutorService getExecutor() {
        return ExecutorHolder.mainExecutor;
    }
}
