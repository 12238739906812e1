package com.solvitix.iphome.activity;

import android.Manifest;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.widget.device.MonitorView;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.List;
import java.util.concurrent.locks.LockSupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** The multi-channel live screen, opened from its pictures in the device list: PTZ preset digits, Back (its Record on the playback tab: CameraMediaTest). */
@RunWith(RobolectricTestRunner.class)
public class LiveViewMoreTest {

    private static final String MULTI = "IPHOMN-000002-MULTI";
    @Rule
    public final Screens screens = new Screens(MULTI);

    /** The stand-in network's multi-channel camera, added and opened from its row, its selected window's stream open. */
    private LiveViewMoreActivity open() throws InterruptedException {
        Screens.localModeOnWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = screens.open(MainActivity.class, null);
        screens.addCamera(MULTI, "Multi-2468");
        tap(Screens.row((ListView) main.findViewById(R.id.lv_device_info), 0).findViewById(R.id.ll_more_camera)); // the camera's pictures
        Intent intent = shadowOf(main).getNextStartedActivity();
        LiveViewMoreActivity live = screens.open(LiveViewMoreActivity.class, intent);
        waitFor("the stream open", () -> Boolean.TRUE.equals(live.openStreamMap.get(MULTI + "_" + live.currentChannel)));
        return live;
    }

    /** PTZ, tapped under the video, shows the PTZ panel in place of the controls; its preset digits make the preset number. */
    @Test
    public void presetDigitsMakeThePresetNumber() throws Exception {
        LiveViewMoreActivity live = open();
        tap(live.findViewById(R.id.vp_frag_container).findViewById(R.id.ll_ptz));
        tap(live.findViewById(R.id.iv_ptz_preset));
        tap(live.findViewById(R.id.btn_ptz_preset_1));
        tap(live.findViewById(R.id.btn_ptz_preset_0));
        assertEquals("10", ((EditText) live.findViewById(R.id.et_preset_position)).getText().toString());
    }

    /** A window past the fourth, picked in the nine-window view, and then the four-window view: four windows, the first one picked. */
    @Test
    public void fourWindowsAfterTheSixthOfNineWasPicked() throws Exception {
        LiveViewMoreActivity live = open();
        tap(live.findViewById(R.id.iv_live_nine));
        assertEquals(9, live.monitors.size());
        long now = SystemClock.uptimeMillis();
        live.monitors.get(5).dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        assertEquals(5, live.currentDeviceIndex);
        tap(live.findViewById(R.id.iv_live_four));
        assertEquals(4, live.monitors.size());
        assertEquals(0, live.currentDeviceIndex);
    }

    /** Back closes each of the four channels' streams at the camera and keeps each channel's last picture. */
    @Test
    public void backClosesEveryChannelAndKeepsItsLastPicture() throws Exception {
        LiveViewMoreActivity live = open();
        waitFor("each window's picture", () -> live.monitors.size() == 4 && live.monitors.stream().allMatch(m -> m.m_width == 160));
        live.onBackPressed();
        File last = new File(ConstantsCore.SCREENSHOT_DIR, MULTI + "_3.jpg");
        // as on a phone, the close timer that the screen's end starts runs while its window is still up: here the window goes once the last picture is saved (a second at most)
        live.getWindow().getDecorView().getViewTreeObserver().addOnWindowAttachListener(new ViewTreeObserver.OnWindowAttachListener() {
            @Override
            public void onWindowAttached() {
            }

            @Override
            public void onWindowDetached() {
                for (int i = 0; i < 25 && !last.isFile(); i++) LockSupport.parkNanos(40_000_000);
            }
        });
        screens.close();
        long[] lastStreamed = {System.currentTimeMillis()};
        waitFor("half a second with no channel streamed after Back", () -> {
            for (int channel = 0; channel < 4; channel++) {
                if (DevicesManage.getInstance().getCodeRateByChannel(MULTI, channel) > 0) lastStreamed[0] = System.currentTimeMillis();
            }
            return System.currentTimeMillis() - lastStreamed[0] >= 500;
        });
        for (int channel = 0; channel < 4; channel++) {
            assertTrue("channel " + channel + "'s last picture", new File(ConstantsCore.SCREENSHOT_DIR, MULTI + "_" + channel + ".jpg").isFile());
        }
    }

    /** The windows built for eight channels in fours with the sixth picked: the second four are the ones shown. */
    @Test
    public void windowsBuiltWithTheSixthPickedShowItsFour() throws Exception {
        LiveViewMoreActivity live = open();
        LinearLayout main = new LinearLayout(live);
        main.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 360));
        List<Monitor> built = new MonitorView(live).createMonitor(main, live.channelList, 5, 8, MonitorView.ChannelTotal.FOUR);
        assertEquals(8, built.size());
        assertEquals(View.GONE, main.getChildAt(0).getVisibility());
        assertEquals(View.VISIBLE, main.getChildAt(1).getVisibility());
        assertEquals(View.VISIBLE, built.get(5).getVisibility());
    }
}
