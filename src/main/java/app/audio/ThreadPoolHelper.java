/*
 * Holds one shared executor with exactly two threads and an unbounded queue. init must run before
 * execute; only its first call makes the executor. Any tasks beyond the two running ones wait in
 * the queue.
 */
package app.audio;

import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class ThreadPoolHelper {
    private static ThreadPoolExecutor threadPoolExecutor;//线程池
    //初始化线程池
    public static void init() {
        if (threadPoolExecutor == null) {
            threadPoolExecutor = new ThreadPoolExecutor(2, 2, 60, TimeUnit.SECONDS, new LinkedBlockingQueue<Runnable>());
        }
    }
    //往线程池添加任务
    public static void execute(Runnable runnable) {
        threadPoolExecutor.execute(runnable);
    }
}
