/*
 * Thread pool that prints each worker thread's name to standard output just before that thread
 * runs a task. Apart from that it behaves as a plain ThreadPoolExecutor, using the given sizes,
 * keep-alive time and queue.
 */
package com.app.jagles.sdk.helper;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class LogThreadPoolExecutor extends ThreadPoolExecutor {
    public LogThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit,
            BlockingQueue<Runnable> workQueue) {
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue);
    }

    @Override
    protected void beforeExecute(Thread t, Runnable r) {
        // beforeExecute runs on worker t itself, right before r starts.
        System.out.println(t.getName());
    }

    @Override
    protected void afterExecute(Runnable r, Throwable t) {

    }

}
