package com.app.jagles.sdk.task;

import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;

import java.util.Random;

/**
 * Drives the setup progress: while started it raises the value by one every base interval plus a
 * random extra, up to 99, and tells the listener of each value. The listener may answer a higher
 * value to jump to; 100 (done) comes from the steps alone. When the time since the first start
 * (on the handler's own clock) reaches the timeout the listener hears of it; answering false lets
 * the progress go on, then up to 100.
 */
public class TimerHandler extends Handler {

    public interface OnTimerChangedListener {
        /** Returns true when the timeout ends the progress. */
        boolean onTimeout(TimerHandler handler);

        /** Returns a value to jump to, or 0 to keep the value. */
        int onValueChanged(TimerHandler handler, int value);
    }

    /** A setup whose steps never reach the end ends here, unless the listener lets it go on. */
    private static final int DEFAULT_TIMEOUT = 90 * 1000;

    private OnTimerChangedListener mListener;
    private final Random mRandom = new Random();
    private int mTimeout = DEFAULT_TIMEOUT;
    private int mBaseTimeRoot = 1000;
    private int mRandomTimeRoot;
    private int mValue;
    private long mElapsed;
    private long mRunSince;
    private boolean mRunning;
    private boolean mTimedOut;

    private final Runnable mTick = new Runnable() {
        @Override
        public void run() {
            if (!mRunning) {
                return;
            }
            if (!mTimedOut && elapsed() >= mTimeout) {
                mTimedOut = true;
                if (mListener != null && mListener.onTimeout(TimerHandler.this)) {
                    stop();
                    return;
                }
            }
            if (mValue < ceiling()) {
                setValue(mValue + 1);
            }
            if (mRunning && mValue < 100) {
                schedule();
            }
        }
    };

    public TimerHandler() {
        super(Looper.getMainLooper());
    }

    public void setOnTimerChangedListener(OnTimerChangedListener listener) {
        mListener = listener;
    }

    public void setTimeout(int timeout) {
        mTimeout = timeout;
    }

    public void setBaseTimeRoot(int millis) {
        mBaseTimeRoot = millis;
    }

    public void setRandomTimeRoot(int millis) {
        mRandomTimeRoot = millis;
    }

    public void start(int timeout) {
        if (timeout > 0) {
            mTimeout = timeout;
        }
        if (!mRunning) {
            mRunning = true;
            mRunSince = SystemClock.uptimeMillis();
            schedule();
        }
    }

    /** Keeps the value and the time so far; start goes on from there. */
    public void pause() {
        if (mRunning) {
            mElapsed = elapsed();
            mRunning = false;
            removeCallbacks(mTick);
        }
    }

    public void stop() {
        mRunning = false;
        mElapsed = 0;
        mTimedOut = false;
        removeCallbacks(mTick);
    }

    /** Sets the progress (-1 starts it over) and tells the listener. */
    public void setValue(int value) {
        if (value < 0) {
            mValue = 0;
        } else {
            mValue = Math.min(value, 100);
        }
        if (mListener != null) {
            int jump = mListener.onValueChanged(this, value);
            if (jump > mValue) {
                mValue = Math.min(jump, 100);
            }
        }
    }

    /** The ticks alone stop short of 100 (done) until the timeout has been let pass. */
    private int ceiling() {
        return mTimedOut ? 100 : 99;
    }

    private long elapsed() {
        return mElapsed + (mRunning ? SystemClock.uptimeMillis() - mRunSince : 0);
    }

    private void schedule() {
        int delay = mBaseTimeRoot + (mRandomTimeRoot > 0 ? mRandom.nextInt(mRandomTimeRoot) : 0);
        postDelayed(mTick, delay);
    }
}
