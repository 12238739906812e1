/*
 * Drives camera focus from device motion: it watches the accelerometer and starts an autofocus
 * pass once the phone has moved and then held still, and it also offers tap-to-focus through
 * focusAt. Focus calls are made only when the camera's focus mode at construction is auto or
 * macro; otherwise start and cancel do nothing. The focusing flag, set when a request is accepted
 * and cleared in onAutoFocus, keeps requests from overlapping. Once stop has run, sensor updates
 * no longer start focus passes.
 */
package com.app.jagles.sdk.zxing.camera;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

final class AutoFocusManager implements Camera.AutoFocusCallback, SensorEventListener {

    private static final String TAG = "AutoFocusManager";

    /**
     * Only these two modes need explicit autoFocus calls; any other current mode leaves
     * autoFocusSupported false for the object's whole life.
     */
    private static final Collection<String> FOCUS_MODES = new ArrayList<>(2);

    static {
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_AUTO);
        FOCUS_MODES.add(Camera.Parameters.FOCUS_MODE_MACRO);
    }

    private final Camera camera;
    private boolean stopped;
    /**
     * True from an accepted camera.autoFocus request until onAutoFocus runs or focusAt cancels
     * it, so startAutoFocus never issues a second request on top of a running one.
     */
    private boolean focusing;
    private boolean sensorActive;
    /**
     * Time of the last focusAt attempt, failed or not; it starts at 0, so the first call always
     * passes the 2500 ms throttle.
     */
    private long lastFocusTime;
    private final boolean autoFocusSupported;
    private AsyncTask<?, ?, ?> focusTask;
    private SensorManager sensorManager;
    
    private static final int MOTION_STATE_IDLE = 0;
    private static final int MOTION_STATE_START = 1;
    private static final int MOTION_STATE_MOTION = 2;
    private float lastX;
    private float lastY;
    private float lastZ;
    /**
     * One of the MOTION_STATE_* values; starts at IDLE because int fields default to 0.
     */
    private int motionState;
    private long motionStartTime;
    /**
     * Number of still samples seen in the START state; it is reset only when the count reaches the
     * threshold.
     */
    private int stillCount;

    /**
     * The listener is registered before the first focus pass, so motion sensed right away can
     * schedule a later refocus; autoFocusSupported must be set first because startAutoFocus checks
     * it.
     */
    AutoFocusManager(Context context, Camera camera) {
        this.camera = camera;
        Camera.Parameters parameters = camera.getParameters();
        String currentFocusMode = parameters.getFocusMode();
        autoFocusSupported = FOCUS_MODES.contains(currentFocusMode);
        Log.i(TAG, "Current focus mode '" + currentFocusMode + "'; use auto focus? " + autoFocusSupported);
        
        registerSensor(context);
        
        startAutoFocus();
    }
    
    private void registerSensor (Context context) {
        sensorActive = true;

        sensorManager = (SensorManager) context.getSystemService (Context.SENSOR_SERVICE);
        sensorManager.registerListener (this, sensorManager.getDefaultSensor (Sensor.TYPE_ACCELEROMETER), SensorManager.SENSOR_DELAY_NORMAL);
    }

    @SuppressLint("NewApi")
    synchronized private void onFocusFinished () {
    }

    synchronized private void cancelFocusTask () {
        if (focusTask != null) {
            if (focusTask.getStatus () != AsyncTask.Status.FINISHED) {
                focusTask.cancel (true);
            }
            focusTask = null;
        }
    }

    private void cancelFocus () {
        if (autoFocusSupported) {
            cancelFocusTask ();
            try {
                camera.cancelAutoFocus ();
            } catch (RuntimeException re) {
                Log.w (TAG, "Unexpected exception while cancelling mIsFocusing", re);
            }
        }
    }

    /**
     * Setting stopped first means any onSensorChanged call still in flight cannot start a new
     * focus pass through startAutoFocus.
     */
    synchronized void stop() {
        stopped = true;
        
        if(sensorManager != null){
            sensorActive = false;
            sensorManager.unregisterListener (this);
        }
        
        cancelFocus ();
    }

    @Override
    synchronized public void onAutoFocus (boolean success, Camera camera) {
        Log.d (TAG, "onAutoFocus() called with: success = [" + success + "]");
        focusing = false;
        onFocusFinished ();
    }
    
    @Override
    final public void onAccuracyChanged (Sensor sensor, int accuracy) {

    }

    @Override
    final public void onSensorChanged (SensorEvent event) {
        int sensor = event.sensor.getType ();
        if (sensor != Sensor.TYPE_ACCELEROMETER) {
            return;
        }

        if (sensorActive) {
            sensorActive = false;
        }

        float X = event.values[0];
        float Y = event.values[1];
        float Z = event.values[2];

        // The last values start at 0, so the first reading differs by roughly gravity and moves
        // the state machine from IDLE to START at once.
        double deltaX = Math.abs (X - lastX);
        double deltaY = Math.abs (Y - lastY);
        double deltaZ = Math.abs (Z - lastZ);

        lastX = X;
        lastY = Y;
        lastZ = Z;

        long cTime = System.currentTimeMillis ();

        // Euclidean size of the change between two readings; 0.5 is the threshold between moving
        // and still.
        double delta = Math.sqrt (Math.pow (deltaX, 2) + Math.pow (deltaY, 2) + Math.pow (deltaZ, 2));
        
        // A focus needs IDLE, then movement (START), then more than 5 still samples (MOTION), then
        // over 1000 ms in MOTION with no new movement. For example, with readings about every 200
        // ms, six still samples take about 1.2 s before MOTION begins, and focus fires roughly 1 s
        // later.
        switch (motionState) {
            case MOTION_STATE_IDLE:
                if (delta > 0.5) {
                    motionState = MOTION_STATE_START;
                }
                break;
                
            case MOTION_STATE_START:
                if (delta <= 0.5) {
                    ++stillCount;
                    // Six still samples are needed; samples with movement in START leave the count
                    // unchanged, so the six need not be in a row.
                    if (stillCount > 5) {
                        stillCount = 0;
                        motionState = MOTION_STATE_MOTION;
                        motionStartTime = cTime;
                    }
                }
                break;
                
            case MOTION_STATE_MOTION:
                if (delta > 0.5) {
                    //设备在动，不需要对焦
                    motionState = MOTION_STATE_START;
                } else {
                    // Measured from when MOTION was entered, not from the latest still sample; any
                    // movement sends the state back to START and restarts the count.
                    long dtime = cTime - motionStartTime;  //运动后剩下的静止时间
                    if (dtime > 1000) {
                        //静止超过1S
                        //change to idle, ready to focus
                        motionState = MOTION_STATE_IDLE;
                        //focus
                        startAutoFocus ();
                    }
                }
                break;
        }
    }

    /**
     * Guarded by stopped and focusing; focusing is set only if camera.autoFocus returns without
     * throwing, so a rejected request does not block later ones.
     */
    synchronized void startAutoFocus () {
        if (autoFocusSupported) {
            focusTask = null;
            if (!stopped && !focusing) {
                try {
                    camera.autoFocus (this);
                    focusing = true;
                } catch (RuntimeException re) {
                    Log.w (TAG, "Unexpected exception while mIsFocusing", re);
                    onFocusFinished ();
                }
            }
        }
    }
    
    /**
     * Returns true only when the new focus area is applied; throttling, missing parameters, no
     * focus-area support and a failed setParameters all return false, and the last two fall back
     * to a plain autoFocus.
     */
    public boolean focusAt (Point point) {
        long time = System.currentTimeMillis ();
        // Example: a call at t=1000 records that time, so a call at t=3000 gives 2000 < 2500 and
        // is refused, while one at t=3600 passes.
        if (time - lastFocusTime < 2500) {
            return false;
        }
        lastFocusTime = time;

        Camera.Parameters params = null;
        try {
            params = camera.getParameters ();
        } catch (Exception e) {

        }
        
        Log.d (TAG, "doFocus: getParameters = " + params);
        if (params != null && params.getMaxNumFocusAreas () > 0) {
            synchronized (this) {
                camera.cancelAutoFocus ();
                focusing = false;
            }

            // A 200 x 200 square centred on the given point, given the maximum area weight of 100;
            // the point is used exactly as passed in, with no conversion.
            Rect rect = new Rect ();
            rect.left = point.x - 100;
            rect.right = point.x + 100;
            rect.top = point.y - 100;
            rect.bottom = point.y + 100;
            Camera.Area area = new Camera.Area (rect, 100);
            List<Camera.Area> areas = new ArrayList<> ();
            areas.add (area);
            params.setFocusAreas (areas);
            try {
                camera.setParameters (params);
                startAutoFocus ();
                Log.d (TAG, "doFocus: ok~");
                return true;
            } catch (Exception e) {
                e.printStackTrace ();
                Log.d (TAG, "doFocus: error~");
                camera.autoFocus (this);
                
                return false;
            }
        } else {
            camera.autoFocus (this);
            
            return false;
        }
    }
}
