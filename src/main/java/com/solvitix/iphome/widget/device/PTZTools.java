/*
 * Turns a swipe offset into either a pan of the zoomed video inside the renderer or, once that pan
 * has reached an edge, a camera PTZ move. The axis with the larger offset decides the direction,
 * and offsets within ±100 are ignored. Each pan step shifts the renderer translation by 0.04. A
 * PTZ move is sent as a start command followed by a delayed stop posted through a Handler.
 */
package com.solvitix.iphome.widget.device;

import android.os.Handler;
import android.util.Log;

import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;

public class PTZTools {

    private static final int BORDER_UP = 1;
    private static final int BORDER_DOWN = 2;
    private static final int BORDER_LEFT = 3;
    private static final int BORDER_RIGHT = 4;

    public static void ptzMonitorControl(Monitor monitor, boolean lastUp, boolean lastDown, float offsetX0, float offsetY0){
        // Rate and translation are read once, so the edge checks use these snapshots while the
        // increments below write the live renderer fields.
        float rate = monitor.glRenderer.m_rate;
        float m_transX = monitor.glRenderer.m_transX;
        float m_transY = monitor.glRenderer.m_transY;
        // Horizontal handling wins only when |x| strictly exceeds |y|, so equal offsets fall to
        // the vertical branch.
        if (Math.abs(offsetX0) > Math.abs(offsetY0)) {
            //向左
            if (offsetX0 > 100.0F) {
                if (isBorder(BORDER_LEFT, m_transX, rate)) {
                    // 向右移动画面时，
                    if (offsetX0 > 100.0F && !lastUp) {
                        // Distance is the offset divided by 8 and truncated, for example 160 gives
                        // 20.
                        int distance = Math.abs((int) (offsetX0 / 8.0F));
                        ptzOperate(monitor.getDID(), String.valueOf(monitor.getMchannel()), "right", distance);
                    }
                } else {
                    // The edge is not reached yet, so the picture pans instead of the camera
                    // moving.
                    monitor.glRenderer.m_transX += 0.04f;
                }
            }
            //向右
            else if (offsetX0 < -100.0F) {
                if (isBorder(BORDER_RIGHT, m_transX, rate)) {
                    // 向左移动画面时，
                    if (offsetX0 < -100.0F && !lastUp) {
                        int distance = Math.abs((int) (offsetX0 / 8.0F));
                        ptzOperate(monitor.getDID(), String.valueOf(monitor.getMchannel()), "left", distance);
                    }
                } else {
                    monitor.glRenderer.m_transX -= 0.04f;
                }
            }
        } else {
            //向上
            if (offsetY0 > 100.0F) {
                if (isBorder(BORDER_DOWN, m_transY, rate)) {
                    // 向下移动画面时，
                    if (offsetY0 > 100.0F && !lastUp) {
                        int distance = Math.abs((int) (offsetY0 / 8.0F));
                        ptzOperate(monitor.getDID(), String.valueOf(monitor.getMchannel()), "up", distance);
                    }
                } else {
                    monitor.glRenderer.m_transY += 0.04f;
                }
            }
            //向下
            else if (offsetY0 < -100.0F) {
                if (isBorder(BORDER_UP, m_transY, rate)) {
                    // 向上移动画面时，
                    if (offsetY0 < -100.0F && !lastDown) {
                        int distance = Math.abs((int) (offsetY0 / 8.0F));
                        ptzOperate(monitor.getDID(), String.valueOf(monitor.getMchannel()), "down", distance);
                    }
                } else {
                    monitor.glRenderer.m_transY -= 0.04f;
                }
            }
        }
    }

    /**
     * Sends start, then stop after 500 ms plus distance, so a longer swipe runs the motor longer:
     * distance 20 stops after 520 ms. new Handler() binds to the calling thread's Looper, so the
     * caller's thread must have one.
     */
    private static void ptzOperate(final String did, final String channel, final String cmd, final int distance) {
        Log.i("PTZTools", "ptz operate channel=" + channel + ",cmd=" + cmd + ",distance=" + distance);
        DevicesManage.getInstance().ptzControl(did, channel, cmd,
                "5", String.valueOf(distance), "start");
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                DevicesManage.getInstance().ptzControl(did, channel, cmd,
                        "5", String.valueOf(distance), "stop");
            }
        }, 500 + distance);
    }

    private static boolean isBorder(int borderType, float transVal, float rate) {
        boolean isFlag = false;
        // The translation is scaled by 80 and compared with rate: translation 0.5 with rate 40
        // gives 40 >= 40, an edge for left or down; up and right use the negative bound.
        transVal = transVal * 80f;
        switch (borderType) {
            case BORDER_UP:
                if (transVal <= -rate) {
                    isFlag = true;
                }
                break;
            case BORDER_DOWN:
                if (transVal >= rate) {
                    isFlag = true;
                }
                break;
            case BORDER_LEFT:
                if (transVal >= rate) {
                    isFlag = true;
                }
                break;
            case BORDER_RIGHT:
                if (transVal <= -rate) {
                    isFlag = true;
                }
                break;
            default:
                break;
        }
        return isFlag;
    }

}
