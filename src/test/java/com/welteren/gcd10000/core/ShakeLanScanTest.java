package com.welteren.gcd10000.core;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MainActivity;

import com.welteren.gcd10000.core.shake.ShakeManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetAddress;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** LAN scan of the device list: a camera on this machine answers the scan, and its reply becomes a device entry; a stopped search frees its socket for the next. */
@RunWith(RobolectricTestRunner.class)
public class ShakeLanScanTest {

	static {
		System.setProperty("iphome.lanBroadcast", "127.0.0.1");
	}

	private static void put(byte[] reply, int offset, String text) {
		System.arraycopy(text.getBytes(), 0, reply, offset, text.length());
	}

	/** A camera on this machine: answers each search packet on UDP 5555 to its sender and by broadcast to port 5556, the two sockets a search reads; until it is closed. */
	private static DatagramSocket camera() throws Exception {
		final DatagramSocket camera = new DatagramSocket(5555, InetAddress.getByName("127.0.0.1"));
		new Thread() {
			public void run() {
				try {
					while (true) {
						DatagramPacket in = new DatagramPacket(new byte[64], 64);
						camera.receive(in);
						byte[] reply = new byte[480];
						byte[] mac = { 0x00, 0x11, 0x22, (byte) 0xaa, (byte) 0xbb, (byte) 0xcc };
						System.arraycopy(mac, 0, reply, 17, 6);
						put(reply, 24, "192.168.1.64");
						reply[97] = 0x39; // session id 0x0139, low byte first
						reply[98] = 0x01;
						put(reply, 139, "ABCD-123456-EFGHI,ABCD-654321-IHGFE");
						put(reply, 171, "V1.2.3");
						put(reply, 463, "QK001");
						camera.send(new DatagramPacket(reply, reply.length, in.getSocketAddress()));
						camera.send(new DatagramPacket(reply, reply.length, InetAddress.getByName("127.0.0.1"), 5556));
					}
				} catch (Exception closed) {
				}
			}
		}.start();
		return camera;
	}

	@Test
	public void replyOfACameraBecomesADeviceEntry() throws Exception {
		final DatagramSocket camera = camera();
		ShakeManager.getInstance().stopShaking(); // a search that the main screen of an earlier test left running
		final List<Message> messages = new ArrayList<Message>();
		ShakeManager.getInstance().setHandler(new Handler(Looper.getMainLooper()) {
			public void handleMessage(Message msg) {
				messages.add(Message.obtain(msg));
			}
		});
		ShakeManager.getInstance().setSearchTime(8000);
		JSONObject device = null;
		try {
			ShakeManager.getInstance().shaking();
			long end = System.currentTimeMillis() + 10000;
			while (device == null && System.currentTimeMillis() < end) {
				shadowOf(Looper.getMainLooper()).idle();
				for (Message msg : messages) {
					if (msg.what == 18 && new JSONObject((String) msg.obj).optString("DID").length() > 0) {
						device = new JSONObject((String) msg.obj);
					}
				}
				Thread.sleep(20);
			}
		} finally {
			ShakeManager.getInstance().stopShaking();
			camera.close();
		}
		assertNotNull(device);
		assertEquals("ABCD-123456-EFGHI", device.getString("DID")); // the first of the ids the camera lists
		assertEquals("192.168.1.64", device.getString("ip"));
		assertEquals("00:11:22:AA:BB:CC", device.getString("mac"));
		assertEquals("313", device.getString("sid"));
		assertEquals("QK001", device.getString("qrKey"));
	}

	@Test
	public void localMainScreenSearchesAgainAfterTheLastSearchIsStopped() throws Exception {
		Application app = RuntimeEnvironment.getApplication();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		DatagramSocket camera = camera();
		try {
			Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy(); // its search is stopped while it runs
			MainActivity main = Robolectric.setupActivity(MainActivity.class);
			waitFor("the camera found", () -> main.findViewById(R.id.ll_discover_device).getVisibility() == View.VISIBLE);
			assertEquals(app.getString(R.string.discover_device, "1"), ((TextView) main.findViewById(R.id.tv_discover_device)).getText().toString());
		} finally {
			camera.close();
		}
	}
}
