/*
 * Abstract OpenGL surface view that holds the device identifier, channel number and touch mode for
 * the stream it shows, plus the Context it was built with.
 */
package com.welteren.gcd10000.core.device.custom;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.util.AttributeSet;

public abstract class BaseMonitor extends GLSurfaceView {

    public enum MODE {
        NONE, DRAG, ZOOM
    }

    public String DID;
    public int mchannel;
    /**
     * Starts as NONE; subclasses change it while handling touches, for example to ZOOM.
     */
    public MODE mode = MODE.NONE;

    public Context mContext;

    public BaseMonitor(Context context) {
        super(context);
        this.mContext = context;
    }

    public BaseMonitor(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.mContext = context;
    }

    public String getDID() {
        return DID;
    }

    public int getMchannel() {
        return mchannel;
    }

    public void setDID(String DID) {
        this.DID = DID;
    }

    public void setMchannel(int mchannel) {
        this.mchannel = mchannel;
    }
}
