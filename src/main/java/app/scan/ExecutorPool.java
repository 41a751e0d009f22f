/*
 * Creates thread pools lazily and hands them out: a network pool, a disk pool and one
 * single-thread pool per name. Each getter takes its own lock, so concurrent first calls share one
 * instance. A LazyThreadPool builds its ThreadPoolExecutor only on the first execute and builds a
 * new one after a shutdown.
 */
package app.scan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPool
{
    private static LazyThreadPool animationExecutor = null;
    private static Object animationLock = new Object();
    private static LazyThreadPool diskExecutor = null;
    private static Object diskLock = new Object();
    private static LazyThreadPool sourceExecutor = null;
    private static Object sourceLock = new Object();
    /**
     * Holds one pool per distinct name for the life of the process, since no code here removes an
     * entry.
     */
    private static Map<String, LazyThreadPool> namedExecutors = new HashMap<String, LazyThreadPool>();
    private static Object namedLock = new Object();
    private static LazyThreadPool networkExecutor = null;
    private static Object networkLock = new Object();

    public static LazyThreadPool getNetworkExecutor()
    {
        synchronized (networkLock)
        {
            if (networkExecutor == null)
            {
                // Six core threads, so up to six network tasks run at once and further ones wait
                // in the queue.
                networkExecutor = new LazyThreadPool(6, 6, 5);
            }
            return networkExecutor;
        }
    }

    public static LazyThreadPool getDiskExecutorPool()
    {
        synchronized (diskLock)
        {
            if (diskExecutor == null)
            {
                // Its queue is unbounded, so ThreadPoolExecutor never grows past the core count:
                // at most 2 disk tasks run at once, not 5.
                diskExecutor = new LazyThreadPool(2, 5, 5);
            }
            return diskExecutor;
        }
    }

    public static LazyThreadPool getNamedExecutor(String name)
    {
        synchronized (namedLock)
        {
            LazyThreadPool namedExecutor = namedExecutors.get(name);
            if (namedExecutor == null)
            {
                // One thread, so tasks sent under the same name run one at a time in submission
                // order.
                namedExecutor = new LazyThreadPool(1, 1, 5);
                namedExecutors.put(name, namedExecutor);
            }
            return namedExecutor;
        }
    }

    /**
     * Stores the pool settings and builds the executor on demand, so a pool that is never used
     * starts no threads.
     */
    public static class LazyThreadPool
    {
        private ThreadPoolExecutor executor;
        private int corePoolSize;
        private int maxPoolSize;
        /**
         * Measured in milliseconds; only threads above the core count are timed out.
         */
        private long keepAliveMillis;

        private LazyThreadPool(int corePoolSize, int maxPoolSize, long keepAliveMillis)
        {
            this.corePoolSize = corePoolSize;
            this.maxPoolSize = maxPoolSize;
            this.keepAliveMillis = keepAliveMillis;
        }

        /**
         * A null runnable is skipped without error; synchronized so two first calls can't each
         * build an executor.
         */
        public synchronized void execute(Runnable runnable)
        {
            if (runnable != null)
            {
                // A shut-down executor refuses tasks, so a new one is built here and the pool can
                // be used again after shutdown().
                if (executor == null || executor.isShutdown())
                {
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis, TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(), Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
                executor.execute(runnable);
            }
        }

        /**
         * shutdownNow interrupts running tasks and drops queued ones, which are not returned to
         * the caller.
         */
        public void shutdown()
        {
            if (executor != null)
            {
                // Runs for a live executor and also for one still finishing after shutdown; for
                // one already terminated it does nothing.
                if (!executor.isShutdown() || executor.isTerminating())
                {
                    executor.shutdownNow();
                }
            }
        }

        /**
         * Same steps as shutdown(), but holds the pool lock so it can't interleave with execute().
         */
        public synchronized void shutdownSafely()
        {
            if (executor != null)
            {
                if (!executor.isShutdown() || executor.isTerminating())
                {
                    executor.shutdownNow();
                }
            }
        }
    }
}
