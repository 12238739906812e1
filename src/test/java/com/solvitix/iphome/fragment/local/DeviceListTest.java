package com.solvitix.iphome.fragment.local;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's device list: the cameras stored on the phone, each with the state the device core answers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens("IPHOMC-000001-PLAIN", "IPHOMN-000002-MULTI", "IPHOMD-000003-MULTI");

	@Test
	public void storedDevicesAreListedAsNotOnline() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		// a phone on Wi-Fi always has DHCP data; Robolectric's WifiManager has none until it is given
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		DBManager.addDevice(app, new DeviceVO("-1", "ABCDEF-123456-GHIJK", "Porch", "admin", "", ""));
		DBManager.addDevice(app, new DeviceVO("-1", "ABCDEF-654321-KJIHG", "Garage", "admin", "", ""));

		MainActivity main = screens.open(MainActivity.class, null);
		ListView list = (ListView) main.findViewById(R.id.lv_device_info);
		// the list's order follows the times they were stored, which may be the same millisecond: the rows are compared by name
		String[] seen = {""};
		try {
			waitFor("both cameras listed as Offline", () -> (seen[0] = rows(list)).equals("Garage Offline|Porch Offline|"));
		} catch (AssertionError e) {
			throw new AssertionError("both cameras listed as Offline, not as " + seen[0]);
		}
	}

	/** Three cameras added on the add screen: the list, scrolled as a person does, shows each row whole within the window and, not scrolled again, most of the row beside it (the four-channel row and another together are 2 px taller than the list); the one-channel camera's row, laid out after the multi-channel ones, shows no channel picture. */
	@Test
	public void threeCamerasAddedEachShowTheirRowWithinTheWindow() throws Exception {
		Screens.localModeOnWifi();
		MainActivity main = screens.open(MainActivity.class, null);
		screens.addCamera("IPHOMC-000001-PLAIN", "Porch", "Plain-2468");
		screens.addCamera("IPHOMN-000002-MULTI", "Garage", "Multi-2468");
		screens.addCamera("IPHOMD-000003-MULTI", "Shop", "Dvr-2468");
		ListView list = (ListView) main.findViewById(R.id.lv_device_info);
		String[] names = {"Shop", "Garage", "Porch"}; // the last added first
		for (int p = 0; p < names.length; p++) {
			View row = Screens.row(list, p);
			assertEquals(names[p], ((TextView) row.findViewById(R.id.tv_device_name)).getText().toString());
			Rect seen = new Rect();
			assertTrue(names[p] + "'s row lies within the window", row.getGlobalVisibleRect(seen) && seen.height() == row.getHeight());
			View beside = list.getChildAt(list.indexOfChild(row) + (p + 1 < names.length ? 1 : -1)); // the list not scrolled
			assertTrue(names[p] + "'s row shares the window with most of the row beside it",
					beside != null && beside.getGlobalVisibleRect(seen) && 2 * seen.height() > beside.getHeight());
		}
		View porch = Screens.row(list, 2);
		assertTrue("Porch's row shows its picture", porch.findViewById(R.id.iv_device_img).isShown());
		assertFalse("Porch's row shows no channel picture", porch.findViewById(R.id.iv_device_img0).isShown());
	}

	/** A row's More → Share offers the camera's QR picture through the app's file provider in a chooser. */
	@Test
	public void shareOffersTheCamerasQrPicture() throws Exception {
		Screens.localModeOnWifi();
		MainActivity main = screens.open(MainActivity.class, null);
		screens.addCamera("IPHOMC-000001-PLAIN", "Porch", "Plain-2468");
		tap(Screens.row((ListView) main.findViewById(R.id.lv_device_info), 0).findViewById(R.id.iv_more_set));
		tap(Screens.row((ListView) shadowOf(app).getLatestPopupWindow().getContentView(), 1)); // Top, Share, Delete
		Intent chooser = shadowOf(main).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_CHOOSER + " of " + Intent.ACTION_SEND, chooser.getAction() + " of " + send.getAction());
		assertEquals("content://com.solvitix.iphome.fileprovider/files/qrcode/IPHOMC-000001-PLAIN.jpg", send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	/** The list's rows, "name state|" each, in the order of their names. */
	private static String rows(ListView list) {
		List<String> rows = new ArrayList<>();
		for (int p = 0; p < list.getCount() - list.getHeaderViewsCount(); p++) {
			View row = Screens.row(list, p);
			TextView name = (TextView) row.findViewById(R.id.tv_device_name);
			TextView state = (TextView) row.findViewById(R.id.tv_device_online);
			rows.add(name.getText() + " " + state.getText() + "|");
		}
		rows.sort(null);
		return String.join("", rows);
	}
}
