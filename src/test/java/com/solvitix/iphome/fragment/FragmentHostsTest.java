/*
 * Opens MainActivity, DeviceInfoActivity and MainBakActivity and records, by simple class name,
 * which fragments are visible after each tab tap. visible() idles the main looper first, so
 * pending fragment transactions are done before the fragments are read. tabs() joins the names for
 * the starting state and for each tapped tab with commas, so one string comparison checks a whole
 * tab bar in order.
 */
package com.solvitix.iphome.fragment;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.activity.DeviceInfoActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.activity.MainBakActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.DownLoadVO;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The tabs of both main screens and the playback screen show this part's fragments (ScreensOpenTest opens the rest). */
@RunWith(RobolectricTestRunner.class)
public class FragmentHostsTest {

	private static final String DID = "ABCDEF-123456-GHIJK";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	/**
	 * Joins the simple names of visible fragments with spaces and trims the last space. Two
	 * visible fragments in one tab would read as "A B" within one comma-separated part.
	 */
	private static String visible(FragmentActivity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		String names = "";
		for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
			if (f.isVisible()) names += f.getClass().getSimpleName() + " ";
		}
		return names.trim();
	}

	/**
	 * Returns one part for the starting state plus one per tapped id. For example, three tab ids
	 * give four comma-separated parts.
	 */
	private static String tabs(FragmentActivity main, int... tabs) throws Exception {
		String shown = visible(main);
		for (int tab : tabs) {
			Screens.tap(main.findViewById(tab));
			shown += ", " + visible(main);
		}
		return shown;
	}

	@Test
	public void eachHostShowsItsFragments() throws Exception {
		// Local mode, DHCP data and one stored camera, which is why the playback tab's list holds
		// exactly one row.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		DBManager.addDevice(app, new DeviceVO("-1", DID, "Porch", "admin", "", ""));

		MainActivity main = screens.open(MainActivity.class, null);
		assertEquals("HomeLocalFragment, PlaybackFragment, AlbumFragment, MyFragment",
				tabs(main, R.id.ll_tab_message, R.id.ll_tab_album, R.id.ll_tab_my));
		assertEquals(1, ((ListView) main.findViewById(R.id.lv_playback_device)).getCount()); // the playback tab lists the camera

		// Type 1 with an empty DownLoadVO must show DevicePlaybackFragment as the only visible
		// fragment.
		Intent playback = new Intent(app, DeviceInfoActivity.class).putExtra("DID", DID).putExtra("type", 1)
				.putExtra("downloadVO", new DownLoadVO());
		assertEquals("DevicePlaybackFragment", visible(screens.open(DeviceInfoActivity.class, playback)));

		assertEquals("HomeFragment, VideoFragment, MessageFragment, AlbumFragment, MyFragment",
				tabs(screens.open(MainBakActivity.class, null),
						R.id.ll_tab_video, R.id.ll_tab_message, R.id.ll_tab_album, R.id.ll_tab_my));
	}
}
