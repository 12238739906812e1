package com.app.jagles.sdk.activity.setting;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import app.resources.ViewIds;

import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.p2p.pppp_api.StandInCamera;
import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.MainActivity;
import com.solvitix.iphome.activity.WifiKitDeviceSettingActivity;
import com.solvitix.iphome.adapter.AdapterUtil;
import com.solvitix.iphome.entity.DeviceVO;

import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The settings of an SDK camera of the stand-in network (IPHSDK1005), opened as the device list opens them
 * (AdapterUtil.operateWifiKitSet): the screen connects, logs in and lists what the camera's document holds.
 */
@RunWith(RobolectricTestRunner.class)
public class CameraSettingsTest {

    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens();

    private WifiKitDeviceSettingActivity open(String password) {
        return screens.openSdkCamera(WifiKitDeviceSettingActivity.class, AdapterUtil::operateWifiKitSet, "IPHSDK1005", password);
    }

    private static SettingItemInfo row(Activity screen, int title) {
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        for (SettingItemInfo item : ((SettingItemRecyclerAdapter) list.getAdapter()).getData()) {
            if (screen.getString(title).equals(item.getTitle())) {
                return item;
            }
        }
        return null;
    }

    /** The view of the row titled title, the list scrolled to it as a user does. */
    private static View rowView(Activity screen, int title) throws InterruptedException {
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        return Screens.row(list, ((SettingItemRecyclerAdapter) list.getAdapter()).getData().indexOf(row(screen, title)));
    }

    /**
     * The voice switch and a time zone picked on the page the time group's row opens, saved with the title bar's save
     * view, are the camera's when the settings are opened again.
     */
    @Test
    public void listsTheCamerasSettingsAndReadsASavedChangeBack() throws Exception {
        final WifiKitDeviceSettingActivity screen = open("Sdk-2468");
        waitFor("the camera's settings", () -> row(screen, SrcStringManager.SRC_deviceSetting_dateFormatter) != null);
        assertEquals("C6", row(screen, SrcStringManager.SRC_devicesetting_device_model).getContent());
        assertEquals("YYYYMMDD", row(screen, SrcStringManager.SRC_deviceSetting_dateFormatter).getContent());
        SettingItemInfo voice = row(screen, SrcStringManager.SRC_deviceSettings_voice);
        assertTrue(voice.isCheckBoxEnable());

        tap(rowView(screen, SrcStringManager.SRC_deviceSettings_voice).findViewById(ViewIds.main_cb_checkbox));
        tap(rowView(screen, SrcStringManager.SRC_devicesetting_time_set).findViewById(ViewIds.main_tv_group_title));
        String camerasZone = row(screen, SrcStringManager.SRC_setting_select_time).getContent();
        tap(rowView(screen, SrcStringManager.SRC_setting_select_time).findViewById(ViewIds.main_ll_only_content_bg));
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        TimeZoneActivity zones = screens.open(TimeZoneActivity.class, pick);
        RecyclerView list = zones.findViewById(ViewIds.recycler_view);
        tap(list.findViewHolderForAdapterPosition(1).itemView.findViewById(ViewIds.item_bg_ll));
        shadowOf(screen).receiveResult(pick, shadowOf(zones).getResultCode(), shadowOf(zones).getResultIntent());
        String zone = row(screen, SrcStringManager.SRC_setting_select_time).getContent();
        assertFalse(zone.equals(camerasZone));
        tap(screen.findViewById(ViewIds.common_title_right_fl));
        waitFor("the page closed", screen::isFinishing);
        assertEquals(app.getString(SrcStringManager.SRC_save_success), ShadowToast.getTextOfLatestToast());

        final WifiKitDeviceSettingActivity again = open("Sdk-2468");
        waitFor("the settings read again", () -> row(again, SrcStringManager.SRC_deviceSettings_voice) != null);
        assertFalse(row(again, SrcStringManager.SRC_deviceSettings_voice).isCheckBoxEnable());
        tap(rowView(again, SrcStringManager.SRC_devicesetting_time_set).findViewById(ViewIds.main_tv_group_title));
        assertEquals(zone, row(again, SrcStringManager.SRC_setting_select_time).getContent());
    }

    /** Opens the motion page from the motion row of the settings' advanced group. */
    private DeviceMotionSettingManagerActivity motionPage(final WifiKitDeviceSettingActivity settings) throws InterruptedException {
        return advancedPage(settings, SrcStringManager.SRC_devicesetting_Motion_detection_management, DeviceMotionSettingManagerActivity.class);
    }

    /** Opens the page of a row of the settings' advanced group. */
    private <T extends Activity> T advancedPage(final WifiKitDeviceSettingActivity settings, int title, Class<T> page) throws InterruptedException {
        waitFor("the camera's settings", () -> row(settings, SrcStringManager.SRC_devicesetting_advanced_settings) != null);
        tap(rowView(settings, SrcStringManager.SRC_devicesetting_advanced_settings).findViewById(ViewIds.main_tv_group_title));
        tap(rowView(settings, title).findViewById(ViewIds.main_ll_only_content_bg));
        return screens.open(page, shadowOf(settings).getNextStartedActivity());
    }

    /** The motion switch turned off on the motion page and saved with the settings is off when they are opened again. */
    @Test
    public void theMotionSwitchSavedIsReadBackWhenReopened() throws Exception {
        WifiKitDeviceSettingActivity screen = open("Sdk-2468");
        DeviceMotionSettingManagerActivity page = motionPage(screen);
        assertTrue(row(page, SrcStringManager.SRC_alarmMessage_msgType_md).isCheckBoxEnable());
        View motion = rowView(page, SrcStringManager.SRC_alarmMessage_msgType_md);
        tap(motion.findViewById(ViewIds.main_cb_checkbox));
        tap(page.findViewById(ViewIds.common_title_back_fl));
        shadowOf(screen).receiveResult(shadowOf(screen).peekNextStartedActivityForResult().intent, Activity.RESULT_OK, shadowOf(page).getResultIntent());
        tap(screen.findViewById(ViewIds.common_title_right_fl));
        waitFor("the page closed", screen::isFinishing);

        assertFalse(row(motionPage(open("Sdk-2468")), SrcStringManager.SRC_alarmMessage_msgType_md).isCheckBoxEnable());
    }

    /** The storage page shows the card's free and total space; a format of the card ends, and then all its space is free. */
    @Test
    public void aFormatFromTheStoragePageEndsWithAllTheCardFree() throws Exception {
        TFCardSettingActivity card = advancedPage(open("Sdk-2468"), SrcStringManager.SRC_devSettings_deviceStorage, TFCardSettingActivity.class);
        waitFor("the card's space", () -> row(card, SrcStringManager.SRC_tfCard_available_space) != null);
        assertEquals("19.53G/29.3G", row(card, SrcStringManager.SRC_tfCard_available_space).getContent()); // of 30000 MB, 20000 free
        tap(rowView(card, SrcStringManager.SRC_format).findViewById(ViewIds.main_ll_only_content_bg));
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_confirm_btn));
        waitFor("the card read again, all free", () -> "29.3G/29.3G".equals(row(card, SrcStringManager.SRC_tfCard_available_space).getContent()));
        waitFor("the format's wait ended", () -> !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Opened from a camera's row of the main list, left and opened again (the same camera, then the other), the settings list the camera's rows each time. */
    @Test
    public void theSettingsOpenedAgainFromTheListListTheirRowsEachTime() throws Exception {
        Screens.localModeOnWifi();
        MainActivity main = screens.open(MainActivity.class, null);
        screens.addCamera("IPHSDK1005", "Sdk-2468");
        screens.addCamera("IPHSD1006", "Sdk-1357");
        ListView list = main.findViewById(R.id.lv_device_info);
        for (String did : new String[]{"IPHSD1006", "IPHSD1006", "IPHSDK1005"}) {
            int position = list.getHeaderViewsCount() + (did.equals(((DeviceVO) list.getItemAtPosition(list.getHeaderViewsCount())).getDid()) ? 0 : 1);
            // the row hides its Setting for ids of 9 or 10 characters, as all SDK cameras have, and nothing else on the
            // screen opens these settings: the row's handler is called as its Setting would call it
            AdapterUtil.operateWifiKitSet(main, (DeviceVO) list.getItemAtPosition(position));
            Screens settings = new Screens();
            final Activity screen = settings.open(WifiKitDeviceSettingActivity.class, shadowOf(main).getNextStartedActivity());
            waitFor(did + "'s settings", () -> row(screen, SrcStringManager.SRC_devicesetting_device_model) != null);
            assertEquals("C6", row(screen, SrcStringManager.SRC_devicesetting_device_model).getContent());
            screen.onBackPressed();
            settings.close();
        }
    }

    @Test
    public void aWrongPasswordIsShownAsSuch() throws Exception {
        open("wrong");
        String wrong = app.getString(SrcStringManager.SRC_devicelist_wrong_user_name_password);
        waitFor("the wrong password's toast", () -> wrong.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** The Wi-Fi row finds the camera on the LAN by its id and offers the phone's networks to hand it. */
    @Test
    public void theWifiRowOffersThePhonesNetworksForTheCameraOnTheLan() throws Exception {
        ScanResult home = new ScanResult();
        home.SSID = "HomeNet";
        home.frequency = 2412;
        shadowOf((WifiManager) app.getSystemService(Context.WIFI_SERVICE)).setScanResults(Collections.singletonList(home));
        final WifiKitDeviceSettingActivity screen = open("Sdk-2468");
        waitFor("the camera's settings", () -> row(screen, SrcStringManager.SRC_devicesetting_password_network_setting) != null);
        tap(rowView(screen, SrcStringManager.SRC_devicesetting_password_network_setting).findViewById(ViewIds.main_tv_group_title));
        try (AutoCloseable lan = StandInCamera.joinLan()) {
            tap(rowView(screen, SrcStringManager.SRC_deviceSetting_Equipment_WIFI).findViewById(ViewIds.main_ll_only_content_bg));
            DeviceWifiInfoActivity wifi = screens.open(DeviceWifiInfoActivity.class, shadowOf(screen).getNextStartedActivity());
            final RecyclerView networks = wifi.findViewById(ViewIds.recycler_view);
            waitFor("the phone's networks", () -> {
                app.sendBroadcast(new Intent(WifiManager.SCAN_RESULTS_AVAILABLE_ACTION));
                return networks.getAdapter().getItemCount() > 0;
            });
            assertEquals("HomeNet", ((SettingItemRecyclerAdapter) networks.getAdapter()).getData().get(0).getTitle());
        }
    }
}
