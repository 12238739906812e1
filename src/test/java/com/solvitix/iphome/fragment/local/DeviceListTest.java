package com.solvitix.iphome.fragment.local;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.preference.PreferenceManager;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The main screen's device list: the cameras stored on the phone, each with the state the device core answers. */
@RunWith(RobolectricTestRunner.class)
public class DeviceListTest {

	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void storedDevicesAreListedAsNotOnline() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		// a phone on Wi-Fi always has DHCP data; Robolectric's WifiManager has none until it is given
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		DBManager.addDevice(app, new DeviceVO("-1", "ABCDEF-123456-GHIJK", "Porch", "admin", "", ""));
		DBManager.addDevice(app, new DeviceVO("-1", "ABCDEF-654321-KJIHG", "Garage", "admin", "", ""));

		MainActivity main = Robolectric.setupActivity(MainActivity.class);
		ListView list = (ListView) main.findViewById(R.id.lv_device_info);
		waitFor("both cameras listed as Offline", () -> rows(list).equals("Garage Offline|Porch Offline|"));
	}

	private static String rows(ListView list) {
		String rows = "";
		for (int p = 0; p < list.getAdapter().getCount(); p++) {
			TextView name = (TextView) Screens.row(list, p).findViewById(R.id.tv_device_name);
			TextView state = (TextView) Screens.row(list, p).findViewById(R.id.tv_device_online);
			rows += name.getText() + " " + state.getText() + "|";
		}
		return rows;
	}
}
