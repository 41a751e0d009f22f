/*
 * Moves work off the main thread: tasks from the main thread go to a shared pool, and tasks from
 * any other thread run at once on that thread.
 */
package app.scan;

import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadUtils {

    static class ExecutorHolder{
        /**
         * The holder class delays building the pool until first use. With a SynchronousQueue, each
         * task needs an idle or new thread, and once 64 threads are busy, execute throws.
         */
        private static ExecutorService executor = new ThreadPoolExecutor(
                Runtime.getRuntime().availableProcessors(), 64, 2L, TimeUnit.SECONDS,
                new SynchronousQueue<Runnable>());
    }

    private static ExecutorService getExecutor() {
        return ExecutorHolder.executor;
    }

    public static final void execute2(Runnable r) {
            getExecutor().execute(r);
    }

    public static void executeSafely(Runnable runnable){
        if(Thread.currentThread()== Looper.getMainLooper().getThread()){
            execute2(runnable);
        }else{
            runnable.run();
        }
    }
}
