package com.welteren.gcd10000.core;

import android.app.Application;
import android.content.Context;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.p2p.pppp_api.StandInCamera;
import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.activity.DeviceAddTypeActivity;
import com.solvitix.iphome.activity.DeviceLANScanActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.HashSet;
import java.util.Set;

import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** LAN searches with the stand-in network's cameras on the phone's LAN: each search finds them, and a stopped search frees its sockets for the next. */
@RunWith(RobolectricTestRunner.class)
public class ShakeLanScanTest {

	static {
		System.setProperty("iphome.lanBroadcast", "127.0.0.1");
	}

	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();
	private AutoCloseable lan;

	@Before
	public void camerasOnTheLan() throws Exception {
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		FList.getInstance().clear();
		lan = StandInCamera.joinLan();
	}

	@After
	public void close() throws Exception {
		lan.close();
	}

	private static Set<String> listed(ListView list) {
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < list.getCount(); i++) ids.add(((DeviceVO) list.getItemAtPosition(i)).getDid());
		return ids;
	}

	/** The add screens' LAN scan lists the cameras of the stand-in network (an app camera and an SDK camera checked); a second scan finds them again. */
	@Test
	public void lanScanOfTheAddScreensFindsTheCamerasTwice() throws Exception {
		DeviceAddTypeActivity add = screens.open(DeviceAddTypeActivity.class, null);
		for (int scan = 0; scan < 2; scan++) {
			tap(add.findViewById(R.id.btn_scan_lan));
			DeviceLANScanActivity scanScreen = screens.open(DeviceLANScanActivity.class, shadowOf(add).getNextStartedActivityForResult().intent);
			ListView list = scanScreen.findViewById(R.id.lv_lan_scan);
			waitFor("two cameras listed", () -> listed(list).contains("IPHOMC-000001-PLAIN") && listed(list).contains("IPHSDK1005"));
			screens.close();
			add = screens.open(DeviceAddTypeActivity.class, null);
		}
	}

	@Test
	public void localMainScreenSearchesAgainAfterTheLastSearchIsStopped() throws Exception {
		screens.open(MainActivity.class, null);
		screens.close(); // its search is stopped while it runs
		MainActivity main = screens.open(MainActivity.class, null);
		waitFor("cameras discovered", () -> main.findViewById(R.id.ll_discover_device).getVisibility() == View.VISIBLE);
		// the cameras whose ids the bar counts (19 or 17 characters): the four IPHOM ids on the phone's network and the URM doorbell
		assertEquals(app.getString(R.string.discover_device, "5"), ((TextView) main.findViewById(R.id.tv_discover_device)).getText().toString());
	}
}
