/*
 * Opens each settings screen of one stored camera by starting DeviceSetFragActivity with a view id
 * as its type extra. The tests check how the screens behave when the camera answers late, refuses
 * or never answers. @Before sets local mode, stores the camera, gives WifiManager DHCP data and
 * opens MainActivity once, so every screen starts from that state. Camera answers are injected
 * through SettingListener methods or the GET_SET_CONFIG_BY_HTTP broadcast, followed by a looper
 * idle so the screen handles them. The password test tears its screen down while a server request
 * is pending and passes if the late answer runs without throwing.
 */
package com.solvitix.iphome.fragment.device;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.DhcpInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceSetFragActivity;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.Screens;
import com.welteren.gcd10000.core.SettingListener;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import android.preference.PreferenceManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The settings screens of a stored camera, each opened by DeviceSetFragActivity as the device page does. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingsTest {

	@Rule
	public final Screens screens = new Screens();

	private static final String DID = "ABCDEF-123456-GHIJK";
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void storedDevice() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", true).commit();
		DBManager.addDevice(app, new DeviceVO("-1", DID, "Porch", "admin", "", ""));
		// a phone on Wi-Fi always has DHCP data; Robolectric's WifiManager has none until it is given
		shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setDhcpInfo(new DhcpInfo());
		screens.open(MainActivity.class, null);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Builds the activity with the type id, the camera's DID, the name Porch and an empty devType.
	 * setup() runs create, start and resume, and idling runs what those posted. Only the activity
	 * is returned, and nothing tears it down afterwards.
	 */
	private DeviceSetFragActivity open(int type) {
		Intent intent = new Intent(app, DeviceSetFragActivity.class).putExtra("type", type)
				.putExtra("DID", DID).putExtra("name", "Porch").putExtra("devType", "");
		ActivityController<DeviceSetFragActivity> c = Robolectric.buildActivity(DeviceSetFragActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		return c.get();
	}

	@Test
	public void everySettingsScreenOpens() {
		// The nineteen row ids of the device page, one per settings screen.
		int[] types = {R.id.ll_set_time, R.id.ll_set_security, R.id.ll_set_share, R.id.ll_set_mirror, R.id.ll_set_network,
				R.id.ll_set_email, R.id.ll_set_video, R.id.ll_set_motion, R.id.ll_set_audio, R.id.ll_set_alarm_sound,
				R.id.ll_set_human_detection, R.id.ll_set_ircut, R.id.ll_set_sdcard, R.id.ll_set_reboot_reset, R.id.ll_set_osd,
				R.id.ll_set_codec_cfg, R.id.ll_device_upgrade, R.id.ll_set_alarm_capture, R.id.ll_set_device_info};
		// Failures are collected instead of stopping at the first, so one run names every screen
		// that failed to open. A screen fails if it has no fragment in rl_frag_container, if that
		// fragment has no view, or if opening it throws anything. The id's resource entry name
		// labels each line of the report.
		StringBuilder failed = new StringBuilder();
		for (int type : types) {
			String name = app.getResources().getResourceEntryName(type);
			try {
				DeviceSetFragActivity activity = open(type);
				Fragment f = activity.getSupportFragmentManager().findFragmentById(R.id.rl_frag_container);
				if (f == null || f.getView() == null) failed.append(name).append(": no fragment\n");
				else System.out.println(name + " -> " + f.getClass().getSimpleName());
			} catch (Throwable e) {
				failed.append(name).append(": ").append(e).append('\n');
				e.printStackTrace();
			}
		}
		assertTrue(failed.toString(), failed.length() == 0);
	}

	@Test
	public void alarmCaptureCountOffersItsChoicesBeforeTheCameraAnswers() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_alarm_capture);
		// Tapped before any camera answer, the count still opens its choice dialog with the list
		// shown.
		Screens.tap(activity.findViewById(R.id.tv_alarm_snapshot_no));
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.lv_list).isShown());
	}

	@Test
	public void alarmCaptureCountPickedBeforeTheCameraAnswersTellsTheSaveFailed() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_alarm_capture);
		Screens.tap(activity.findViewById(R.id.tv_alarm_snapshot_no));
		// Picking row 1 before the camera has sent its settings must toast setting_save_failed.
		Screens.tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1));
		assertEquals(app.getString(R.string.setting_save_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void alarmCaptureCountTheCameraRefusesTellsTheSaveFailed() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_alarm_capture);
		// Feeds a SnapshotConfig reply as the camera's answer to the read, so that the choice is
		// made after an answer this time.
		SettingListener.getInstance(app).getSetConfigByHttp(DID, "HTTP/1.0 200 OK\r\n\r\n<SnapshotConfig><SnapshotCount>1"
				+ "</SnapshotCount></SnapshotConfig>", "");
		shadowOf(Looper.getMainLooper()).idle();
		Screens.tap(activity.findViewById(R.id.tv_alarm_snapshot_no));
		Screens.tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1));
		// The camera's answer to the PUT is the ResponseStatus below, after which the screen must
		// toast setting_save_failed.
		SettingListener.getInstance(app).getSetConfigByHttp(DID, "HTTP/1.0 200 OK\r\n\r\n<ResponseStatus><requestURL>PUT /Snapshot/Config"
				+ "</requestURL><statusCode>4</statusCode><statusString>Invalid XML Content</statusString></ResponseStatus>", "");
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(app.getString(R.string.setting_save_failed), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void autoRebootTimePickedBeforeTheCameraAnswersIsShown() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_reboot_reset);
		// Turns the auto reboot on, opens the time picker and confirms it. The field must then
		// show three two-digit groups separated by colons.
		Screens.tap(activity.findViewById(R.id.iv_enable));
		Screens.tap(activity.findViewById(R.id.tv_device_auto_time));
		Screens.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
		assertTrue(((TextView) activity.findViewById(R.id.tv_device_auto_time)).getText().toString().matches("\\d\\d:\\d\\d:\\d\\d"));
	}

	@Test
	public void detectionAreaTappedWithoutDraggingIsConfirmed() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_human_detection);
		Screens.tap(activity.findViewById(R.id.btn_detection_area));
		Dialog dialog = ShadowDialog.getLatestDialog();
		View monitor = dialog.findViewById(R.id.monitor_view);
		// DOWN and UP at the same point, 50 ms apart with no move between them, so no area is
		// dragged before OK is tapped.
		monitor.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
		monitor.dispatchTouchEvent(MotionEvent.obtain(0, 50, MotionEvent.ACTION_UP, 10, 10, 0));
		Screens.tap(dialog.findViewById(R.id.btn_ok));
		assertFalse(dialog.isShowing());
	}

	@Test
	public void mirrorScreenAsksTheCoreAndTellsThatTheCameraDoesNotAnswer() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_mirror);
		// With no camera answering, the screen finishes on its own. The toast must then be
		// device_timeout.
		waitFor("the screen closed", activity::isFinishing);
		assertEquals(app.getString(R.string.device_timeout), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void osdScreenShowsACameraWhoseOsdNameIsEmpty() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_osd);
		// Simulates the camera's reply with an empty Name element, which the name field must show
		// as empty text.
		app.sendBroadcast(new Intent("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP").putExtra("result", "ok").putExtra("http",
				"HTTP/1.0 200 OK\r\n\r\n<OSD><DisplayName><Enable>true</Enable><Name></Name></DisplayName></OSD>"));
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals("", ((TextView) activity.findViewById(R.id.et_device_name)).getText().toString());
	}

	@Test
	public void emailScreenOutlastsACameraAnswerWithoutEmailSettings() throws Exception {
		DeviceSetFragActivity activity = open(R.id.ll_set_email);
		// An email answer carrying only a failed result must still let the screen finish without
		// throwing.
		SettingListener.getInstance(app).getEmailSetting(DID, "{\"result\":\"failed\"}");
		shadowOf(Looper.getMainLooper()).idle();
		waitFor("the screen closed", activity::isFinishing);
	}

	@Test
	public void passwordScreenLeftBeforeTheServerAnswersItsChange() throws Exception {
		// Overrides the local mode set in @Before, so the screen treats the camera as one of the
		// account.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("isLocal", false).commit(); // a camera of the account
		Intent intent = new Intent(app, DeviceSetFragActivity.class).putExtra("type", R.id.ll_set_security)
				.putExtra("DID", DID).putExtra("name", "Porch").putExtra("devType", "");
		ActivityController<DeviceSetFragActivity> screen = Robolectric.buildActivity(DeviceSetFragActivity.class, intent).setup();
		shadowOf(Looper.getMainLooper()).idle();
		DeviceSetFragActivity activity = screen.get();
		((EditText) activity.findViewById(R.id.et_new_pwd)).setText("Porch2024x");
		((EditText) activity.findViewById(R.id.et_enter_new_pwd)).setText("Porch2024x");
		Screens.tap(activity.findViewById(R.id.btn_security_submit));
		Dialog loading = ShadowDialog.getLatestDialog();
		assertTrue(loading.isShowing());
		// the camera takes the new password; the screen then tells the cloud server, whose answer is still on its way
		SettingListener.getInstance(app).retModifyPwd(DID, "{\"result\":\"ok\"}");
		// Runs main-looper tasks one at a time, at most 100, and stops as soon as the loading
		// dialog hides. The screen is therefore left before the looper is idled any further.
		for (int i = 0; i < 100 && loading.isShowing(); i++) {
			shadowOf(Looper.getMainLooper()).runOneTask();
		}
		assertFalse(loading.isShowing());
		screen.pause().stop().destroy(); // the user leaves
		// the server's answer (none listens here: the request fails at once) reaches the screen left
		for (int i = 0; i < 50; i++) {
			Thread.sleep(40);
			shadowOf(Looper.getMainLooper()).idle();
		}
	}
}
