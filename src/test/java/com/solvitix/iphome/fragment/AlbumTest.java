/*
 * Sets local mode, stores cameras in the database and writes small picture files named by device
 * id and a number into ConstantsCore.SCREENSHOT_DIR. Two tests then open MainActivity's album tab
 * to check which cameras it lists and in what order. The first follows a camera row into
 * AlbumActivity and a grid cell into the full-screen MyImageViewDialog. The third test adds
 * AlbumFragment_bak to a bare FragmentActivity in account mode and tears it down while its loading
 * dialog is showing; it passes if the late answer is handled without throwing.
 */
package com.solvitix.iphome.fragment;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.AlbumActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DevListVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.widget.MyImageViewDialog;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The album tab: a camera's pictures found on the phone, and one of them opened full screen. */
@RunWith(RobolectricTestRunner.class)
public class AlbumTest {

	private static final String DID = "ABCDEF-123456-GHIJK";
	private final Application app = RuntimeEnvironment.getApplication();
	@Rule
	public final Screens screens = new Screens();

	/**
	 * Advances 100 ms of looper time, so posted and briefly delayed work runs before the next
	 * check.
	 */
	private static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	@Test
	public void albumListsACamerasPicturesAndOpensOne() throws Exception {
		// Local mode with an empty DhcpInfo, so that MainActivity finds DHCP data on the
		// WifiManager.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		// The camera is stored under user id -1, the id these local-mode tests use.
		DBManager.addDevice(app, new DeviceVO("-1", DID, "Porch", "admin", "", ""));
		File dir = new File(ConstantsCore.SCREENSHOT_DIR);
		dir.mkdirs();
		// Each picture is named by device id, an underscore and a number. Three bytes are enough,
		// since the checks count files and rows rather than reading images.
		for (long time : new long[] {1600000000000L, 1600000060000L}) {
			try (FileOutputStream out = new FileOutputStream(new File(dir, DID + "_" + time + ".jpg"))) {
				out.write(new byte[] {1, 2, 3});
			}
		}

		MainActivity main = screens.open(MainActivity.class, null);
		idle();
		Screens.tap(main.findViewById(R.id.ll_tab_album));
		ListView cameras = (ListView) main.findViewById(R.id.lv_album_device);
		// Two pictures of one camera still make a single camera row.
		assertEquals(1, cameras.getAdapter().getCount());
		Screens.tap(Screens.row(cameras, 0));
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(AlbumActivity.class.getName(), next.getComponent().getClassName());

		AlbumActivity pictures = screens.open(AlbumActivity.class, next);
		GridView grid = (GridView) pictures.findViewById(R.id.gv_list_grid);
		assertEquals(2, grid.getAdapter().getCount());
		// Grid cell 1 is the second of two pictures, so the dialog's counter reads it one-based as
		// (2/2).
		Screens.tap(Screens.row(grid, 1));
		idle();
		Dialog shown = ShadowDialog.getLatestDialog();
		assertTrue(shown instanceof MyImageViewDialog && shown.isShowing());
		assertEquals("(2/2)", ((TextView) shown.findViewById(R.id.tx_progress)).getText().toString());
	}

	@Test
	public void albumListsTheCameraWithTheNewestPictureFirst() throws Exception {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		// The garage id shares the first two groups of the porch id and differs only in the last
		// group.
		String garage = "ABCDEF-123456-LMNOP";
		DBManager.addDevice(app, new DeviceVO("-1", DID, "Porch", "admin", "", ""));
		DBManager.addDevice(app, new DeviceVO("-1", garage, "Garage", "admin", "", ""));
		File dir = new File(ConstantsCore.SCREENSHOT_DIR);
		dir.mkdirs();
		// the same day, the garage's picture a minute later
		try (FileOutputStream out = new FileOutputStream(new File(dir, DID + "_1600000000000.jpg"))) {
			out.write(new byte[] {1, 2, 3});
		}
		try (FileOutputStream out = new FileOutputStream(new File(dir, garage + "_1600000060000.jpg"))) {
			out.write(new byte[] {1, 2, 3});
		}

		MainActivity main = screens.open(MainActivity.class, null);
		idle();
		Screens.tap(main.findViewById(R.id.ll_tab_album));
		ListView cameras = (ListView) main.findViewById(R.id.lv_album_device);
		// Porch is stored first, yet Garage is listed first because its picture has the larger
		// number. The list follows the newest picture, not the order the devices were stored in.
		assertEquals(2, cameras.getAdapter().getCount());
		assertEquals("Garage", ((DevListVO) cameras.getAdapter().getItem(0)).getName());
		assertEquals("Porch", ((DevListVO) cameras.getAdapter().getItem(1)).getName());
	}

	@Test
	public void oldAlbumTabLeftBeforeTheGroupListAnswers() throws Exception {
		// Account mode, so the fragment asks the server for its group list and shows a loading
		// dialog.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", false).commit();
		// setup() takes the bare host through create, start and resume. commitNow adds the
		// fragment at once, so its dialog is already the latest one on the next line.
		ActivityController<FragmentActivity> screen = Robolectric.buildActivity(FragmentActivity.class).setup();
		screen.get().getSupportFragmentManager().beginTransaction().add(android.R.id.content, new AlbumFragment_bak()).commitNow();
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// the group list is asked of the server; the user cancels the wait and leaves
		loading.onBackPressed();
		screen.pause().stop().destroy();
		// the server's answer (none listens here: the request fails at once) reaches the tab left
		for (int i = 0; i < 50; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
