/*
 * onTaskStart runs the search on a worker thread kept in mThread, so that BaseTask.release can
 * interrupt it. Each round sends the request once and then listens for up to two seconds, and
 * rounds repeat until the task stops running. Stopping or releasing closes the socket the worker
 * uses. This ends the blocking receive with an exception, and that exception is not reported as an
 * error.
 */
package com.app.jagles.sdk.task;

import android.content.Context;

import com.app.jagles.activity.ipcam.DeviceProtocolUtil;
import com.app.jagles.sdk.dev.DeviceSetupTag;
import com.app.jagles.sdk.helper.MulticastHelper;
import com.app.jagles.sdk.pojo.MultiCastResponseInfo;
import com.app.jagles.sdk.task.base.BaseTask;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.SocketTimeoutException;

/**
 * LAN search that reports where each device answered from: the discovery request goes out as a
 * broadcast from one socket, and every device answer that comes back to it is reported as
 * "JAIP" + sender address + "&ID" + device id, without ending the task.
 */
public class ScanLanTask extends BaseTask {
    private static final int REQUEST_SEARCH_DEVICE = 19907;
    /**
     * The target can be overridden with the "iphome.lanBroadcast" system property; otherwise the
     * request goes to the limited broadcast address.
     */
    private static final String BROADCAST_ADDR = System.getProperty("iphome.lanBroadcast", "255.255.255.255");

    private DatagramSocket mSocket;

    public ScanLanTask(Context context, DeviceSetupTag tag, int timeout) {
        super(context, tag, timeout);
    }

    @Override
    protected boolean onTaskInit(Object... params) {
        return true;
    }

    @Override
    protected void onTaskStart() {
        mThread = new Thread(new Runnable() {
            @Override
            public void run() {
                search();
            }
        });
        mThread.start();
    }

    private void search() {
        byte[] request = DeviceProtocolUtil.buildRequest(100, REQUEST_SEARCH_DEVICE).getBytes();
        byte[] buffer = new byte[4096];
        DatagramSocket socket = null;
        try {
            socket = new DatagramSocket();
            // Kept in the field so the main thread can close it from onTaskStop or release.
            mSocket = socket;
            socket.setBroadcast(true);
            // Each receive blocks for at most two seconds, so a quiet network still lets the loop
            // recheck mIsRunning and resend.
            socket.setSoTimeout(2000);
            InetAddress target = InetAddress.getByName(BROADCAST_ADDR);
            while (mIsRunning) {
                socket.send(new DatagramPacket(request, request.length, target, MulticastHelper.DEFAULT_PORT));
                // A round ends at whichever comes first: two seconds after the send, or a receive
                // that times out. Example: answers at 0.5 s and 1.2 s, then silence; the receive
                // waiting from 1.2 s times out near 3.2 s and the next send follows.
                long until = System.currentTimeMillis() + 2000;
                while (mIsRunning && System.currentTimeMillis() < until) {
                    DatagramPacket packet = new DatagramPacket(buffer, buffer.length);
                    try {
                        socket.receive(packet);
                    } catch (SocketTimeoutException e) {
                        break;
                    }
                    report(new String(packet.getData(), 0, packet.getLength()), packet.getAddress());
                }
            }
        } catch (IOException e) {
            // A closed socket means the task itself was stopped, so that exception is not
            // reported; any other I/O failure ends the task with the exception as the error.
            if (socket == null || !socket.isClosed()) {
                requestError(e);
            }
        } finally {
            closeSocket();
        }
    }

    private void report(String json, InetAddress from) {
        MultiCastResponseInfo info;
        try {
            info = new Gson().fromJson(json, MultiCastResponseInfo.class);
        } catch (RuntimeException e) {
            return;
        }
        // Skips answers marked as coming from an app and answers without a device id. Each
        // remaining answer is reported without finishing, so one device can be reported again in
        // every round.
        if (info != null && !info.isFromApp() && info.getDeviceID() != null) {
            requestComplete("JAIP" + from.getHostAddress() + "&ID" + info.getDeviceID(), false);
        }
    }

    @Override
    protected void onTaskStop() {
        closeSocket();
    }

    @Override
    public void release() {
        super.release();
        closeSocket();
    }

    /**
     * Synchronized because the worker thread and the main thread can both close the socket; the
     * null check makes a second call do nothing.
     */
    private synchronized void closeSocket() {
        if (mSocket != null) {
            mSocket.close();
            mSocket = null;
        }
    }
}
