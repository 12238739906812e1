package com.app.jagles.sdk.task.base;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.pojo.ExecuteInfo;
import com.app.jagles.sdk.task.listener.OnTaskChangedListener;
import com.app.jagles.sdk.task.state.TaskStateHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * One step of a device setup. exec reads the arguments (onTaskInit), then starts the step on the
 * main thread after the delay (onTaskStart) and arms the timeout. The step reports through
 * requestComplete, requestError and requestTimeout; every report reaches the callback on the main
 * thread. Each exec adds an ExecuteInfo that keeps the last state and the time each try took.
 */
public abstract class BaseTask {

    protected final Context mContext;
    protected volatile boolean mIsRunning;
    protected Thread mThread;

    private DeviceSetupTag mTag;
    private final int mTimeoutDuration;
    private OnTaskChangedListener mCallback;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<ExecuteInfo> mExecInfo = new ArrayList<>();
    private ExecuteInfo mCurrentExec;
    private long mExecTime;
    private long mTryTime;

    private final Runnable mStartRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                mTryTime = SystemClock.uptimeMillis();
                armTimeout();
                onTaskStart();
            }
        }
    };

    private final Runnable mTimeoutRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsRunning) {
                onTaskTimeout();
            }
        }
    };

    /**
     * @param timeoutDuration milliseconds a try may take before onTaskTimeout; 0 means no timeout
     */
    public BaseTask(Context context, DeviceSetupTag tag, int timeoutDuration) {
        mContext = context;
        mTag = tag;
        mTimeoutDuration = timeoutDuration;
    }

    protected abstract boolean onTaskInit(Object... params);

    protected abstract void onTaskStart();

    protected abstract void onTaskStop();

    /** Closes the try that timed out; subclasses then report through requestTimeout. */
    protected void onTaskTimeout() {
        addCost();
    }

    /** Returns false when the arguments are not what the step needs; nothing runs then. */
    public boolean exec(long delayMillis, Object... params) {
        if (!onTaskInit(params)) {
            return false;
        }
        mHandler.removeCallbacks(mStartRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
        mCurrentExec = new ExecuteInfo(mTag);
        mCurrentExec.setState(TaskStateHelper.COMMON.DEFAULT);
        mExecInfo.add(mCurrentExec);
        mExecTime = SystemClock.uptimeMillis();
        mIsRunning = true;
        mHandler.postDelayed(mStartRunnable, Math.max(0, delayMillis));
        return true;
    }

    /** Marks the step as skipped without running it. */
    public void skip() {
        ExecuteInfo info = new ExecuteInfo(mTag);
        info.setState(TaskStateHelper.COMMON.SKIP);
        mExecInfo.add(info);
    }

    public void requestStop() {
        if (mIsRunning) {
            onTaskStop();
            finish();
        }
    }

    public void release() {
        requestStop();
        mHandler.removeCallbacksAndMessages(null);
        if (mThread != null) {
            mThread.interrupt();
            mThread = null;
        }
    }

    /** Reports a result; finish ends the step, otherwise it keeps running for more results. */
    protected void requestComplete(final Object result, boolean finish) {
        if (!mIsRunning) {
            return;
        }
        if (finish) {
            addCost();
            finish();
        }
        final boolean finished = finish;
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskChanged(mTag, result, finished);
                }
            }
        });
    }

    /** Ends the step and reports the error (a code, the setup info or null). */
    protected void requestError(final Object error) {
        if (!mIsRunning) {
            return;
        }
        addCost();
        finish();
        post(new Runnable() {
            @Override
            public void run() {
                if (mCallback != null) {
                    mCallback.onTaskError(mTag, error);
                }
            }
        });
    }

    /**
     * A try ran out of time (isTimeout) or the step was stopped (not isTimeout: nothing is
     * reported). The callback answers whether it handled the timeout; if not, the step tries again.
     */
    protected void requestTimeout(Object result, boolean isTimeout) {
        if (!isTimeout) {
            finish();
            return;
        }
        requestTimeout(result, 0L);
    }

    /** Reports a timeout; unless the callback handles it, the step tries again after retryDelay. */
    protected void requestTimeout(final Object result, final long retryDelay) {
        if (!mIsRunning) {
            return;
        }
        mHandler.removeCallbacks(mTimeoutRunnable);
        post(new Runnable() {
            @Override
            public void run() {
                if (!mIsRunning) {
                    return;
                }
                long cost = SystemClock.uptimeMillis() - mExecTime;
                boolean handled = mCallback != null && mCallback.onTaskTimeout(mTag, result, cost);
                if (handled) {
                    finish();
                } else if (mIsRunning) {
                    mHandler.postDelayed(mStartRunnable, retryDelay);
                }
            }
        });
    }

    protected void updateState(Enum state) {
        if (mCurrentExec != null) {
            mCurrentExec.setState(state);
        }
    }

    protected Enum getState() {
        return mCurrentExec == null ? TaskStateHelper.COMMON.DEFAULT : mCurrentExec.getState();
    }

    public List<ExecuteInfo> getExecInfo() {
        return mExecInfo;
    }

    public DeviceSetupTag getTag() {
        return mTag;
    }

    public void setTag(DeviceSetupTag tag) {
        mTag = tag;
    }

    public void setCallback(OnTaskChangedListener callback) {
        mCallback = callback;
    }

    public long getTimeoutDuration() {
        return mTimeoutDuration;
    }

    public boolean isRunning() {
        return mIsRunning;
    }

    private void armTimeout() {
        mHandler.removeCallbacks(mTimeoutRunnable);
        if (mTimeoutDuration > 0) {
            mHandler.postDelayed(mTimeoutRunnable, mTimeoutDuration);
        }
    }

    private void addCost() {
        if (mCurrentExec != null && mTryTime > 0) {
            mCurrentExec.getCostList().add(SystemClock.uptimeMillis() - mTryTime);
            mTryTime = 0;
        }
    }

    private void finish() {
        mIsRunning = false;
        mHandler.removeCallbacks(mStartRunnable);
        mHandler.removeCallbacks(mTimeoutRunnable);
    }

    private void post(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            mHandler.post(runnable);
        }
    }
}
