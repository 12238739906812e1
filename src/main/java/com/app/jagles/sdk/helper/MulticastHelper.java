/*
 * Sends UDP broadcasts and receives datagrams on a shared broadcast socket and on a multicast
 * group, passing each payload to one listener as a UTF-8 string. The constructor creates the
 * broadcast socket. That socket is used for sends to NVR_PORT and by the broadcast receive loop;
 * sends to any other port use a new socket that is closed afterwards. registerReceiveListener
 * starts a background thread for each requested receive mode. Each loop runs until the listener
 * returns true, an I/O error occurs, or release closes its socket.
 */
package com.app.jagles.sdk.helper;

import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.net.MulticastSocket;
import java.net.SocketException;
import java.net.UnknownHostException;

public class MulticastHelper {
    public interface OnMultiCastCallbackListener {
        boolean onMultiCastCallback(String jsonString);
    }

    /**
     * The destination can be overridden by this system property; the default is the limited
     * broadcast address.
     */
    private static final String BROADCAST_ADDR = System.getProperty("iphome.lanBroadcast", "255.255.255.255");
    /**
    * the port on which accept data
    */
    public static final int DEFAULT_PORT = 12306;
    /**
     * Sends to this port go out from the long-lived broadcastSocket, so datagrams sent back to the
     * sender's port reach the socket the broadcast receive loop reads.
     */
    public static final int NVR_PORT = 9013;
    private static final String MULTICAST_ADDR = "224.2.3.4";
    private static final String TAG = "MulticastHelper";
    private MulticastSocket multiSocket;
    private DatagramSocket broadcastSocket;

    private OnMultiCastCallbackListener listener;

    public MulticastHelper() {
        initBroadcastSocket();
    }

    /**
     * @param data
     * @param port
     * @return 是否广播成功
     */
    private boolean broadcast(String data, int port) {
        // Null or empty data is rejected without sending anything.
        if (data == null || data.length() == 0) {
            return false;
        }

        DatagramSocket socket = null;
        try {
            if (port == NVR_PORT) {
                socket = broadcastSocket;
            } else {
                socket = new DatagramSocket();
                socket.setBroadcast(true);
            }

            // broadcastSocket is null if its creation in the constructor failed or after release.
            if (socket == null) {
                return false;
            }

            // Encoded with the platform default charset.
            byte[] bytes = data.getBytes();
            DatagramPacket packet = new DatagramPacket(bytes, bytes.length,
                    InetAddress.getByName(BROADCAST_ADDR), port);
            socket.send(packet);
            return true;
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Only the per-call socket is closed; the shared socket stays open for later sends and
            // for receiving.
            if (port != NVR_PORT && socket != null) {
                socket.close();
            }
        }

        return false;
    }

    private void initBroadcastSocket() {
        try {
            broadcastSocket = new DatagramSocket();
            broadcastSocket.setBroadcast(true);
        } catch (SocketException e) {
            e.printStackTrace();
        }
    }

    /**
     * Binds to DEFAULT_PORT and joins the group. setLoopbackMode takes a "disable" flag, so false
     * asks for loopback to stay on. On failure the error is only logged.
     */
    private void initMultiSocket() {
        try {
            InetAddress group = InetAddress.getByName(MULTICAST_ADDR);
            multiSocket = new MulticastSocket(DEFAULT_PORT);
            multiSocket.setLoopbackMode(false);
            multiSocket.joinGroup(group);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    private void multicast() {
        try {
            // One 4096-byte buffer is reused for every packet, and a longer datagram is cut to
            // 4096 bytes; each packet is decoded up to its own length before the next receive.
            byte[] data = new byte[4096];
            while (multiSocket != null) {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                // receive blocks; when release closes the socket it throws, and the loop exits
                // through the catch.
                multiSocket.receive(packet);

                StringBuilder s = new StringBuilder();
                s.append(new String(data, 0, packet.getLength(), "UTF-8"));

                if (listener != null) {
                    // the listener returns true to stop receiving
                    if (listener.onMultiCastCallback(s.toString())) {
                        break;
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Closing and nulling here makes isReceiverRegistered return false, so a later
            // registration can join the group again.
            if (multiSocket != null) {
                multiSocket.close();
            }
            multiSocket = null;
        }
    }

    public boolean isReceiverRegistered() {
        return multiSocket != null;
    }

    public boolean postData(String data, int port) {
        return broadcast(data, port);
    }

    /**
     * 注册消息回调，如果调用任一线程就立即在子线程中执行
     * 
     * @param listener
     * @param receiveBroadcast 是否接收广播信息
     * @param receiveMulticast 是否接收组播信息
     */
    public void registerReceiveListener(OnMultiCastCallbackListener listener, boolean receiveBroadcast,
            boolean receiveMulticast) {
        // Both receive loops share this one listener, and its callback runs on their threads;
        // replacing it redirects both loops.
        this.listener = listener;

        // Each call with receiveBroadcast true starts another reader thread on broadcastSocket.
        if (receiveBroadcast) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    broadcast();
                }
            }).start();
        }
        // Multicast receiving starts only when no multicast socket exists yet, and only if joining
        // the group produced one.
        if (receiveMulticast && multiSocket == null) {
            initMultiSocket();
            if (multiSocket != null) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        multicast();
                    }
                }).start();
            }
        }
    }

    public void release() {
        listener = null;
        if (broadcastSocket != null) {
            broadcastSocket.close();
            broadcastSocket = null;
        }
        if (multiSocket != null) {
            multiSocket.close();
            multiSocket = null;
        }
    }

    /**
     * This receive loop does not close broadcastSocket when it ends, so the socket stays usable
     * for sends to NVR_PORT after the listener returns true.
     */
    private void broadcast() {
        byte[] data = new byte[4096];
        try {
            while (broadcastSocket != null) {
                DatagramPacket packet = new DatagramPacket(data, data.length);
                broadcastSocket.receive(packet);
                StringBuilder s = new StringBuilder();
                s.append(new String(data, 0, packet.getLength(), "UTF-8"));
                if (listener != null) {
                    // the listener returns true to stop receiving
                    if (listener.onMultiCastCallback(s.toString())) {
                        break;
                    }
                }
            }
        } catch (SocketException e) {
            e.printStackTrace();
        } catch (UnknownHostException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
