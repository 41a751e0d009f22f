/*
 * Hands out lazily created, process-wide thread pools: one shared cached pool, and one
 * single-thread pool per name. Each ManagedPool builds its ThreadPoolExecutor on its first task
 * and again after a shutdown, so calling shutdown does not leave a pool unusable.
 */
package app.scan;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ExecutorPools {

    public static class ManagedPool {
        private int corePoolSize;
        private int maxPoolSize;
        private long keepAliveMillis;

        private ThreadPoolExecutor executor;

        private ManagedPool(int coreThreadCount, int maxThreadCount, long keepAliveMillis) {
            this.corePoolSize = coreThreadCount;
            this.maxPoolSize = maxThreadCount;
            this.keepAliveMillis = keepAliveMillis;
        }

        public synchronized void execute(final Runnable runnable) {
            if (runnable != null) {
                // Building the executor inside this synchronized method stops two first callers
                // from each creating one, and a shut-down executor is replaced on the next task.
                if (executor == null || executor.isShutdown()) {
                    // Because the queue is unbounded, tasks wait in it once the core threads are
                    // busy, rather than starting threads up to the maximum.
                    executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, keepAliveMillis,
                            TimeUnit.MILLISECONDS,
                            new LinkedBlockingQueue<Runnable>(),
                            Executors.defaultThreadFactory(),
                            new ThreadPoolExecutor.AbortPolicy());
                }
                executor.execute(runnable);
            }
        }

        public void shutdown() {
            // shutdownNow interrupts running tasks and drops queued ones; the next execute then
            // builds a fresh executor.
            if (executor != null && (!executor.isShutdown() || executor.isTerminating())) {
                executor.shutdownNow();
            }
        }

    }

    private static ManagedPool pool = null;
    private static Object poolLock = new Object();

    private static ManagedPool cachedPool = null;
    private static Object cachedPoolLock = new Object();

    private static ManagedPool singlePool = null;
    private static Object singlePoolLock = new Object();


    private static Map<String, ManagedPool> namedPools = new HashMap<String, ManagedPool>();
    private static Object namedPoolsLock = new Object();

    private static ManagedPool workPool = null;
    private static Object workPoolLock = new Object();



    public static ManagedPool getCachedPool() {
        synchronized (cachedPoolLock) {
            if (cachedPool == null) {
                // core=2,max=5, keepAlive = 5
                cachedPool = new ManagedPool(2, 5, 5L);
            }
            return cachedPool;
        }
    }

    public static ManagedPool getNamedPool(String name) {
        synchronized (namedPoolsLock) {
            ManagedPool pool = namedPools.get(name);
            if (pool == null) {
                // A single thread runs each name's tasks one at a time, in the order they were
                // submitted; entries are never removed from the map.
                pool = new ManagedPool(1, 1, 5L);
                namedPools.put(name, pool);
            }
            return pool;
        }
    }

}
