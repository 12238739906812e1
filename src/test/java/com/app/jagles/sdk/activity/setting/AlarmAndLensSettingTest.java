/*
 * Opens the PIR schedule, alarm tone and fisheye adjustment screens with settings JSON in their
 * intents, taps them, and reads back what each one hands to its caller. Settings go in parsed by
 * JAGson into a SearchResult where the screen takes that object, and as raw strings where it takes
 * text. Results are read from the result intent on the shadow activity. The local shadowOf returns
 * a ShadowActivity so that getResultIntent and getResultCode can be called. Other tests cover
 * settings with no PIR section, which must keep the screen open, and settings with no page, which
 * must close the fisheye screen with RESULT_CANCELED.
 */
package com.app.jagles.sdk.activity.setting;

import android.app.Application;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.resources.ViewIds;

import com.app.jagles.pojo.SearchResult;
import com.app.jagles.sdk.adapter.SettingItemRecyclerAdapter;
import com.app.jagles.sdk.constant.SrcStringManager;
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

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The PIR alarm and fisheye screens edit the settings they are given and hand them back. */
@RunWith(RobolectricTestRunner.class)
public class AlarmAndLensSettingTest {

    @Rule
    public final Screens screens = new Screens();

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void pirScreenTurnsTheAlarmOffAndHandsItBack() throws Exception {
        // The PIR options start out selectable, with seven zero entries in selectedIds and a
        // pageSize of 10.
        String json = "{\"page\":{\"alarmInfo\":{\"pir\":{\"selectable\":true,\"pageSize\":10,\"selectedIds\":[0,0,0,0,0,0,0]}}}}";
        Intent intent = new Intent(app, PIRScheduleActivity.class)
                .putExtra("remote_info", JAGson.getInstance().fromJson(json, SearchResult.class)).putExtra("push_enable", true);
        PIRScheduleActivity screen = screens.open(PIRScheduleActivity.class, intent);
        // While the alarm is selectable, the record-time row is shown.
        assertEquals(View.VISIBLE, screen.findViewById(ViewIds.record_time_rl).getVisibility());

        Screens.tap(screen.findViewById(ViewIds.level_rl));
        // Row 1 of the level dialog's list is the high sensitivity, which the result must carry as
        // "high".
        Screens.tap(Screens.row((RecyclerView) ShadowDialog.getLatestDialog().findViewById(ViewIds.recycler_view), 1)
                .findViewById(ViewIds.item_bg_ll)); // high
        // This checkbox turns the alarm off, which hides the record-time row and makes the result
        // not selectable.
        Screens.tap(screen.findViewById(ViewIds.anhong_checkbox_cb));
        // The back press is what puts pir_info into the result intent read below.
        screen.onBackPressed();

        assertEquals(View.GONE, screen.findViewById(ViewIds.record_time_rl).getVisibility());
        SearchResult.PageOptions pir = (SearchResult.PageOptions) shadowOf(screen).getResultIntent().getSerializableExtra("pir_info");
        assertFalse(pir.isSelectable());
        assertEquals("high", pir.getSensitivity());
    }

    /** A camera whose settings hold no PIR alarm keeps the screen open when its switches are tapped. */
    @Test
    public void pirScreenOfACameraWithoutPirTakesTheSwitchTaps() throws Exception {
        Intent intent = new Intent(app, PIRScheduleActivity.class)
                .putExtra("remote_info", JAGson.getInstance().fromJson("{\"page\":{}}", SearchResult.class)).putExtra("push_enable", true);
        PIRScheduleActivity screen = screens.open(PIRScheduleActivity.class, intent);

        Screens.tap(screen.findViewById(ViewIds.anhong_checkbox_cb));
        Screens.tap(screen.findViewById(ViewIds.push_cb));

        // isFinishing still being false shows that neither tap closed the screen.
        assertFalse(screen.isFinishing());
    }

    /** A motion tone that is off but set to the custom one, turned on, lists the custom choice with its record row. */
    @Test
    public void toneTurnedOnWithTheCustomOneListsItsRecordRow() throws Exception {
        Intent intent = new Intent(app, AlarmVoiceCustomActivity.class).putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"page\":{\"toneJson\":{\"enabled\":false,\"custom\":true}}}")
                .putExtra("remote_source_json", "{\"WarningToneType\":1}");
        AlarmVoiceCustomActivity screen = screens.open(AlarmVoiceCustomActivity.class, intent);
        RecyclerView list = screen.findViewById(ViewIds.recycler_view);

        // Ticking row 0's checkbox turns the tone on, which must rebuild the rows from the custom
        // choice.
        Screens.tap(Screens.row(list, 0).findViewById(ViewIds.main_cb_checkbox));

        List<SettingItemInfo> rows = ((SettingItemRecyclerAdapter) list.getAdapter()).getData();
        // Five rows are expected, with the custom-tone record row last, at index 4.
        assertEquals(5, rows.size());
        assertEquals(app.getString(SrcStringManager.SRC_deviceSetting_custom_tone_record), rows.get(4).getTitle());
    }

    @Test
    public void fisheyeScreenStartsFromTheMiddleAndKeepsTheChosenMode() throws Exception {
        Intent intent = new Intent(app, AdjustCoordinateActivity.class).putExtra("remote_json", "{\"page\":{}}");
        AdjustCoordinateActivity screen = screens.open(AdjustCoordinateActivity.class, intent);
        // Tapping the cell-mode button must turn into mode "cell" in the returned JSON.
        Screens.tap(screen.findViewById(ViewIds.mode_cell_ll));
        // finish() is called so that the result intent has been written when the shadow reads it.
        screen.finish();

        String json = shadowOf(screen).getResultIntent().getStringExtra("remote_json");
        SearchResult.FixParam fix = JAGson.getInstance().fromJson(json, SearchResult.class).getPage().getFixParam();
        assertEquals("cell", fix.getMode());
        // With no fixParam in the input, the lenses must come back at these starting values: 1280
        // for the first lens's x and 1944 for the second lens's radius.
        assertEquals(1280, fix.getLenses().get(0).getX());
        assertEquals(1944, fix.getLenses().get(1).getRadius());
    }

    /** The panorama mode's lens circles, the guide seen before, are handed back where the camera had them. */
    @Test
    public void fisheyeScreenInPanoramaModeKeepsTheLensCircles() throws Exception {
        // commit() writes synchronously, so the screen reads isFirst as false as soon as it opens.
        app.getSharedPreferences("adjust_coordinate", android.content.Context.MODE_PRIVATE).edit().putBoolean("isFirst", false).commit();
        Intent intent = new Intent(app, AdjustCoordinateActivity.class).putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"page\":{\"fixParam\":{\"mode\":\"p720\",\"lenses\":["
                        + "{\"x\":1000,\"y\":1200,\"radius\":900},{\"x\":1500,\"y\":1300,\"radius\":900}]}}}");
        AdjustCoordinateActivity screen = screens.open(AdjustCoordinateActivity.class, intent);
        screen.finish();

        String json = shadowOf(screen).getResultIntent().getStringExtra("remote_json");
        List<SearchResult.Lens> lenses = JAGson.getInstance().fromJson(json, SearchResult.class).getPage().getFixParam().getLenses();
        // Each returned value must lie within 2 of what the camera sent, which leaves room for
        // rounding on the way through the screen.
        assertEquals(1000, lenses.get(0).getX(), 2);
        assertEquals(1200, lenses.get(0).getY(), 2);
        assertEquals(900, lenses.get(0).getRadius(), 2);
        assertEquals(1500, lenses.get(1).getX(), 2);
        assertEquals(1300, lenses.get(1).getY(), 2);
    }

    /** A camera's settings that have no page (only its IPCam section, as the camera's settings screen hands them) close the fisheye screen with no result. */
    @Test
    public void fisheyeScreenForSettingsWithoutAPageClosesWithNoResult() throws Exception {
        Intent intent = new Intent(app, AdjustCoordinateActivity.class).putExtra("device_info", new DeviceInfo())
                .putExtra("remote_json", "{\"IPCam\":{\"powerLineFrequencyMode\":50}}");
        AdjustCoordinateActivity screen = screens.open(AdjustCoordinateActivity.class, intent);

        // With no page in the settings, the screen must already be finishing right after it opens,
        // with no result set.
        assertTrue(screen.isFinishing());
        assertEquals(android.app.Activity.RESULT_CANCELED, shadowOf(screen).getResultCode());
    }

    /**
     * Narrows Robolectric's shadowOf to ShadowActivity so that the result intent and result code
     * can be read.
     */
    private static org.robolectric.shadows.ShadowActivity shadowOf(android.app.Activity activity) {
        return org.robolectric.Shadows.shadowOf(activity);
    }
}
