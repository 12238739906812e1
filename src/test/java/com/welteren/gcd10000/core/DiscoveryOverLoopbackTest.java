/*
 * Uses a plain DatagramSocket on loopback port 7777 as a camera to test DiscoveryManager end to
 * end. The camera reads the request's header fields and answers port 7778 with a 16-byte zero
 * header followed by JSON. Handler messages are collected by idling the main looper. The second
 * test stops and restarts the manager between two requests, and the restarted manager must still
 * get the reply.
 */
package com.welteren.gcd10000.core;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.discovery.BroadcastPacket;
import com.welteren.gcd10000.core.discovery.DiscoveryManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** LAN discovery: the request a camera on this machine receives and the reply the app gets back. */
@RunWith(RobolectricTestRunner.class)
public class DiscoveryOverLoopbackTest {

	static {
		System.setProperty("iphome.lanBroadcast", "127.0.0.1");
	}

	@Test
	public void cameraOnLoopbackAnswersTheDiscoveryRequest() throws Exception {
		final InetAddress loopback = InetAddress.getByName("127.0.0.1");
		// The 5-second timeout keeps receive from blocking forever when no request comes.
		final DatagramSocket camera = new DatagramSocket(7777, loopback);
		camera.setSoTimeout(5000);
		final int[] request = new int[2];
		Thread cameraThread = new Thread() {
			public void run() {
				try {
					byte[] buf = new byte[1024];
					DatagramPacket in = new DatagramPacket(buf, buf.length);
					camera.receive(in);
					// Fields read from bytes 0-3 and 4-5 of the request, which the test expects to
					// be 0xff0001a3 and the packet's 700.
					request[0] = PublicFunction.getLong(buf, 0, 3);
					request[1] = PublicFunction.getLong(buf, 4, 5);
					// 36 bytes: the JSON's 19 bytes sit at 16-34 and byte 35 stays zero, yet the
					// test expects the result to be the JSON alone.
					byte[] reply = new byte[16 + 20];
					System.arraycopy("{\"DID\":\"ABCD-1234\"}".getBytes(), 0, reply, 16, 19);
					camera.send(new DatagramPacket(reply, reply.length, loopback, 7778));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		};
		cameraThread.start();

		// handleMessage runs inside idle() on the test thread, so only that thread touches this
		// list.
		final List<Message> messages = new ArrayList<Message>();
		DiscoveryManager manager = DiscoveryManager.getInstance();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		manager.setPacket(new BroadcastPacket(700, "{}".getBytes(), 2));
		manager.setTimeoutMs(3000);
		try {
			assertTrue(manager.start());
			long end = System.currentTimeMillis() + 8000;
			while (messages.size() < 2 && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				Thread.sleep(20);
			}
		} finally {
			// Both tests bind port 7777; closing it in finally lets the next test bind it even
			// after a failure.
			manager.stop();
			camera.close();
		}
		assertEquals(0xff0001a3, request[0]);
		assertEquals(700, request[1]);
		assertEquals(DiscoveryManager.MSG_RESULT, messages.get(0).what);
		assertEquals("{\"DID\":\"ABCD-1234\"}", messages.get(0).obj);
		assertEquals(DiscoveryManager.MSG_THREAD_END, messages.get(1).what);
	}

	@Test
	public void discoveryStoppedAndStartedAgainStillGetsTheReply() throws Exception {
		final InetAddress loopback = InetAddress.getByName("127.0.0.1");
		final DatagramSocket camera = new DatagramSocket(7777, loopback);
		camera.setSoTimeout(5000);
		final List<Message> messages = new ArrayList<Message>();
		DiscoveryManager manager = DiscoveryManager.getInstance();
		manager.setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		manager.setPacket(new BroadcastPacket(700, "{}".getBytes(), 2));
		manager.setTimeoutMs(3000);
		Object result = null;
		try {
			byte[] buf = new byte[1024];
			assertTrue(manager.start());
			// Waits for the first request before stopping, so the stop reaches a manager that is
			// already sending.
			camera.receive(new DatagramPacket(buf, buf.length));
			manager.stop();
			assertTrue(manager.start());
			// The reply goes out only after the restart, so it must reach the restarted manager.
			camera.receive(new DatagramPacket(buf, buf.length));
			byte[] reply = new byte[16 + 20];
			System.arraycopy("{\"DID\":\"ABCD-1234\"}".getBytes(), 0, reply, 16, 19);
			camera.send(new DatagramPacket(reply, reply.length, loopback, 7778));
			long end = System.currentTimeMillis() + 8000;
			while (result == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				for (Message msg : messages) {
					if (msg.what == DiscoveryManager.MSG_RESULT) result = msg.obj;
				}
				Thread.sleep(20);
			}
		} finally {
			manager.stop();
			camera.close();
		}
		assertEquals("{\"DID\":\"ABCD-1234\"}", result);
	}
}
