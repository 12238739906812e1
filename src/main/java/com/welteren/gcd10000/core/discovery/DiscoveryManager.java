/*
 * Process-wide singleton that holds the settings for a discovery run and owns at most one
 * DiscoveryThread. Set the handler, packet and timeout before calling start, because the thread
 * receives them only when it is created.
 */
package com.welteren.gcd10000.core.discovery;

import android.os.Handler;

public class DiscoveryManager {

    public final static int MSG_THREAD_END = 0xa1;
    public final static int MSG_RESULT = 0xa2;
    public final static int MSG_ERROR = 0xa3;

    private Handler handler;
    private BroadcastPacket packet;
    private DiscoveryThread thread;

    private long timeoutMs = 10000;


    private static DiscoveryManager instance = null;

    private DiscoveryManager() {

    }

    public static DiscoveryManager getInstance() {
        synchronized (DiscoveryManager.class) {
            if (DiscoveryManager.instance == null) {
                DiscoveryManager.instance = new DiscoveryManager();
            }
            return DiscoveryManager.instance;
        }
    }

    /**
     * Returns false and starts nothing while a thread is held. The reference is cleared only by
     * stop, which the thread also calls when it finishes.
     */
    public boolean start() {
        if (thread == null) {
            thread = new DiscoveryThread(handler, packet);
            thread.setTimeoutMs(timeoutMs);
            thread.start();
            return true;
        }
        return false;
    }

    /**
     * Signals the thread and closes its receive socket, so its receive loop ends at once.
     */
    public void stop() {
        if (thread != null) {
            thread.cancel();
            thread = null;
        }
    }

    public boolean isRunning() {
        return thread != null;
    }

    public void setHandler(Handler handler) {
        this.handler = handler;
    }

    public void setTimeoutMs(long timeoutMs) {
        this.timeoutMs = timeoutMs;
    }

    public void setPacket(BroadcastPacket packet) {
        this.packet = packet;
    }

}
