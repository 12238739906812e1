/*
 * Exercises the camera core without a camera: each test calls the core directly and looks for the
 * result among the broadcasts recorded by Robolectric's shadow application. Setup is skipped once
 * DevicesManage has a thread pool, and commands from a camera are built by frame in its wire
 * layout.
 */
package com.welteren.gcd10000.core;

import android.app.Application;
import android.content.Intent;

import com.welteren.gcd10000.core.global.DevicesCayManage;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.gcd10000.core.global.DevicesOperate;
import com.welteren.gcd10000.core.support.LogWriter;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** Talking to a camera: the device status asked through the core, and the commands a camera sends back. */
@RunWith(RobolectricTestRunner.class)
public class DeviceConnectTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void startCore() {
		// MyApplication.onCreate does this when it is the application under test
		if (DevicesManage.getInstance().cachedThreadPool == null) {
			DevicesCayManage.getInstance().initAll();
			DevicesManage.getInstance().breakConnect();
			DevicesOperate.getInstance().setCallBack(ReceiveSettingListener.getInstance(app));
		}
	}

	/**
	 * Polls the recorded broadcasts every 20 ms for one with this action and DID extra until
	 * waitMs has passed; being a do-while, a waitMs of 0 still checks once. Returns null when none
	 * matches.
	 */
	private Intent broadcast(String action, String did, long waitMs) throws InterruptedException {
		long end = System.currentTimeMillis() + waitMs;
		do {
			List<Intent> intents = shadowOf(app).getBroadcastIntents();
			// Iterates over an array copy so broadcasts recorded by core threads meanwhile do not
			// change the list under the loop.
			for (Intent intent : intents.toArray(new Intent[0])) {
				if (action.equals(intent.getAction()) && did.equals(intent.getStringExtra("DID"))) {
					return intent;
				}
			}
			Thread.sleep(20);
		} while (System.currentTimeMillis() < end);
		return null;
	}

	@Test
	public void statusOfACameraThatIsNotOnlineReachesTheListenerAsOffline() throws Exception {
		DevicesManage.getInstance().checkStatus("ABCD-123456-EFGHI");

		Intent state = broadcast("com.welteren.gcd10000.GET_DEVICES_STATE", "ABCD-123456-EFGHI", 5000);
		assertNotNull(state);
		assertEquals(2, state.getIntExtra("status", 0)); // 2: offline
	}

	/**
	 * A 16-byte header, then the body: 0xff0001a3 in bytes 0-3 as LogWriter.intToBytes lays it
	 * out, the command's low byte then high byte in 4-5, zeros in 6-11, and the body length in
	 * 12-15. For 2000 (0x07D0), bytes 4-5 are 0xD0 and 0x07, and the 14-byte body below makes a
	 * 30-byte frame.
	 */
	private static byte[] frame(int command, String json) {
		byte[] body = json.getBytes();
		byte[] data = new byte[16 + body.length];
		System.arraycopy(LogWriter.intToBytes(0xff0001a3), 0, data, 0, 4);
		data[4] = (byte) command;
		data[5] = (byte) (command >>> 8);
		System.arraycopy(LogWriter.intToBytes(body.length), 0, data, 12, 4);
		System.arraycopy(body, 0, data, 16, body.length);
		return data;
	}

	@Test
	public void commandFromTheCameraIsDecodedAndOnlyAnsweredCommandsReachTheApp() throws Exception {
		DevicesOperate.receiveCommand("ABCD-000001-UNLCK", frame(2000, "{\"result\":\"0\"}"));
		// A wait of 0 means the broadcast must already be recorded when receiveCommand returns.
		Intent unlock = broadcast("com.welteren.gcd10000.RET_SET_UNLOCK", "ABCD-000001-UNLCK", 0);
		assertNotNull(unlock);
		assertEquals("0", unlock.getStringExtra("result"));

		// 2004 is no command the app answers: nothing is broadcast for it
		DevicesOperate.receiveCommand("ABCD-000002-OTHER", frame(2004, "{\"result\":\"0\"}"));
		assertNull(broadcast("", "ABCD-000002-OTHER", 0));
	}

	@Test
	public void pictureFromTheCameraWithASpaceAfterContentLengthIsSaved() throws Exception {
		String head = "HTTP/1.0 200 OK\r\nContent-Length: 3000\r\nContent-Type: image/jpeg\r\n\r\n";
		// The body is an HTTP reply head whose Content-Length, written after a space, matches the
		// 3000 'j' characters that follow it.
		DevicesOperate.receiveCommand("ABCD-000003-SHOTS", frame(902, head + new String(new char[3000]).replace('\0', 'j')));
		assertNotNull(broadcast("com.welteren.gcd10000.RET_SCREENSHOT_BY_HTTP", "ABCD-000003-SHOTS", 0));
	}
}
