package com.solvitix.iphome.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Spinner;
import android.widget.TextView;

import com.p2p.pppp_api.StandInCamera;
import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.adapter.AdapterUtil;
import com.solvitix.iphome.entity.DownLoadVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.ItemVO;
import com.solvitix.iphome.fragment.device.DeviceControlFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.widget.WheelView;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.entity.APListVO;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowScanResult;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.IOException;
import java.net.DatagramPacket;
import java.net.DatagramSocket;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The camera jobs, tried as a new user would with the cameras of the stand-in network (stubs/camera/cameras.json). */
@RunWith(RobolectricTestRunner.class)
public class CameraJobsTest {

    private static final String PLAIN = "IPHOMC-000001-PLAIN", MULTI = "IPHOMN-000002-MULTI", DOORBELL = "IPHOMB-000004-DBELL";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens(PLAIN, MULTI, DOORBELL, "IPHOMA000008APSET");

    @Before
    public void localModeOnWifi() {
        Screens.localModeOnWifi();
        screens.open(MainActivity.class, null); // its list checks and logs in each camera added
    }

    @Test
    public void cameraAddedByIdGoesOnlineAndLiveViewShowsItsPicture() throws Exception {
        DeviceVO camera = screens.addCamera(PLAIN, "Plain-2468");
        assertEquals(1, (int) camera.getIsOnline());
        assertEquals(2, (int) camera.getValidPwd());

        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, new Intent(app, DeviceInfoActivity.class)
                .putExtra("DID", PLAIN).putExtra("name", camera.getName()));
        Monitor view = live.findViewById(R.id.monitor_view);
        waitFor("a frame of the camera's size", () -> view.m_width == 176 && view.m_height == 144);
    }

    private Activity setting(int page, String did) {
        return screens.open(DeviceSetFragActivity.class, new Intent(app, DeviceSetFragActivity.class).putExtra("type", page)
                .putExtra("DID", did).putExtra("name", "Porch").putExtra("devType", ""));
    }

    private void toast(String text) throws InterruptedException {
        waitFor("toast " + text, () -> ShadowToast.showedToast(text));
    }

    @Test
    public void mirrorModeIsReadChangedAndReadBackOnItsPage() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_mirror, PLAIN);
        toast(app.getString(R.string.mirror_current_mode, app.getString(R.string.mirror_disable)));

        tap(page.findViewById(R.id.iv_up_down));
        String upDown = app.getString(R.string.mirror_up_down) + app.getString(R.string.mirror_mode_name);
        toast(app.getString(R.string.mirror_mode_info, app.getString(R.string.mirror_set) + upDown));
        setting(R.id.ll_set_mirror, PLAIN);
        toast(app.getString(R.string.mirror_current_mode, upDown));
    }

    /**
     * A time changed on the time page and saved with its own button (the title bar's) is the camera's; so are an NTP
     * server and a zone west of GMT saved in NTP mode, and then the zone GMT itself; the sync interval saved is the camera's in seconds,
     * the hour read (3600) and then 3 h picked (10800). The page starts in manual mode; the NTP mode shows the NTP fields, and the DST tab only DST fields.
     */
    @Test
    public void timeSavedWithTheTimePagesButtonIsTheCamerasTime() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_time, PLAIN);
        TextView time = page.findViewById(R.id.tv_time_device_time);
        waitFor("the camera's time", () -> time.getText().toString().matches("\\d{4}-.*"));
        tap(time);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_year)).setCurrentItem(30);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        assertTrue(page.findViewById(R.id.right_operate).isShown());
        tap(page.findViewById(R.id.right_operate));
        toast(app.getString(R.string.save_success));

        Activity again = setting(R.id.ll_set_time, PLAIN);
        TextView read = again.findViewById(R.id.tv_time_device_time);
        waitFor("the camera's time read back", () -> read.getText().toString().startsWith("2030-"));
        assertFalse(again.findViewById(R.id.ll_ntp_content).isShown());
        tap(again.findViewById(R.id.tv_time_mode));
        tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1)); // NTP
        assertTrue(again.findViewById(R.id.ll_ntp_content).isShown() && !read.isShown());
        tap(again.findViewById(R.id.tv_time_ntp_server));
        tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1));
        saveZone(again, "GMT-09:00");

        Activity third = setting(R.id.ll_set_time, PLAIN);
        TextView server = third.findViewById(R.id.tv_time_ntp_server);
        waitFor("the NTP server read back", () -> "time.windows.com".equals(server.getText().toString()));
        assertEquals("GMT-09:00", ((TextView) third.findViewById(R.id.tv_time_timezone)).getText().toString());
        assertEquals("3600", ntpInterval());
        tap(third.findViewById(R.id.tv_time_mode));
        tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1)); // NTP
        tap(third.findViewById(R.id.tv_time_ntp_interval));
        tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 2)); // 3 h
        saveZone(third, "GMT00:00");

        Activity fourth = setting(R.id.ll_set_time, PLAIN);
        TextView zone = fourth.findViewById(R.id.tv_time_timezone);
        waitFor("the zone GMT00:00 read back", () -> "GMT00:00".equals(zone.getText().toString()));
        assertEquals("10800", ntpInterval());
        View dst = fourth.findViewById(R.id.tv_page_group);
        TextView manual = fourth.findViewById(R.id.tv_time_device_time);
        assertTrue(dst.isShown() && manual.isShown());
        tap(dst);
        assertTrue(fourth.findViewById(R.id.iv_dst_enable).isShown() && !manual.isShown());
    }

    /** The sync interval in the camera's last answer that told its NTP settings (a time page's reading). */
    private String ntpInterval() {
        String interval = null;
        for (Intent heard : shadowOf(app).getBroadcastIntents().toArray(new Intent[0])) {
            String http = heard.getStringExtra("http");
            if (http != null && http.contains("<TimeSyncInterval>")) interval = http.replaceAll("(?s).*<TimeSyncInterval>|</TimeSyncInterval>.*", "");
        }
        return interval;
    }

    /** Picks the zone so named on a time page in NTP mode and saves the page. */
    private static void saveZone(Activity page, String name) throws InterruptedException {
        tap(page.findViewById(R.id.tv_time_timezone));
        ListView zones = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        int row = 0;
        while (!name.equals(((ItemVO) zones.getItemAtPosition(row)).getName())) {
            row++;
        }
        tap(Screens.row(zones, row));
        tap(page.findViewById(R.id.right_operate));
        waitFor("the NTP settings saved", page::isFinishing);
    }

    /** The NTP sync switched off on the time page in NTP mode and saved is the camera's: the page opened again shows it off. */
    @Test
    public void ntpSyncSwitchedOffAndSavedIsReadBack() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_time, PLAIN);
        TextView server = page.findViewById(R.id.tv_time_ntp_server);
        waitFor("the camera's NTP server", () -> "pool.ntp.org".equals(server.getText().toString()));
        tap(page.findViewById(R.id.tv_time_mode));
        tap(Screens.row((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.lv_list), 1)); // NTP
        tap(page.findViewById(R.id.iv_time_ntp_sync_enable));
        tap(page.findViewById(R.id.right_operate));
        waitFor("the NTP settings saved", page::isFinishing);

        Activity again = setting(R.id.ll_set_time, PLAIN);
        TextView read = again.findViewById(R.id.tv_time_ntp_server);
        waitFor("the camera's NTP server read back", () -> "pool.ntp.org".equals(read.getText().toString()));
        assertFalse(again.findViewById(R.id.iv_time_ntp_sync_enable).isSelected());
    }

    /** A DST week rule set on the time page's DST tab and saved is the camera's: the page opened again reads it back. */
    @Test
    public void dstWeekRuleSavedIsReadBack() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_time, PLAIN);
        TextView start = dstTab(page);
        tap(page.findViewById(R.id.iv_dst_enable));
        tap(page.findViewById(R.id.tv_dst_mode));
        ListView modes = ShadowDialog.getLatestDialog().findViewById(R.id.lv_list);
        tap(Screens.row(modes, 1));
        tap(start);
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_month)).setCurrentItem(3);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        String rule = start.getText().toString();
        tap(page.findViewById(R.id.right_operate));
        toast(app.getString(R.string.save_success));

        TextView read = dstTab(setting(R.id.ll_set_time, PLAIN));
        waitFor("the rule read back", () -> rule.equals(read.getText().toString()));
    }

    /** Opens the time page's DST tab and waits for the camera's DST; gives the start field. */
    private TextView dstTab(Activity page) throws InterruptedException {
        waitFor("the camera's time", () -> ((TextView) page.findViewById(R.id.tv_time_device_time)).getText().toString().matches("\\d{4}-.*"));
        tap(page.findViewById(R.id.tv_page_group));
        TextView start = page.findViewById(R.id.tv_dst_start);
        waitFor("the camera's DST", () -> start.getText().length() > 0);
        return start;
    }

    /** The IR-cut active mode saved on the IR-cut page reads back on the IR-cut row of the camera's settings. */
    @Test
    public void irCutActiveModeSavedReadsBackOnTheSettingsRow() throws Exception {
        DeviceVO camera = screens.addCamera(PLAIN, "Plain-2468");
        // as on a phone, a spinner tells of a selection at its next layout, with the row it shows (Robolectric's at once, with none)
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ActivityController<DeviceSetFragActivity> irCut = Robolectric.buildActivity(DeviceSetFragActivity.class, new Intent(app, DeviceSetFragActivity.class)
                .putExtra("type", R.id.ll_set_ircut).putExtra("DID", PLAIN).putExtra("name", "Porch").putExtra("devType", ""));
        try {
            Activity page = irCut.setup().get();
            Spinner mode = page.findViewById(R.id.sn_ircut_mode);
            waitFor("the camera's IR-cut mode (time)", () -> mode.getSelectedItemPosition() == 3);
            mode.setSelection(0); // IR-cut active mode
            tap(page.findViewById(R.id.btn_ircutset_submit));
            toast(app.getString(R.string.save_success));
            irCut.pause().stop().destroy(); // the page, finished, goes as on a phone, and its receiver with it
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }

        TextView row = screens.open(DeviceSetActivity.class, new Intent(app, DeviceSetActivity.class).putExtra("DID", PLAIN)
                .putExtra("name", camera.getName()).putExtra("deviceVO", camera)).findViewById(R.id.tv_set_ircut);
        String shown = app.getString(R.string.ircut_mode) + ": " + app.getString(R.string.ircut_active_mode);
        waitFor("the active mode on the settings row", () -> shown.equals(row.getText().toString()));
    }

    /** The IR-cut reverse saved on the IR-cut page shows switched on when the page opens again, so a next save keeps it. */
    @Test
    public void irCutReverseSavedShowsOnWhenThePageOpensAgain() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        System.setProperty("robolectric.useRealSpinnerSelection", "true");
        ActivityController<DeviceSetFragActivity> irCut = Robolectric.buildActivity(DeviceSetFragActivity.class, new Intent(app, DeviceSetFragActivity.class)
                .putExtra("type", R.id.ll_set_ircut).putExtra("DID", PLAIN).putExtra("name", "Porch").putExtra("devType", ""));
        try {
            Activity page = irCut.setup().get();
            Spinner mode = page.findViewById(R.id.sn_ircut_mode);
            waitFor("the camera's IR-cut mode (time)", () -> mode.getSelectedItemPosition() == 3);
            tap(page.findViewById(R.id.iv_reverse_enable));
            tap(page.findViewById(R.id.btn_ircutset_submit));
            toast(app.getString(R.string.save_success));
            irCut.pause().stop().destroy();

            Activity again = setting(R.id.ll_set_ircut, PLAIN);
            Spinner modeAgain = again.findViewById(R.id.sn_ircut_mode);
            waitFor("the camera's IR-cut mode (time)", () -> modeAgain.getSelectedItemPosition() == 3);
            assertTrue(again.findViewById(R.id.iv_reverse_enable).isSelected());
        } finally {
            System.clearProperty("robolectric.useRealSpinnerSelection");
        }
    }

    /** A finger put down and lifted on the motion page's bar sets the camera's sensitivity: at the bar's right end high, at its middle medium. */
    @Test
    public void motionBarLiftedAtItsRightEndSetsHighAndAtItsMiddleMedium() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        lift(motionBar(R.string.motion_middle), 1); // the camera's sensitivity at first (factory-state.json)
        lift(motionBar(R.string.motion_high), 0.5f);
        motionBar(R.string.motion_middle);
    }

    /** Opens the motion page and waits for the camera's sensitivity, level, on it; gives the page's motion bar. */
    private SeekBar motionBar(int level) throws InterruptedException {
        Activity page = setting(R.id.ll_set_motion, PLAIN);
        TextView shown = page.findViewById(R.id.tv_motion_result);
        waitFor("the camera's sensitivity " + app.getString(level), () -> app.getString(level).equals(shown.getText().toString()));
        return page.findViewById(R.id.sb_motion_process);
    }

    /** A finger put down and lifted on the bar, laid out, at that share of its width. */
    private static void lift(SeekBar bar, float at) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20)); // a frame: the bar, just shown, is laid out
        assertTrue("the motion bar shown", bar.isShown() && bar.getWidth() > 0);
        float x = at * bar.getWidth(), y = bar.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, x, y, 0));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void networkPageListsTheCamerasWifiAndJoinsAnother() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_network, PLAIN);
        ListView list = page.findViewById(R.id.lv_wifi_list);
        waitFor("the camera's Wi-Fi list, its network marked", () -> list.getAdapter().getCount() == 2
                && ((APListVO) list.getAdapter().getItem(0)).isSelected());
        tap(Screens.row(list, 1)); // the weaker one, not joined
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_wifi_pwd)).setText("Neighbour-1234");
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        toast(app.getString(R.string.wifi_set_info_success));
    }

    /** The network page of a camera in AP mode, opened on its hotspot, reads its Wi-Fi and hands it one over the hotspot's LAN: the camera leaves AP mode. */
    @Test
    public void networkPageOfACameraInApModeHandsItAWifi() throws Exception {
        String did = "IPHOMA000008APSET";
        Screens.joinWifi("ECAP_" + did);
        try (AutoCloseable lan = StandInCamera.joinLan()) {
            screens.addCamera(did, "admin");
            Activity page = setting(R.id.ll_set_network, did);
            ListView list = page.findViewById(R.id.lv_wifi_list);
            waitFor("the camera's Wi-Fi list", () -> list.getAdapter().getCount() == 2);
            toast(app.getString(R.string.wifi_get_info_success));
            tap(Screens.row(list, 0));
            ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.et_wifi_pwd)).setText("home-secret");
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
            toast(app.getString(R.string.wifi_set_info_success));
        }
        Screens.joinWifi("HomeNet");
        TextView mode = setting(R.id.ll_set_network, did).findViewById(R.id.tv_network_mode);
        waitFor("the camera on the home Wi-Fi", () -> "STA".equals(mode.getText().toString()));
    }

    /**
     * A camera not set up yet, on its own hotspot (stubs/camera/cameras.json), is handed a Wi-Fi by the AP screens: with a
     * wrong password it stays on its hotspot and the status screen times out; handed the home Wi-Fi with its password
     * (stubs/camera/wifi.json), it ends in the list, online.
     */
    @Test
    public void apSetUpHandsTheCameraTheHomeWifiAndEndsWithItOnline() throws Exception {
        String did = "IPHOMA000008APSET"; // as its hotspot names it
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION);
        apSetUp(did, "wrong-secret");
        waitFor("the connection timed out", Duration.ofMillis(40), Duration.ofSeconds(130), () -> ShadowToast.showedToast(app.getString(R.string.device_connect_timeout)));
        assertEquals(2, (int) FList.getInstance().getDeviceVOById(did).getIsOnline());

        TextView content = apSetUp(did, "home-secret").findViewById(R.id.tv_content); // reached on its hotspot again
        waitFor("the camera connected", () -> app.getString(R.string.device_connect_success).equals(content.getText().toString()));
        assertEquals(1, (int) FList.getInstance().getDeviceVOById(did).getIsOnline());
    }

    /**
     * The cameras' hotspots nearby, scanned again by Refresh after one has gone: a row tapped while the scan runs is still the
     * row shown, and then the list tells that none is left.
     */
    @Test
    public void refreshOfTheHotspotsDropsTheOneGone() throws Exception {
        WifiManager wifi = (WifiManager) app.getSystemService(Context.WIFI_SERVICE);
        ScanResult home = ShadowScanResult.newInstance("HomeNet", "00:11:22:33:44:55", "[WPA2-PSK-CCMP][ESS]", -40, 2437);
        shadowOf(wifi).setScanResults(Arrays.asList(home,
                ShadowScanResult.newInstance("ECAP_IPHOMA000008APSET", "00:11:22:33:44:66", "[ESS]", -50, 2412)));
        DeviceListWifiActivity screen = screens.open(DeviceListWifiActivity.class, new Intent(app, DeviceListWifiActivity.class));
        ListView list = screen.findViewById(R.id.lv_device_list);
        waitFor("the camera's hotspot", () -> list.getCount() == 1);
        View row = Screens.row(list, 0);
        shadowOf(wifi).setScanResults(Collections.singletonList(home)); // the camera has left its hotspot
        Thread.sleep(600); // Utils.isFastDoubleClick ignores a click within 500 ms of the last one
        screen.findViewById(R.id.iv_refresh).performClick();
        // the scan runs on a thread of its own while the list is on the screen: the row is tapped meanwhile
        for (int i = 0; i < 50 && list.getAdapter().getCount() == list.getCount(); i++) {
            Thread.sleep(20);
        }
        list.performItemClick(row, 0, list.getItemIdAtPosition(0));
        waitFor("no hotspot left", () -> list.getCount() == 0 && screen.findViewById(R.id.ll_no_wifi).isShown());
    }

    /**
     * On a camera's hotspot, tapped in the list of hotspots, the search that follows finds the camera and opens its add screen;
     * back from it, the hotspot tapped again opens the add screen again.
     */
    @Test
    public void hotspotTappedAgainAfterBackOpensTheAddScreenAgain() throws Exception {
        String did = "IPHOMA-000008-APSET", hotspot = "ECAP_IPHOMA000008APSET";
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(
                ShadowScanResult.newInstance(hotspot, "00:11:22:33:44:66", "[ESS]", -50, 2412)));
        Screens.joinWifi(hotspot);
        try (DatagramSocket camera = answersSearch(did)) {
            DeviceListWifiActivity screen = screens.open(DeviceListWifiActivity.class, new Intent(app, DeviceListWifiActivity.class));
            ListView list = screen.findViewById(R.id.lv_device_list);
            waitFor("the camera's hotspot", () -> list.getCount() == 1);
            for (int tap = 0; tap < 2; tap++) {
                Screens.tap(Screens.row(list, 0));
                waitFor("the camera's add screen", Duration.ofMillis(40), Duration.ofSeconds(40),
                        () -> shadowOf(screen).peekNextStartedActivityForResult() != null);
                Intent add = shadowOf(screen).getNextStartedActivityForResult().intent;
                assertEquals(did, add.getStringExtra("DID"));
                shadowOf(screen).receiveResult(add, Activity.RESULT_CANCELED, null); // Back on the add screen
            }
        }
    }

    /** The camera alone on its hotspot: it answers each LAN search (ShakeThread) with its id at byte 139, until closed. */
    private static DatagramSocket answersSearch(String did) throws Exception {
        DatagramSocket camera = new DatagramSocket(null);
        camera.setReuseAddress(true);
        camera.bind(new InetSocketAddress(System.getProperty("iphome.lanBroadcast"), 5555));
        byte[] answer = new byte[480];
        System.arraycopy(did.getBytes(StandardCharsets.US_ASCII), 0, answer, 139, did.length());
        new Thread(() -> {
            try {
                for (DatagramPacket request = new DatagramPacket(new byte[64], 64); ; ) {
                    camera.receive(request);
                    camera.send(new DatagramPacket(answer, answer.length, request.getSocketAddress()));
                }
            } catch (IOException closed) {
            }
        }).start();
        return camera;
    }

    /** On the camera's hotspot, the AP screens read its Wi-Fi and hand it the home Wi-Fi with password; the phone goes back to that Wi-Fi. */
    private DeviceWifiStatusActivity apSetUp(String did, String password) throws Exception {
        Screens.joinWifi("ECAP_" + did);
        ShadowToast.reset(); // the toasts of a set-up before
        DeviceAddSelectActivity select = screens.open(DeviceAddSelectActivity.class, new Intent(app, DeviceAddSelectActivity.class));
        tap(select.findViewById(R.id.iv_add_ap));
        DeviceAPInfoActivity info = screens.open(DeviceAPInfoActivity.class, shadowOf(select).getNextStartedActivityForResult().intent);
        tap(info.findViewById(R.id.btn_setup));
        DeviceAPConnectActivity connect = screens.open(DeviceAPConnectActivity.class, shadowOf(info).getNextStartedActivityForResult().intent);
        waitFor("the camera's Wi-Fi read on its hotspot", connect::isFinishing);
        DeviceAddWiFiActivity wifi = screens.open(DeviceAddWiFiActivity.class, shadowOf(connect).getNextStartedActivityForResult().intent);
        ((EditText) wifi.findViewById(R.id.et_wifi_ssid)).setText("HomeNet");
        ((EditText) wifi.findViewById(R.id.et_wifi_pwd)).setText(password);
        tap(wifi.findViewById(R.id.btn_next));
        toast(app.getString(R.string.wifi_set_info_success));
        Screens.joinWifi("HomeNet"); // the phone goes back to the home Wi-Fi
        waitFor("the connection status screen", () -> shadowOf(wifi).peekNextStartedActivityForResult() != null);
        return screens.open(DeviceWifiStatusActivity.class, shadowOf(wifi).getNextStartedActivityForResult().intent);
    }

    @Test
    public void firmwarePageShowsTheVersionsTheCameraReports() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_device_upgrade, PLAIN);
        TextView latest = page.findViewById(R.id.tv_latest_version);
        waitFor("latest version", () -> "2.1.7".equals(latest.getText().toString()));
    }

    @Test
    public void changedPasswordIsTheOneTheNextLoginTakes() throws Exception {
        DeviceVO camera = screens.addCamera(PLAIN, "Plain-2468");
        Activity page = setting(R.id.ll_set_security, PLAIN);
        ((EditText) page.findViewById(R.id.et_old_pwd)).setText("Plain-2468");
        ((EditText) page.findViewById(R.id.et_new_pwd)).setText("Plain-9753");
        ((EditText) page.findViewById(R.id.et_enter_new_pwd)).setText("Plain-9753");
        tap(page.findViewById(R.id.btn_security_submit));
        toast(app.getString(R.string.modify_device_pwd_success));
        assertEquals("Plain-9753", camera.getPassword());

        assertEquals("old password refused", "failed", login("admin", "Plain-2468"));
        assertEquals("new password taken", "ok", login(camera.getUsername(), camera.getPassword()));
    }

    /**
     * The camera's answer to a login of the test's own: the RET_AUTH just before its answer to a time request sent right
     * after (the camera answers in order; the main list's own logins, sent on this thread too, can come only before or after,
     * and its own settings requests, which never ask the time, are passed over).
     */
    private String login(String user, String password) throws InterruptedException {
        int from = shadowOf(app).getBroadcastIntents().size();
        DevicesManage.getInstance().verification(PLAIN, user, password);
        DevicesManage.getInstance().cmd902(PLAIN, "GET /System/Time", "");
        String[] auth = {null};
        waitFor("the camera's answers to the login", () -> {
            Intent[] heard = shadowOf(app).getBroadcastIntents().toArray(new Intent[0]);
            auth[0] = null;
            for (int i = from; i < heard.length; i++) {
                if ("com.welteren.gcd10000.GET_SET_CONFIG_BY_HTTP".equals(heard[i].getAction()) && PLAIN.equals(heard[i].getStringExtra("deviceId"))
                        && auth[0] != null && (heard[i].getStringExtra("http").contains("<Time ") || heard[i].getStringExtra("http").contains(" 401 "))) {
                    return true;
                }
                if ("com.welteren.gcd10000.RET_AUTH".equals(heard[i].getAction()) && PLAIN.equals(heard[i].getStringExtra("DID"))) {
                    auth[0] = heard[i].getStringExtra("result");
                }
            }
            return false;
        });
        return auth[0];
    }

    @Test
    public void multiChannelCameraListsTheDaysRecordingsAndPlaysOne() throws Exception {
        DeviceVO camera = screens.addCamera(MULTI, "Multi-2468");
        LiveViewMoreActivity screen = screens.open(LiveViewMoreActivity.class, new Intent(app, LiveViewMoreActivity.class)
                .putExtra("DID", MULTI).putExtra("deviceVO", camera));
        tap(screen.findViewById(R.id.ll_playback));
        // the day's last recording starts at 12:30:00 (factory-state.json); its frames move the time on
        waitFor("playback of the 12:30 recording", () -> screen.iPlaybackMinute == 30 && screen.iPlaybackSecond > 0);
    }

    @Test
    public void downloadWritesTheRecordingAndEnds() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        DownloadActivity screen = screens.open(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("DID", PLAIN));
        ListView list = screen.findViewById(R.id.lv_playback_list);
        waitFor("the day's two recordings", () -> list.getCount() == list.getHeaderViewsCount() + 2);
        DownLoadVO file = (DownLoadVO) list.getItemAtPosition(list.getHeaderViewsCount());
        tap(Screens.row(list, 0).findViewById(R.id.iv_download));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        toast(app.getString(R.string.playback_download_success));
        File saved = new File(ConstantsCore.SCREENSHOT_DIR + "video/" + PLAIN, file.getFileName());
        assertEquals(Long.parseLong(file.getSize()), saved.length());

        tap(Screens.row(list, 0)); // the file is there: play it here
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        Activity player = screens.open(LiveLocalActivity.class, shadowOf(screen).getNextStartedActivity());
        Monitor view = player.findViewById(R.id.monitor_view);
        waitFor("the recording's picture", () -> view.m_width == 176 && view.m_height == 144);
    }

    /**
     * A recording gone from the card since the list was read (the card formatted) cannot be downloaded: the camera refuses to
     * start, which is told, and the row stays undownloaded; no file of it is left to play on the phone, and a recording of
     * another camera then downloads.
     */
    @Test
    public void aDownloadTheCameraRefusesIsToldAsFailed() throws Exception {
        screens.addCamera(MULTI, "Multi-2468");
        ActivityController<DownloadActivity> refused = Robolectric.buildActivity(DownloadActivity.class,
                new Intent(app, DownloadActivity.class).putExtra("DID", MULTI)).setup();
        try {
            ListView list = refused.get().findViewById(R.id.lv_playback_list);
            waitFor("the day's recordings", () -> list.getCount() > list.getHeaderViewsCount());
            DownLoadVO file = (DownLoadVO) list.getItemAtPosition(list.getHeaderViewsCount());
            DevicesManage.getInstance().formatSDcard(MULTI); // as the SD card page does
            tap(Screens.row(list, 0).findViewById(R.id.iv_download));
            tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
            waitFor("the camera's answer", () -> !"2".equals(file.getDownloadType()));
            assertEquals("0", file.getDownloadType());
            assertEquals(null, file.getProgress());
            assertTrue(ShadowToast.showedToast(app.getString(R.string.playback_download_failed)));
            Dialog latest = ShadowDialog.getLatestDialog();
            tap(Screens.row(list, 0)); // a row whose file is on the phone offers to play it
            assertSame("a file to play", latest, ShadowDialog.getLatestDialog());
        } finally {
            refused.pause().stop().destroy(); // left by Back
        }

        screens.addCamera(DOORBELL, "Door-2468");
        DownloadActivity screen = screens.open(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("DID", DOORBELL));
        ListView list = screen.findViewById(R.id.lv_playback_list);
        waitFor("the day's two recordings", () -> list.getCount() == list.getHeaderViewsCount() + 2);
        tap(Screens.row(list, 0).findViewById(R.id.iv_download));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        toast(app.getString(R.string.playback_download_success));
    }

    /** A pull from the top of the recordings reads them again; a row tapped meanwhile is still the row shown. */
    @Test
    public void pullOnTheRecordingsReadsThemAgain() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        DownloadActivity screen = screens.open(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("DID", PLAIN));
        ListView list = screen.findViewById(R.id.lv_playback_list);
        waitFor("the day's two recordings", () -> list.getCount() == list.getHeaderViewsCount() + 2);
        Object first = list.getItemAtPosition(list.getHeaderViewsCount());
        View row = Screens.row(list, 0);
        pull(list);
        // the refresh runs on a thread of its own while the list is on the screen: the row is tapped meanwhile
        for (int i = 0; i < 50 && list.getAdapter().getCount() == list.getCount(); i++) {
            Thread.sleep(20);
        }
        int position = list.getPositionForView(row);
        list.performItemClick(row, position, list.getItemIdAtPosition(position));
        waitFor("the day's two recordings read again", () -> list.getCount() == list.getHeaderViewsCount() + 2
                && list.getItemAtPosition(list.getHeaderViewsCount()) != first);
    }

    /** The pictures tab tapped while a recording downloads: the download ends and the pictures' list holds no recording. */
    @Test
    public void thePicturesTabDuringADownloadListsNoRecording() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        DownloadActivity screen = screens.open(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("DID", PLAIN));
        ListView list = screen.findViewById(R.id.lv_playback_list);
        waitFor("the day's two recordings", () -> list.getCount() == list.getHeaderViewsCount() + 2);
        DownLoadVO file = (DownLoadVO) list.getItemAtPosition(list.getHeaderViewsCount() + 1);
        tap(Screens.row(list, 1).findViewById(R.id.iv_download));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.tv_download));
        // the screen's work one task at a time, until the first progress shows: the rest of the download is still to come
        ShadowLooper main = shadowOf(Looper.getMainLooper());
        for (int i = 0; i < 1000 && file.getProgress() == null; i++) {
            if (main.isIdle()) {
                Thread.sleep(10);
            } else {
                main.runOneTask();
            }
        }
        assertTrue("the download under way", file.getProgress() != null && "2".equals(file.getDownloadType()));
        screen.findViewById(R.id.ll_photo).performClick();
        toast(app.getString(R.string.playback_download_success));
        assertEquals(list.getHeaderViewsCount(), list.getCount());
    }

    /** Half day chosen in the menu lists the morning's one recording (08:00, factory-state.json) and not the day's others; a pull reads it again. */
    @Test
    public void theHalfDayListsOnlyItsRecording() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        DownloadActivity screen = screens.open(DownloadActivity.class, new Intent(app, DownloadActivity.class).putExtra("DID", PLAIN));
        ListView list = screen.findViewById(R.id.lv_playback_list);
        waitFor("the day's two recordings", () -> list.getCount() == list.getHeaderViewsCount() + 2);
        tap(screen.findViewById(R.id.right_operate));
        tap(Screens.row((ListView) shadowOf(app).getLatestPopupWindow().getContentView(), 1)); // All day, Half day, Custom
        waitFor("the half day's recording", () -> list.getCount() == list.getHeaderViewsCount() + 1);
        Object morning = list.getItemAtPosition(list.getHeaderViewsCount());
        assertTrue(((DownLoadVO) morning).getStartTime().endsWith("08:00:00"));
        pull(list);
        waitFor("the half day's recording read again", () -> list.getCount() == list.getHeaderViewsCount() + 1
                && list.getItemAtPosition(list.getHeaderViewsCount()) != morning);
    }

    /** A pull from the top of a list, as a person does, far enough to refresh it. */
    private void pull(ListView list) throws InterruptedException {
        Thread.sleep(600); // Utils.isFastDoubleClick ignores a click within 500 ms of the last one
        float dy = 100 * app.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        list.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 500, MotionEvent.ACTION_MOVE, 50, 10 + dy, 0));
        list.onTouchEvent(MotionEvent.obtain(t, t + 1000, MotionEvent.ACTION_UP, 50, 10 + dy, 0));
    }

    /** The doorbell opened from its row of the list shows its picture within the window, and Unlock there opens the door. */
    @Test
    public void doorbellUnlocksWhileItsPictureIsShown() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = screens.open(MainActivity.class, null);
        screens.addCamera(DOORBELL, "Door-2468");
        tap(Screens.row((ListView) main.findViewById(R.id.lv_device_info), 0).findViewById(R.id.iv_device_img));
        DoorbellLiveActivity screen = screens.open(DoorbellLiveActivity.class, shadowOf(main).getNextStartedActivity());
        Monitor view = screen.findViewById(R.id.monitor_view);
        waitFor("the doorbell's picture", () -> view.m_width == 128);
        Rect seen = new Rect();
        assertTrue("the picture within the window", view.getGlobalVisibleRect(seen) && seen.height() == view.getHeight() && seen.height() > 100);
        tap(screen.findViewById(R.id.iv_unlock));
        toast(app.getString(R.string.doorbell_unlock_success));
    }

    /** Live, tapped on the doorbell's screen while door one is picked (as it opens), picks door two, and the doorbell's answer names door 2. */
    @Test
    public void doorbellLiveTapPicksDoorTwo() throws Exception {
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = screens.open(MainActivity.class, null);
        screens.addCamera(DOORBELL, "Door-2468");
        tap(Screens.row((ListView) main.findViewById(R.id.lv_device_info), 0).findViewById(R.id.iv_device_img));
        DoorbellLiveActivity screen = screens.open(DoorbellLiveActivity.class, shadowOf(main).getNextStartedActivity());
        assertTrue(screen.findViewById(R.id.iv_door1).isSelected());
        tap(screen.findViewById(R.id.ll_live));
        assertTrue(screen.findViewById(R.id.iv_door2).isSelected());
        assertFalse(screen.findViewById(R.id.iv_door1).isSelected());
        toast(app.getString(R.string.doorbell_door_success, "2"));
    }

    @Test
    public void wrongPasswordAndAnIdNotOnTheNetworkAreTold() throws Exception {
        DeviceVO camera = screens.addCamera(PLAIN, "Plain-0000");
        assertEquals(1, (int) camera.getIsOnline());
        assertEquals(1, (int) camera.getValidPwd());
        assertTrue(AdapterUtil.isValidate(app, camera));
        assertEquals(app.getString(R.string.pwd_error), ShadowToast.getTextOfLatestToast());
        // the list's next status check connects again; live view on that session, which has not logged in, is refused
        DevicesManage.connectDevice(PLAIN);
        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, new Intent(app, DeviceInfoActivity.class).putExtra("DID", PLAIN));
        waitFor("the camera's answer", () -> live.findViewById(R.id.prg_monitor).getVisibility() == View.GONE);
        assertTrue(!live.bOpenStream && ((Monitor) live.findViewById(R.id.monitor_view)).m_width == 0);

        DeviceVO absent = screens.addCamera("IPHOMX-999999-NONET", "Plain-2468");
        assertEquals(2, (int) absent.getIsOnline());
        assertTrue(AdapterUtil.isValidate(app, absent));
        assertEquals(app.getString(R.string.device_offline), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void playbackTabTapOpensOnlyTheCamerasPlaybackAndClosesIt() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        MainActivity main = screens.open(MainActivity.class, null);
        tap(main.findViewById(R.id.ll_tab_message));
        tap(Screens.row((ListView) main.findViewById(R.id.lv_playback_device), 0));
        DeviceInfoActivity playback = screens.open(DeviceInfoActivity.class, shadowOf(main).getNextStartedActivity());
        assertEquals(PLAIN, playback.DID);
        assertEquals(1, playback.viewType);
        tap(playback.findViewById(R.id.ll_playback_date)); // the camera answers in order: a live stream opened with the screen before this
        waitFor("the month's recordings", () -> heard("com.welteren.gcd10000.RET_GET_RECORDINFO_BY_MONTH"));
        assertFalse("a live stream opened", heard("com.welteren.gcd10000.RET_OPENSTREAM"));
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_hour)).setCurrentItem(12); // today, 12:30
        ((WheelView) ShadowDialog.getLatestDialog().findViewById(R.id.date_minute)).setCurrentItem(30);
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));
        Monitor view = playback.findViewById(R.id.monitor_view);
        waitFor("the recording's picture", () -> view.m_width == 176);
        screens.close();
        long[] lastStreamed = {System.currentTimeMillis()};
        waitFor("half a second with nothing streamed after the screen closed", () -> {
            if (DevicesManage.getInstance().getCodeRateByChannel(PLAIN, 0) > 0) lastStreamed[0] = System.currentTimeMillis();
            return System.currentTimeMillis() - lastStreamed[0] >= 500;
        });
    }

    private boolean heard(String action) {
        return shadowOf(app).getBroadcastIntents().stream().anyMatch(i -> action.equals(i.getAction()));
    }

    /** A live view keeps the camera's last picture, which the camera's row in the list then shows (a camera's and a multi-channel camera's live view). */
    @Test
    public void afterALiveViewTheCamerasRowShowsItsPicture() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        screens.addCamera(MULTI, "Multi-2468");
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity list = screens.open(MainActivity.class, null);
        ListView cameras = list.findViewById(R.id.lv_device_info);
        tap(Screens.row(cameras, 1).findViewById(R.id.iv_device_img)); // the camera's picture (the last added first)
        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, shadowOf(list).getNextStartedActivity());
        tap(Screens.row(cameras, 0).findViewById(R.id.ll_more_camera)); // the multi-channel camera's pictures
        LiveViewMoreActivity more = screens.open(LiveViewMoreActivity.class, shadowOf(list).getNextStartedActivity());
        Monitor view = live.findViewById(R.id.monitor_view);
        TextView quality = live.findViewById(R.id.tv_quality), moreQuality = more.findViewById(R.id.tv_quality);
        String ld = app.getString(R.string.quality_ld);
        waitFor("both cameras' pictures and qualities", () -> view.m_width == 176 && more.monitors.get(0).m_width == 160
                && ld.equals(quality.getText().toString()) && ld.equals(moreQuality.getText().toString()));
        screens.close();
        MainActivity main = screens.open(MainActivity.class, null);
        ListView rows = main.findViewById(R.id.lv_device_info);
        waitFor("each row showing its camera's picture (the last added first)", () -> pictureWidth(rows, 0) == 160 && pictureWidth(rows, 1) == 176);
    }

    private static int pictureWidth(ListView rows, int position) {
        Drawable picture = ((ImageView) Screens.row(rows, position).findViewById(R.id.iv_device_img)).getDrawable();
        return picture instanceof BitmapDrawable ? ((BitmapDrawable) picture).getBitmap().getWidth() : 0;
    }

    @Test
    public void qualityTogglesHdAndSd() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, new Intent(app, DeviceInfoActivity.class).putExtra("DID", PLAIN));
        TextView quality = live.findViewById(R.id.tv_quality);
        waitFor("the camera's quality (LD)", () -> live.bOpenStream && app.getString(R.string.quality_ld).equals(quality.getText().toString()));
        tap(live.findViewById(R.id.ll_quality));
        toast(app.getString(R.string.imagequality_success, app.getString(R.string.quality_hd)));
        tap(live.findViewById(R.id.ll_quality));
        toast(app.getString(R.string.imagequality_success, app.getString(R.string.quality_sd)));
    }

    /** A direction button of the PTZ panel, pressed and lifted, turns the camera: it answers the start and the stop. */
    @Test
    public void ptzUpPressedAndLiftedReachesTheCamera() throws Exception {
        FragmentActivity host = ptzPanel();
        View up = host.findViewById(R.id.iv_ptz_up);
        long now = SystemClock.uptimeMillis();
        up.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        up.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 1, 1, 0));
        waitFor("the camera's answers to start and stop", () -> shadowOf(app).getBroadcastIntents().stream().filter(i ->
                "com.welteren.gcd10000.RET_PTZ_NORMAL".equals(i.getAction()) && "ok".equals(i.getStringExtra("result"))).count() == 2);
    }

    /** A cruise point added in the PTZ panel's cruise dialog (preset, dwell time, speed) goes to the camera, which answers it. */
    @Test
    public void cruisePointAddedReachesTheCamera() throws Exception {
        FragmentActivity host = ptzPanel();
        tap(host.findViewById(R.id.iv_cruise_modify));
        tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_add));
        waitFor("the camera's answer to the added cruise point", () -> shadowOf(app).getBroadcastIntents().stream().anyMatch(i ->
                "com.welteren.gcd10000.RET_PTZ_CRUISE".equals(i.getAction()) && "ok".equals(i.getStringExtra("result"))));
    }

    /** The PTZ panel of a plain camera's channel 0, in a screen of its own. */
    private FragmentActivity ptzPanel() throws Exception {
        screens.addCamera(PLAIN, "Plain-2468");
        FragmentActivity host = screens.add(Robolectric.buildActivity(FragmentActivity.class).setup());
        DeviceControlFragment panel = new DeviceControlFragment();
        Bundle args = new Bundle();
        args.putString("DID", PLAIN);
        args.putString("channel", "0");
        panel.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        return host;
    }

    /** On a phone-sized window the multi view's windows are on the screen; turned to landscape, they fill it. */
    @Test
    public void turnToLandscapeShowsTheMultiViewFullScreen() throws Exception {
        DeviceVO camera = screens.addCamera(MULTI, "Multi-2468");
        ActivityController<LiveViewMoreActivity> turned = Robolectric.buildActivity(LiveViewMoreActivity.class,
                new Intent(app, LiveViewMoreActivity.class).putExtra("DID", MULTI).putExtra("deviceVO", camera)).setup();
        LiveViewMoreActivity screen = screens.add(turned);
        View windows = screen.findViewById(R.id.ll_monitor), content = screen.findViewById(android.R.id.content);
        Rect seen = new Rect();
        assertTrue(windows.getGlobalVisibleRect(seen) && seen.height() == windows.getHeight() && seen.height() > 100);
        RuntimeEnvironment.setQualifiers("+land");
        turned.configurationChange();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(screen, turned.get()); // not rebuilt: its streams stay open
        assertTrue(screen.isFullScreen);
        assertEquals(content.getWidth() + "x" + content.getHeight(), windows.getWidth() + "x" + windows.getHeight());
    }
}
