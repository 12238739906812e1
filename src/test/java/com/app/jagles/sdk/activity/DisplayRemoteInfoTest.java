/*
 * Opens the live view, SingleDisplayActivityV2, under Robolectric for one connect id and drives it
 * from outside with no device behind it. The first test sends a remote-data broadcast through
 * LocalBroadcastManager and idles the main looper so the screen's receiver runs. It then checks
 * the screen's date-to-records map and its error text. The second test lays out the PTZ sensor
 * view by hand, presses and then cancels a touch on its pad, and checks that the arrow images and
 * the rocker translation go back to where they started. Both tests call ConnectCtxsHelper.init
 * before the Screens rule opens the activity.
 */
package com.app.jagles.sdk.activity;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import app.resources.MipmapIds;
import app.resources.ViewIds;
import app.sdk.resources.connect.ConnectCtxsHelper;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The live screen reads the device's settings: the days it recorded on and whether its video service is off. */
@RunWith(RobolectricTestRunner.class)
public class DisplayRemoteInfoTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void marksTheRecordedDaysAndShowsTheVideoServiceOff() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectCtxsHelper.init(app);
        // The connect_id given here is the same id that the remote-data broadcast below names in
        // ja_key_remote_device.
        Intent intent = new Intent(app, SingleDisplayActivityV2.class).putExtra("device_sn", "JA5678901234")
                .putExtra("connect_id", "5678901234").putExtra("connect_verify", "admin:").putExtra("channel_count", 1);
        SingleDisplayActivityV2 screen = screens.open(SingleDisplayActivityV2.class, intent);
        // Recordings on May 1st and 3rd (bits 0 and 2 of 0x5); neither live video nor recording served.
        LocalBroadcastManager.getInstance(app).sendBroadcast(new Intent("ja_result_remote_data")
                .putExtra("ja_key_remote_device", "5678901234")
                .putExtra("ja_key_remote_message", "{\"Version\":\"1.0.0\",\"IPCam\":{\"DeviceInfo\":{}},\"page\":{},"
                        + "\"DeviceDetail\":{\"Feature\":{\"Live\":false,\"Record\":false},"
                        + "\"RecordDays\":[{\"count\":0,\"dates\":[\"2024-05-0x5\"]}]}}"));
        // LocalBroadcastManager delivers through a handler on the main looper, so without this
        // idle the receiver would not have run when the asserts read the screen.
        shadowOf(Looper.getMainLooper()).idle();

        // The map's entry under key 0 must hold one record per set bit of the day mask, which is
        // two here.
        assertEquals(2, screen.mDateRecordMap.get(0).size());
        // The two start times must be two days apart in milliseconds: 2 × 24 × 3600 × 1000 =
        // 172,800,000, which is day 1 to day 3.
        assertEquals(2 * 24 * 3600 * 1000L, screen.mDateRecordMap.get(0).get(1).getStartTime() - screen.mDateRecordMap.get(0).get(0).getStartTime());
        // With both Live and Record false, the floating error text must read the video-service-off
        // string.
        assertEquals(app.getString(SrcStringManager.SRC_preview_no_video_service_off),
                ((TextView) screen.findViewById(ViewIds.display_float_play_error_tv)).getText().toString());
    }

    /** The PTZ joystick pushed and its touch then cancelled (a parent takes the gesture) lets its arrow go and its rocker back to the middle. */
    @Test
    public void aCancelledPushOfTheJoystickLetsItGo() {
        Application app = RuntimeEnvironment.getApplication();
        ConnectCtxsHelper.init(app);
        Intent intent = new Intent(app, SingleDisplayActivityV2.class).putExtra("device_sn", "JA5678901234")
                .putExtra("connect_id", "5678901234").putExtra("connect_verify", "admin:").putExtra("channel_count", 1);
        SingleDisplayActivityV2 screen = screens.open(SingleDisplayActivityV2.class, intent);
        View sensor = screen.findViewById(ViewIds.display_ptz_control_sensor_v);
        // The sensor is measured and laid out by hand at 480 × 480 so that the pad gets a real
        // width; without this getWidth() is 0 and the touch below would land at x 0 instead of the
        // pad's centre.
        sensor.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY));
        sensor.layout(0, 0, 480, 480);
        // Runs any layout work the views posted before the rocker's starting position is read.
        shadowOf(Looper.getMainLooper()).idle();
        View rocker = sensor.findViewById(ViewIds.display_ptz_rocker_iv), pad = sensor.findViewById(ViewIds.display_ptz_bg_two_iv);
        // The rocker's starting translation is the reference that it must return to after the
        // cancel, within half a pixel.
        float middleX = rocker.getTranslationX(), middleY = rocker.getTranslationY();
        int[] arrows = {ViewIds.display_ptz_up_iv, ViewIds.display_ptz_right_iv, ViewIds.display_ptz_down_iv, ViewIds.display_ptz_left_iv};
        // Each entry is the resource an arrow shows while it is not lit, paired by index with
        // arrows.
        int[] idle = {MipmapIds.arrow_top_icon, MipmapIds.arrow_right_icon, MipmapIds.arrow_bottom_icon, MipmapIds.arrow_left_icon};

        // The touch goes down at the pad's top centre (x = width / 2, y = 0), a push straight up.
        // An arrow counts as lit when its drawable came from any resource other than its idle one.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, pad.getWidth() / 2f, 0, 0));
        int lit = 0;
        for (int i = 0; i < 4; i++) {
            lit += shadowOf(((ImageView) sensor.findViewById(arrows[i])).getDrawable()).getCreatedFromResId() != idle[i] ? 1 : 0;
        }
        assertEquals("the push lights one arrow", 1, lit);
        // The gesture ends with ACTION_CANCEL at the same point, not ACTION_UP, which is the case
        // under test.
        pad.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_CANCEL, pad.getWidth() / 2f, 0, 0));

        for (int i = 0; i < 4; i++) {
            assertEquals(idle[i], shadowOf(((ImageView) sensor.findViewById(arrows[i])).getDrawable()).getCreatedFromResId());
        }
        assertEquals(middleX, rocker.getTranslationX(), 0.5f);
        assertEquals(middleY, rocker.getTranslationY(), 0.5f);
    }
}
