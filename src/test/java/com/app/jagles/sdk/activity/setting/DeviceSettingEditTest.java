/*
 * Robolectric tests that open device setting screens from intents, tap their views and then check
 * toasts, dialogs, broadcasts and result intents. Rows are found by matching their title text in
 * the recycler adapter's data, and Screens.row gives the view at that row's index. In the gateway
 * test the device's answer comes in as a local broadcast with the "ja_result_remote_data" action,
 * and the main looper is idled so the screen handles it before the next step. The flip and video
 * tests pass the settings in a "remote_json" extra, and the flip test reads the edited settings
 * back from the result intent.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.CameraInfo;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Changing a device's settings on its setting screens. */
@RunWith(RobolectricTestRunner.class)
public class DeviceSettingEditTest {

    @Rule
    public final Screens screens = new Screens();

    /**
     * The Robolectric application, used to build intents, resolve string resources and reach the
     * LocalBroadcastManager.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Compares the resource's text with each item's title in adapter order, so the first row
     * carrying that title is returned.
     */
    private static SettingItemInfo row(Activity screen, int title) {
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        for (SettingItemInfo item : ((SettingItemRecyclerAdapter) list.getAdapter()).getData()) {
            if (screen.getString(title).equals(item.getTitle())) {
                return item;
            }
        }
        // A missing row fails here with its title named, rather than as a NullPointerException at
        // a later call on the result.
        throw new AssertionError("no row " + screen.getString(title));
    }

    /** The switch of the row titled title, the list scrolled to it. */
    private static View rowSwitch(Activity screen, int title) {
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        // indexOf uses the very item that row returned, so the position agrees with the adapter
        // data; if no row has the title, row throws before any view is fetched.
        return Screens.row(list, ((SettingItemRecyclerAdapter) list.getAdapter()).getData().indexOf(row(screen, title))).findViewById(ViewIds.main_cb_checkbox);
    }

    /** The gateway's answer shows its rows; a switched sound is saved, and a device that is not online fails the save. */
    @Test
    public void savingAChangedSwitchFailsForADeviceThatIsNotOnline() throws Exception {
        // Set up with the application before the screen opens, as in the other test that passes
        // connect extras.
        ConnectCtxsHelper.init(app);
        Intent intent = new Intent(app, GatewaySettingActivityV2.class).putExtra("device_sn", "JA1234567890")
                .putExtra("connect_id", "2345678901").putExtra("connect_verify", "admin:").putExtra("channel_count", 1);
        GatewaySettingActivityV2 screen = screens.open(GatewaySettingActivityV2.class, intent);
        // The "ja_key_remote_device" value equals the screen's connect_id extra, so the broadcast
        // is addressed to this screen; the message turns audio off in both its page and
        // DeviceConfig sections, giving the voice row to switch.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ja_result_remote_data")
                .putExtra("ja_key_remote_device", "2345678901")
                .putExtra("ja_key_remote_message", "{\"Version\":\"1.0.0\",\"page\":{\"audio\":{\"enabled\":false}},"
                        + "\"DeviceConfig\":{\"AudioConfig\":{\"AudioEnabled\":false}}}"));
        // LocalBroadcastManager hands the broadcast to its receivers on the main looper, so idling
        // it makes the screen build its rows before rowSwitch reads them.
        shadowOf(Looper.getMainLooper()).idle();

        tap(rowSwitch(screen, SrcStringManager.SRC_deviceSettings_voice));
        tap(screen.findViewById(ViewIds.common_title_right_fl));
        // Advances the looper by 31 seconds of simulated time, so tasks posted with delays up to
        // then run and the save has time to fail.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));

        // showedToast matches any toast shown during the test, not only the latest one.
        assertTrue(ShadowToast.showedToast(app.getString(SrcStringManager.SRC_setting_save_failed)));
        assertTrue(screen.isFinishing());
    }

    /** A channel of the 4-channel camera IPHSD1006 renamed and saved: the channel list takes the name and the save ends in success. */
    @Test
    public void aRenamedChannelIsSavedAndHandedToTheChannelList() throws Exception {
        // Set up with the application before the channel screen opens.
        ConnectCtxsHelper.init(app);
        DeviceInfo device = new DeviceInfo();
        device.setDeviceConnectKey("IPHSD1006");
        device.setVerify("admin:Sdk-1357");
        device.setDeviceUser("admin");
        device.setDevicePwd("Sdk-1357");
        device.setNeedPreConnect(true);
        device.setBaseDeviceType(DeviceInfo.BaseDeviceType.Gateway);
        List<CameraInfo> cameras = new ArrayList<>();
        // Four named cameras for the 4-channel device; the screen is opened for channel index 1 of
        // this list.
        for (int i = 0; i < 4; i++) {
            cameras.add(new CameraInfo());
            cameras.get(i).setName("Channel " + (i + 1));
        }
        device.setCameraList(cameras);
        // A one-element array lets the anonymous receiver store its result, since a captured local
        // must be effectively final.
        final String[] listed = new String[1];
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // Stores "channel name"; a broadcast lacking the channel extra yields -1 and fails
                // the last assertion.
                listed[0] = intent.getIntExtra(GatewaySettingActivityV2.KEY_ACTION_UPDATE_CHANNEL, -1) + " "
                        + intent.getStringExtra(GatewaySettingActivityV2.KEY_ACTION_UPDATE_DEVICE_NAME);
            }
        }, new IntentFilter(GatewaySettingActivityV2.ACTION_UPDATE_LIST));
        GatewayChannelSettingActivityV2 screen = screens.open(GatewayChannelSettingActivityV2.class,
                new Intent(app, GatewayChannelSettingActivityV2.class).putExtra("device_info", device).putExtra("device_channel", 1));
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);
        // Passes only once the adapter holds more than one row, that is, once the channel's
        // settings have been listed.
        waitFor("the channel's settings", () -> list.getAdapter().getItemCount() > 1);
        View name = Screens.row(list, ((SettingItemRecyclerAdapter) list.getAdapter()).getData().indexOf(row(screen, SrcStringManager.SRC_device_nick_designation)));
        ((EditText) name.findViewById(ViewIds.main_et_setting_content)).setText("Garage");

        tap(screen.findViewById(ViewIds.common_title_right_fl));
        // The screen finishes once the save is answered, so this wait ends only after the answer.
        waitFor("the save answered", screen::isFinishing);

        assertEquals(app.getString(SrcStringManager.SRC_save_success), ShadowToast.getTextOfLatestToast());
        // The list update must carry channel 1 and the typed name "Garage".
        assertEquals("1 Garage", listed[0]);
    }

    /** A new password typed, the leave asked and cancelled, is still sent on confirm: the wait for the answer shows. */
    @Test
    public void aNewPasswordIsSentAfterTheLeaveIsCancelled() throws Exception {
        // The old password typed below matches the device's stored one, so the screen's checks
        // pass and the request can be sent.
        DeviceInfo device = new DeviceInfo();
        device.setDeviceConnectKey("4567890123");
        device.setDevicePwd("old123");
        DeviceModifyPasswordActivity screen = screens.open(DeviceModifyPasswordActivity.class,
                new Intent(app, DeviceModifyPasswordActivity.class).putExtra("bundle_device_info", device));
        ((EditText) screen.findViewById(ViewIds.modify_pwd_activity_old_pwd_et)).setText("old123");
        ((EditText) screen.findViewById(ViewIds.modify_pwd_activity_new_pwd_et)).setText("new456");
        ((EditText) screen.findViewById(ViewIds.modify_pwd_activity_confirm_pwd_et)).setText("new456");

        // The back press while the fields hold text brings up a dialog; its cancel button keeps
        // the screen open for the confirm tap.
        screen.onBackPressed();
        tap(ShadowDialog.getLatestDialog().findViewById(ViewIds.dialog_cancel_btn));
        tap(screen.findViewById(ViewIds.modify_pwd_activity_confirm_fl));

        // A LoadingDialog that is still showing after confirm means the request went out and its
        // answer is awaited.
        assertTrue(ShadowDialog.getLatestDialog() instanceof LoadingDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The video page of settings that hold no video section stops its loading spinner. */
    @Test
    public void videoPageOfSettingsWithoutVideoStopsLoading() throws Exception {
        // The "page" object is empty, so no video section reaches the video manager page.
        Intent intent = new Intent(app, DeviceSettingManagerActivity.class).putExtra("act_type", DeviceSettingManagerActivity.TYPE_ACT_VIDEO_MANAGER)
                .putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"page\":{}}");
        DeviceSettingManagerActivity screen = screens.open(DeviceSettingManagerActivity.class, intent);

        // Reads the activity's refresh layout field directly; a spinner left running would make
        // this true.
        assertFalse(screen.mRefreshLayout.isRefreshing());
    }

    /** A switch on a settings page changes the settings that the page hands back. */
    @Test
    public void switchingTheFlipHandsTheChangedSettingsBack() throws Exception {
        // Both flip and mirror start false, so each can be told apart in the returned settings.
        Intent intent = new Intent(app, DeviceSettingManagerActivity.class).putExtra("act_type", 6)
                .putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"page\":{\"imageFlipSetting\":{\"flipEnabled\":false,\"mirrorEnabled\":false}}}");
        DeviceSettingManagerActivity screen = screens.open(DeviceSettingManagerActivity.class, intent);

        // Only the up-down switch is tapped, so only flipEnabled should change.
        tap(rowSwitch(screen, SrcStringManager.SRC_devicesetting_reversal_up_down));
        screen.onBackPressed();

        // The back press puts the edited settings into the result intent's "remote_json" extra,
        // parsed here with the same Gson instance into SearchResult.
        String json = shadowOf(screen).getResultIntent().getStringExtra("remote_json");
        SearchResult.ImageFlipSetting result = JAGson.getInstance().fromJson(json, SearchResult.class).getPage().getImageFlipSetting();
        assertTrue(result.isFlipEnabled());
        assertTrue(!result.isMirrorEnabled());
    }
}
