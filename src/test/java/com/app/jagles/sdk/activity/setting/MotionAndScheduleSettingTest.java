/*
 * Robolectric tests of the motion-detection page and the record schedule screen. The motion page
 * gets the device's settings in a "remote_json" extra and hands its edits back as "result_info"
 * JSON, read back through JAGson into SearchResult. The schedule screen takes the device's
 * schedule and its answers to edits from local broadcasts sent by reply, addressed by the same
 * connect key the screen was opened with. Rows are found by matching their title text in the
 * adapter's data, and their views are fetched at that index through Screens.row.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.RecordScheduleRecyclerAdapter;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.pojo.SettingItemInfo;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.JAGson;
import com.app.jagles.sdk.utils.SettingUtil;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static org.robolectric.Shadows.shadowOf;

/** The motion-detection page and the record schedule edit the settings the device gave. */
@RunWith(RobolectricTestRunner.class)
public class MotionAndScheduleSettingTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Read anew on each call, so counts taken after a tap follow the adapter's current data.
     */
    private static List<SettingItemInfo> rows(Activity screen) {
        return ((SettingItemRecyclerAdapter) ((RecyclerView) screen.findViewById(ViewIds.recycler_view)).getAdapter()).getData();
    }

    private static SettingItemInfo row(Activity screen, int title) {
        for (SettingItemInfo item : rows(screen)) {
            if (screen.getString(title).equals(item.getTitle())) {
                return item;
            }
        }
        // A missing title fails the test here with the title in the message.
        throw new AssertionError("no row " + screen.getString(title));
    }

    /** The view of the row titled title, the list scrolled to it. */
    private static View rowView(Activity screen, int title) {
        return Screens.row((RecyclerView) screen.findViewById(ViewIds.recycler_view), rows(screen).indexOf(row(screen, title)));
    }

    /** The switch of the row titled title, the list scrolled to it. */
    private static View rowSwitch(Activity screen, int title) {
        return rowView(screen, title).findViewById(ViewIds.main_cb_checkbox);
    }

    /** The rows follow the device's motion settings; switches and the record length go back in the result. */
    @Test
    public void motionPageShowsItsRowsAndHandsChangesBack() throws Exception {
        Intent intent = new Intent(app, DeviceMotionSettingManagerActivity.class).putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"page\":{\"config\":{\"enabled\":true,\"sensitivity\":\"high\",\"recordTime\":10}}}");
        DeviceMotionSettingManagerActivity screen = screens.open(DeviceMotionSettingManagerActivity.class, intent);
        // The raw "high" value is shown as the label SettingUtil gives for it.
        assertEquals(SettingUtil.getMotionSensitivity(app, "high"), row(screen, SrcStringManager.SRC_alarmMessage_msgType_sensitivity).getContent());
        // With motion detection enabled the page lists nine rows.
        assertEquals(9, rows(screen).size());

        tap(rowSwitch(screen, SrcStringManager.SRC_motion_detection_alarm));
        tap(rowView(screen, SrcStringManager.SRC_devicesetting_motion_video_duration).findViewById(ViewIds.main_ll_only_content_bg));
        Dialog durations = ShadowDialog.getLatestDialog();
        tap(Screens.row((RecyclerView) durations.findViewById(ViewIds.item_rv), 2)); // 30 s
        // The chosen duration is applied only through the dialog's bottom button.
        tap(durations.findViewById(ViewIds.bottom_btn));
        tap(rowSwitch(screen, SrcStringManager.SRC_alarmMessage_msgType_md));
        // With the motion switch off the list shrinks to its single row.
        assertEquals(1, rows(screen).size());
        screen.onBackPressed();

        String json = shadowOf(screen).getResultIntent().getStringExtra("result_info");
        SearchResult.MotionConfig config = JAGson.getInstance().fromJson(json, SearchResult.class).getPage().getConfig();
        assertFalse(config.isEnabled());
        assertTrue(config.isPushEnabled());
        assertEquals(30, config.getRecordTime());
        assertFalse(config.isCustomTone());
    }

    /** The schedule the device sends is listed; a new slot goes to the device and its refusal is shown. */
    @Test
    public void scheduleEditIsSentAndARefusalShowsTheFailure() throws Exception {
        DeviceInfo device = new DeviceInfo();
        device.setDeviceConnectKey("4567890123");
        // The connect key must equal the "ja_key_remote_device" that reply sends, so the screen
        // accepts the answers.
        RecordScheduleActivity screen = screens.open(RecordScheduleActivity.class, new Intent(app, RecordScheduleActivity.class).putExtra("device_info", device));
        // One slot: days "1,3", from 08:00:00 to 17:30:59.
        reply("{\"page\":{\"options\":{\"TFcard_recordSchedule\":[{\"firstLabel\":\"1,3\",\"secondLabel\":\"08:00:00\",\"thirdLabel\":\"17:30:59\"}]}}}");
        RecordScheduleRecyclerAdapter adapter = (RecordScheduleRecyclerAdapter) ((RecyclerView) screen.findViewById(ViewIds.schedule_list_rv)).getAdapter();
        RecordScheduleRecyclerAdapter.RecordScheduleInfo slot = adapter.getData().get(0);
        // Days are checked by the indices listed in firstLabel: 1 and 3 set, 0 left clear.
        assertTrue(slot.getDayChecked()[1] && slot.getDayChecked()[3] && !slot.getDayChecked()[0]);
        // The end time loses its seconds: "17:30:59" is shown as "17:30".
        assertEquals("17:30", slot.getToTime());

        addSaturday(screen);
        // A "failed" answer shows the save-failed toast and leaves the list at its one slot.
        reply("{\"option\":\"failed\"}");
        assertTrue(ShadowToast.showedToast(app.getString(SrcStringManager.SRC_setting_save_failed)));
        assertEquals(1, adapter.getItemCount());

        addSaturday(screen);
        // A "success" answer adds the new slot, giving two.
        reply("{\"option\":\"success\"}");
        assertEquals(2, adapter.getItemCount());
    }

    /** Adds a slot of Saturday with the Add view's dialog. */
    private static void addSaturday(RecordScheduleActivity screen) throws InterruptedException {
        // The Add view opens the slot dialog; Saturday is picked and the dialog confirmed, which
        // sends the edit.
        tap(screen.findViewById(ViewIds.operate_tv));
        Dialog slot = ShadowDialog.getLatestDialog();
        tap(slot.findViewById(ViewIds.sat_ll));
        tap(slot.findViewById(ViewIds.confirm_iv));
    }

    private void reply(String json) {
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ja_result_remote_data")
                .putExtra("ja_key_remote_device", "4567890123").putExtra("ja_key_remote_message", json));
        // Runs the main looper so the screen handles the broadcast before the caller's assertions.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
