package app.scan;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Provides an aggregation of {@link ExecutorService} implementations to use in a library.
 */
public class TaskExecutor2
{
    /**
     * Lazy Holder for Cached Executor.
     */
    static class CachedPoolHolder
    {
        /**
         * Core threads equal the processor count, with at most 64 threads. Threads above the core
         * count idle out after 2 seconds. A SynchronousQueue holds no tasks, so each task needs a
         * free or new thread. With 64 busy threads, execute throws RejectedExecutionException.
         */
        private static ExecutorService executor = new ThreadPoolExecutor(Runtime.getRuntime().availableProcessors(), 64, 2,
                TimeUnit.SECONDS, new SynchronousQueue<Runnable>());
    }

    /**
     * Lazy Holder for Disk Executor.
     */
    static class DiskPoolHolder
    {
        /**
         * A single thread with an unbounded queue runs tasks one at a time, in submission order.
         */
        private static ExecutorService executor = Executors.newSingleThreadExecutor();
    }

    /**
     * Gets an executor service with at least one thread per processor suitable for CPU bound tasks.
     * <p>
     * Note: This executor service should be used carefully because excessive number of concurrent threads created will
     * cause thread contention.
     * </p>
     * 
     * @return {@link java.util.concurrent.ExecutorService} with at least one thread per processor.
     */
    private static ExecutorService getCachedExecutor()
    {
        return CachedPoolHolder.executor;
    }

    /**
     * Gets an executor service that serializes all submitted tasks suitable for disk bound tasks.
     * 
     * @return {@link java.util.concurrent.ExecutorService} with a single thread.
     */
    private static ExecutorService getDiskExecutor()
    {
        return DiskPoolHolder.executor;
    }

    /**
     * Executes the provided {@link Runnable} on a thread with at least one thread per processor suitable for CPU bound tasks.
     * <p>
     * Note: This executor service should be used carefully because excessive number of concurrent threads created will
     * cause thread contention.
     * </p>
     * 
     * @param runnable Any runnable.
     */
    public static final void executeCached(Runnable runnable)
    {
        getCachedExecutor().execute(runnable);
    }

    public static void execute(Runnable runnable)
    {
        executeCached(runnable);
    }

    /**
     * Executes the provided {@link Runnable} on a single thread that serializes all tasks suitable for disk bound tasks.
     * 
     * @param runnable Any runnable.
     */
    public static void executeDisk(Runnable runnable)
    {
        getDiskExecutor().execute(runnable);
    }

    /**
     * Runs the runnable on the cached executor when called from the main thread, and directly on the calling thread
     * otherwise.
     * @param runnable
     */
    public static void runOnMainThread(Runnable runnable)
    {
       // From the main thread the work is moved to the cached executor. A worker-thread caller
       // instead blocks until the runnable returns.
       if(Thread.currentThread() == Looper.getMainLooper().getThread())
       {
           executeCached(runnable);
       }
       else
       {
            runnable.run();
       }
    }
    /**
     * Executes the provided {@link Runnable} on a thread that serializes all tasks suitable for disk bound tasks.
     *
     * @param runnable Any runnable.
     */
    public static void executeBackground(Runnable runnable) {
        // Shares the disk executor's single thread, so these tasks are serialized with
        // executeDisk() tasks.
        executeDisk(runnable);
    }

}
