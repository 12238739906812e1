/*
 * Tracks timeouts per integer tag and calls a callback when a tag goes longer than its limit
 * without a doTask refresh. Each task sits in one of two maps. addTask parks a task in the idle
 * map. doTask moves it into the active map and starts or wakes the single checker thread. A
 * timeout or cancelTask moves it back to idle, so doTask can restart it without adding it again.
 * The checker polls active tasks every mCheckingStep milliseconds and waits on the active map's
 * monitor while the map is empty. Restart-mode tasks stay active, and each timeout resets their
 * clock.
 */
package com.app.jagles.sdk.helper;

import android.content.Context;
import android.util.Log;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;

/**
 * <b>Handle task timeout.</b>
 *
 */
public class TimeoutManager {
    private static final String TAG = TimeoutManager.class.getName();

    /**
     * 超时后重设超时
     */
    public static final int RESTART = 1;

    /**
     * volatile so the double-checked locking in getInstance publishes a fully built instance; the
     * context argument is not used.
     */
    private static volatile TimeoutManager sTimeoutManagerInstance;

    /**
     * Active tasks, which the checker thread scans; its monitor is also the wait/notify lock for
     * that thread.
     */
    private final ConcurrentMap<Integer, TimeoutTask> mTaskMap = new ConcurrentHashMap<>();

    /**
     * 用于重复利用创建出来的超时对象
     */
    private final ConcurrentMap<Integer, TimeoutTask> mTimeoutTaskMap = new ConcurrentHashMap<>();

    private Thread mThread;
    /**
     * Polling interval in ms, so a callback can fire up to one step late: with a 1000 ms timeout
     * and a 50 ms step it fires between roughly 1001 and 1050 ms after the last refresh.
     */
    private int mCheckingStep = 50;

    private TimeoutManager() {

    }

    private static class TimeoutTask {

        private int mode;// 超时后的模式
        private int tag; // 标志
        private long lastActiveTime; // 上次活动时间
        private int timeoutMillis; // 超时时间
        private TimeoutCallback callback;

        private void invokeTimeout() {
            // Called on the checker thread.
            callback.onTimeout(tag);
        }

        public boolean isRestartMode() {
            return mode == RESTART;
        }

        /**
         * 判断任务是否超时
         * 
         * @param curTimeMillis
         * @return
         */
        private boolean isTimedOut(long curTimeMillis) {
            // Strictly greater: with lastActiveTime 1000 and timeoutMillis 500, now 1500 is not
            // timed out and 1501 is.
            long delta = curTimeMillis - lastActiveTime;
            if (delta > timeoutMillis) {
                Log.d(TAG, "isTimeout: time = " + delta);
                return true;
            }
            return false;
        }

    }

    public static TimeoutManager getInstance(Context context) {
        if (sTimeoutManagerInstance == null) {
            synchronized (TimeoutManager.class) {
                if (sTimeoutManagerInstance == null) {
                    sTimeoutManagerInstance = new TimeoutManager();
                }
            }
        }
        return sTimeoutManagerInstance;
    }

    /**
     * An active tag only has its clock reset. An idle tag is moved to active and checking is
     * started. An unknown tag returns false, so addTask must come first.
     */
    private boolean refreshTask(int tag) {
        TimeoutTask timeoutTask = mTaskMap.get(tag);
        if (null != timeoutTask) {
            timeoutTask.lastActiveTime = System.currentTimeMillis();
            return true;
        }

        timeoutTask = mTimeoutTaskMap.remove(tag);
        if (null != timeoutTask) {
            timeoutTask.lastActiveTime = System.currentTimeMillis();
            mTaskMap.put(tag, timeoutTask);
            startCheckTimeout();
            return true;
        }
        return false;
    }

    /**
     * synchronized so only one checker thread is ever created; later calls wake that thread, and
     * notifyAll requires holding the mTaskMap monitor.
     */
    private synchronized void startCheckTimeout() {
        if (null == mThread) {
            mThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    timeoutCheckingLoop();
                }
            });
            mThread.start();
        } else {
            synchronized (mTaskMap) {
                mTaskMap.notifyAll();
            }
        }
    }

    private void timeoutCheckingLoop() {
        while (true) {
            synchronized (mTaskMap) {
                // The emptiness check and wait run under the same monitor that startCheckTimeout
                // notifies on, so a notify sent after the check cannot be lost. Interruption
                // during the wait ends the thread.
                if (mTaskMap.isEmpty()) {
                    Log.d(TAG, "timeoutCheckingLoop: wait 4 empty");
                    try {
                        mTaskMap.wait();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                        break;
                    }
                    // Re-checks emptiness after any wake-up before scanning.
                    continue;
                }
            }

            long now = System.currentTimeMillis();
            // ConcurrentHashMap iteration tolerates removal during the loop and concurrent doTask
            // or cancelTask calls.
            for (Integer tag : mTaskMap.keySet()) {
                // May be null if the tag was cancelled between listing the keys and this lookup.
                TimeoutTask timeoutTask = mTaskMap.get(tag);
                if (timeoutTask != null && timeoutTask.isTimedOut(now)) {
                    if (timeoutTask.isRestartMode()) {
                        timeoutTask.lastActiveTime = now;
                    } else {
                        // A one-shot task is parked idle before its callback runs, so the callback
                        // can call doTask to start it again.
                        mTaskMap.remove(tag);
                        mTimeoutTaskMap.put(tag, timeoutTask);
                    }
                    timeoutTask.invokeTimeout();
                }
            }

            try {
                Thread.sleep(mCheckingStep);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 增加超时任务，调用<code>doTask</code>后开始计时
     * 
     * @param tag 任务的标识
     * @param timeoutMillis 超时毫秒数
     * @param callback 超时回调接口
     * @return 0 = 正常，1 = 已存在，-1 = 参数错误
     */
    public int addTask(int tag, int timeoutMillis, TimeoutCallback callback) {
        // Mode 0 is one-shot: after a timeout the task waits idle for the next doTask.
        return addTask(tag, timeoutMillis, 0, callback);
    }

    /**
     * 增加超时任务，调用<code>doTask</code>后开始计时
     * 
     * @param tag 任务的标识
     * @param timeoutMillis 超时毫秒数
     * @param mode 模式，是否需要超时后继续重启该超时任务
     * @param callback 超时回调接口
     * @return 0 = 正常，1 = 已存在，-1 = 参数错误
     */
    public int addTask(int tag, int timeoutMillis, int mode, TimeoutCallback callback) {
        // Accepts timeouts from 100 to 1000000 ms inclusive and needs a callback; anything else
        // returns -1.
        if (timeoutMillis < 100 || timeoutMillis > 1000000 || callback == null) {
            return -1;
        }

        // Returns 1 only while the tag is active. An idle tag with the same number is reused and
        // its mode, timeout and callback are overwritten, returning 0.
        TimeoutTask timeoutTask = mTaskMap.get(tag);
        if (timeoutTask != null) {
            return 1;
        }

        timeoutTask = mTimeoutTaskMap.get(tag);
        if (null == timeoutTask) {
            timeoutTask = new TimeoutTask();
            timeoutTask.tag = tag;
            mTimeoutTaskMap.put(tag, timeoutTask);
        }
        timeoutTask.mode = mode;
        timeoutTask.timeoutMillis = timeoutMillis;
        timeoutTask.callback = callback;
        return 0;
    }

    /**
     * 将一个任务从超时列表里清除，要再次开启时可以直接调用<code>doTask</code>
     * 
     * @param tag
     * @return
     */
    public boolean cancelTask(int tag) {
        Log.d(TAG, "cancelTask() called with: tag = [" + tag + "]");
        // Moves an active task back to idle; a tag that is already idle or unknown returns false.
        TimeoutTask timeoutTask = mTaskMap.remove(tag);
        if (null != timeoutTask) {
            mTimeoutTaskMap.put(tag, timeoutTask);
            return true;
        }
        return false;
    }

    /**
     * 清除所有
     */
    public void clear() {
        // Removes every task but leaves the checker thread running; it goes back to waiting once
        // it sees the active map empty.
        mTaskMap.clear();
        mTimeoutTaskMap.clear();
    }

    /**
     * 刷新指定任务的超时时间
     * 
     * @param tag
     * @return
     */
    public boolean doTask(int tag) {
        Log.d(TAG, "doTask() called with: tag = [" + tag + "]");
        return refreshTask(tag);
    }

    /**
     * 设置检测间隔，单位：毫秒，最小50毫秒
     * 
     * @param checkingStep
     */
    public void setCheckingStep(int checkingStep) {
        // Values of 50 or less are ignored, so the step never drops below the 50 ms default.
        if (checkingStep > 50) {
            mCheckingStep = checkingStep;
        }
    }

    /**
     * 定时器超时回调
     * 
     */
    public interface TimeoutCallback {
        /**
         * 超时
         * 
         * @param tag 任务的标识
         */
        void onTimeout(int tag);
    }
}
