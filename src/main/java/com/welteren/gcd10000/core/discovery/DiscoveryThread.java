/*
 * Broadcasts a BroadcastPacket over UDP and waits for the first reply, reporting through an
 * Android Handler. run binds a receive socket and starts a helper thread that sends the packet
 * once a second. It then loops on receive until a reply arrives or running is cleared. The reply
 * text is posted as MSG_RESULT. If a handler is set, MSG_THREAD_END is posted at the end. Both
 * threads call DiscoveryManager.stop when they finish (the sender only while its run is still
 * active, neither once the run was cancelled), which clears running and lets a new run start.
 */
package com.welteren.gcd10000.core.discovery;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;

import app.common.util.text.check.ResponseChecker;

public class DiscoveryThread extends Thread {

    public static final int SEND_PORT = 7777;
    public static final int FLAG_NONE = 0;
    public static final int DEFAULT_TIMEOUT = 999;
    /**
     * Address the requests go to and the replies are awaited on: the LAN broadcast address unless
     * the setting iphome.lanBroadcast points it elsewhere (127.0.0.1 keeps a test on this machine).
     */
    static final String BROADCAST_ADDRESS = System.getProperty("iphome.lanBroadcast", "255.255.255.255");
    private BroadcastPacket packetBuilder;
    private boolean running;
    private volatile boolean cancelled;
    private int targetPort = SEND_PORT;
    /**
     * Number of sends, one per second, set by setTimeoutMs.
     */
    public int broadcastCount = 10;
    private Handler handler;
    private DatagramSocket sendSocket;
    private DatagramSocket receiveSocket;

    public DiscoveryThread(Handler handler, BroadcastPacket packetBuilder) {
        this.handler = handler;
        this.packetBuilder = packetBuilder;
    }

    @Override
    public void run() {
        running = true;

        try {
            // Replies are expected on port 7778, while requests go to SEND_PORT. The 5-second
            // timeout makes receive return regularly so running is checked again.
            receiveSocket = new DatagramSocket(7778, InetAddress.getByName(BROADCAST_ADDRESS));
            receiveSocket.setSoTimeout(5000);
            byte[] buffer = new byte[1024];
            final DatagramPacket reponse = new DatagramPacket(buffer, buffer.length);

            new Thread() {
                public void run() {
                    try {
                        sendSocket = new DatagramSocket();
                        sendSocket.setSoTimeout(3000);
                        sendSocket.setBroadcast(true);
                        // Stops early once running is cleared, for example after a reply arrives
                        // or cancel is called.
                        for (int i = 0; i < broadcastCount; i++) {
                            if (!running) {
                                return;
                            }
                            Log.e("my", "wifi thread send broadcast.");
                            // A null packet uses up the send slots without sleeping. The loop then
                            // ends at once, and the finally block stops the manager.
                            if (packetBuilder == null) {
                                continue;
                            }
                            byte[] data = packetBuilder.toBytes();
                            DatagramPacket targetPkt = new DatagramPacket(data, data.length, InetAddress.getByName(BROADCAST_ADDRESS), targetPort);
                            sendSocket.send(targetPkt);
                            Thread.sleep(1000);
                        }
                        Log.e("my", "wifi thread broadcast end.");
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        try {
                            sendSocket.close();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        //停止UDP线程
                        if (running) {
                            DiscoveryManager.getInstance().stop();
                        }
                    }
                }
            }.start();

            while (running) {
                try {
                    receiveSocket.receive(reponse);
                    try {
                        // Cleared before parsing, so only the first datagram is ever reported,
                        // even if handling it throws.
                        running = false;
                        // getData returns the whole 1024-byte buffer, so the string also contains
                        // the bytes after the received length.
                        String result = new String(reponse.getData());
                        // Replies that fail the ResponseChecker test lose their first 16
                        // characters. trim then removes leading and trailing whitespace and zero
                        // characters.
                        if (!ResponseChecker.isEmpty(result)) {
                            result = result.substring(16, result.length()).trim();
                        }
                        // 发送消息
                        Message msg = new Message();
                        msg.what = DiscoveryManager.MSG_RESULT;
                        msg.obj = result;
                        handler.sendMessage(msg);
                        Log.e("WifiThread", "result:" + result);
                    } catch (Exception e) {
                    }
                } catch (Exception e) {
                    // A receive timeout ends up here, and the loop runs again while running is
                    // still set.
                    Log.e("WifiThread", e.toString(), e);
                }
            }
            Log.e("my", "wifi thread end.");
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            //停止UDP线程
            if (!cancelled) {
                DiscoveryManager.getInstance().stop();
            }

            if (null != handler) {
                Message msg = new Message();
                msg.what = DiscoveryManager.MSG_THREAD_END;
                handler.sendMessage(msg);
            }
            try {
                receiveSocket.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setTimeoutMs(long timeoutMs) {
        // Uses integer division: 10000 ms gives 10 sends, 2500 gives 2, and anything under 1000
        // gives 0, so nothing is sent.
        this.broadcastCount = (int) (timeoutMs / 1000);
    }

    public void cancel() {
        cancelled = true;
        if (this.running) {
            this.running = false;
        }
        DatagramSocket socket = receiveSocket;
        if (socket != null) {
            socket.close();
        }
    }

}
