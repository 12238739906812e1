package com.app.jagles.sdk.activity;

import android.Manifest;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import app.resources.MipmapIds;
import app.resources.ViewIds;
import app.stream.data.StreamListener;

import com.app.jagles.sdk.helper.display.DisplayRecordCollection;
import com.app.jagles.sdk.widget.DateTimeBarView;
import com.app.jagles.view.JAGLDisplay;
import com.welteren.gcd10000.core.global.ConstantsCore;
import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.DeviceDisplayActivity;
import com.solvitix.iphome.activity.MainActivity;

import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.function.Predicate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The display of an SDK camera of the stand-in network (IPHSDK1005, 176 x 144), added by id and opened from
 * its row of the device list (AdapterUtil.operateWifiKit): it connects and shows the camera's picture; talk reaches
 * the camera (the list opens it without the SDK's support_ptz, so it offers no PTZ).
 */
@RunWith(RobolectricTestRunner.class)
public class DeviceDisplayTest {

    private static final long DAY = 24 * 3600_000L;

    @Rule
    public final Screens screens = new Screens();

    /**
     * Adds the camera, taps its pictures in the list (for an SDK camera the row shows ll_more_camera; the app's audio
     * and storage permissions given) and waits for the display's picture.
     */
    private DeviceDisplayActivity open() throws InterruptedException {
        Screens.localModeOnWifi();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = screens.open(MainActivity.class, null);
        screens.addCamera("IPHSDK1005", "Sdk-2468");
        ListView list = main.findViewById(R.id.lv_device_info);
        tap(Screens.row(list, 0).findViewById(R.id.ll_more_camera));
        DeviceDisplayActivity screen = screens.open(DeviceDisplayActivity.class, shadowOf(main).getNextStartedActivity());
        final JAGLDisplay display = screen.findViewById(ViewIds.display_view);
        waitFor("the camera's picture", () -> display.getRender().getShownPicture() != null);
        return screen;
    }

    /** The files that the display reports saved by the local broadcast action. */
    private static List<String> saved(String action) {
        final List<String> files = new ArrayList<>();
        LocalBroadcastManager.getInstance(RuntimeEnvironment.getApplication()).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                files.add(intent.getStringExtra("extra_file_path"));
            }
        }, new IntentFilter(action));
        return files;
    }

    /** Photos saves a picture in the camera's colour (#8c3cb4); Record, tapped again, ends a clip of the camera. */
    @Test
    public void photosSavesAPictureOfTheCamerasColourAndRecordAClip() throws Exception {
        final List<String> pictures = saved("com.app.jagles.action.screenshot"), clips = saved("com.app.jagles.action.record");
        DeviceDisplayActivity screen = open();
        tap(screen.findViewById(ViewIds.display_action_screenshot_ll));
        assertEquals(1, pictures.size());
        int colour = BitmapFactory.decodeFile(pictures.get(0)).getPixel(88, 72);
        assertEquals(0x8c, Color.red(colour), 8);
        assertEquals(0x3c, Color.green(colour), 8);
        assertEquals(0xb4, Color.blue(colour), 8);

        tap(screen.findViewById(ViewIds.display_action_record_ll));
        File records = new File(screen.getIntent().getStringExtra("record_path"));
        waitFor("the clip has frames", () -> {
            File[] clip = records.listFiles((dir, name) -> name.endsWith(".prv"));
            return clip != null && clip.length == 1 && clip[0].length() > ConstantsCore.LOCAL_LENGTH_HEAD;
        });
        tap(screen.findViewById(ViewIds.display_action_record_ll));
        assertEquals(1, clips.size());
        final File clip = new File(clips.get(0));
        waitFor("the clip", () -> clip.length() > 0);
    }

    /**
     * Playback searches today's records (08:00:00-08:00:08 and 12:30:00-12:30:12, the camera's clock read as UTC) and plays the
     * latest; the time bar (a day across its width) dragged to 08:00:04 and play tapped, the window shows that record from 08:00:04;
     * Play real time tapped, once the live frames come the window shows no recorded one.
     */
    @Test
    public void playbackPlaysTheRecordChosenOnTheTimeBarFromItsSecond() throws Exception {
        DeviceDisplayActivity screen = open();
        final List<Long> shown = new ArrayList<>(); // the times of the frames the window shows (the screen's own listener does nothing)
        ((JAGLDisplay) screen.findViewById(ViewIds.display_view)).setFrameResultAbs(new StreamListener() {
            @Override
            public void onTickDetail(int width, int height, long time, int videoFrames, int audioFrames, long videoBytes) {
                shown.add(time % DAY);
            }
        });
        tap(screen.findViewById(ViewIds.display_action_playback_ll));
        waitFor("the 12:30 record", () -> shown.stream().anyMatch(t -> t >= 45000_000L && t < 45012_000L));
        DateTimeBarView bar = screen.findViewById(ViewIds.display_date_time_bar_view);
        long aim = bar.getCurrentTime() - bar.getCurrentTime() % DAY + 28804_500L;
        for (int i = 0; i < 4 && Math.abs(bar.getCurrentTime() - aim) > 100; i++) { // drags of half the bar at most
            float x = bar.getWidth() / 2f, dx = Math.max(-x, Math.min(x, (bar.getCurrentTime() - aim) * bar.getWidth() / (float) DAY));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, 10, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x + dx, 10, 0));
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x + dx, 10, 0));
        }
        shown.clear();
        tap(screen.findViewById(ViewIds.display_play_state_iv));
        waitFor("the 08:00 record", () -> shown.stream().anyMatch(t -> t > 28804_000L && t < 28808_000L));
        assertEquals(28804_000L, (long) shown.stream().filter(t -> t >= 28800_000L && t < 28808_000L).min(Long::compare).get());

        Predicate<Long> recorded = t -> t >= 28800_000L && t < 28808_000L || t >= 45000_000L && t < 45012_000L;
        shown.clear();
        tap(screen.findViewById(ViewIds.display_action_playback_ll)); // Play real time
        waitFor("a live frame", () -> shown.stream().anyMatch(recorded.negate()));
        shown.clear();
        waitFor("two seconds of frames", () -> shown.size() >= 50);
        assertEquals(0, shown.stream().filter(recorded).count());
    }

    /** A record that runs through the whole searched day (23:00 the day before to 01:00 the day after) is kept, cut to the day. */
    @Test
    public void aRecordLongerThanTheSearchedDayIsShownCutToTheDay() {
        DisplayRecordCollection records = new DisplayRecordCollection();
        records.searchStartTime = 86400;
        records.searchEndTime = 2 * 86400;
        records.addRecordSeg(86400 - 3600, 2 * 86400 + 3600, 1);
        assertEquals(1, records.getTimingRecordList().size());
        assertEquals(86400_000L, records.getTimingRecordList().get(0).getStartTime());
        assertEquals(2 * 86400_000L, records.getTimingRecordList().get(0).getEndTime());
    }

    /** Scale, tapped on the playback, shows its bar in a popup that draws inside the window; a finger drawn along its dot changes the time bar's scale. */
    @Test
    public void scaleShowsItsBarOnThePlayback() throws Exception {
        DeviceDisplayActivity screen = open();
        tap(screen.findViewById(ViewIds.display_action_playback_ll));
        tap(screen.findViewById(ViewIds.group_time_date_fl)); // Scale
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        View bar = popup.getContentView();
        Bitmap picture = Bitmap.createBitmap(bar.getWidth(), bar.getHeight(), Bitmap.Config.ARGB_8888);
        bar.draw(new Canvas(picture));
        int[] at = new int[2];
        bar.getLocationOnScreen(at);
        View window = screen.getWindow().getDecorView();
        assertTrue("the popup lies inside the window", at[0] >= 0 && at[1] >= 0
                && at[0] + bar.getWidth() <= window.getWidth() && at[1] + bar.getHeight() <= window.getHeight());

        // the dot found by its colour in the picture of the popup, a finger drawn from its middle to the bar's middle
        Bitmap dot = BitmapFactory.decodeResource(screen.getResources(), MipmapIds.icon_slip_button);
        int colour = dot.getPixel(dot.getWidth() / 2, dot.getHeight() / 2), top = -1, bottom = -1, left = bar.getWidth(), right = -1;
        for (int y = 0; y < picture.getHeight(); y++) {
            for (int x = 0; x < picture.getWidth(); x++) {
                if (picture.getPixel(x, y) == colour) {
                    top = top < 0 ? y : top;
                    bottom = y;
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                }
            }
        }
        assertTrue("the dot is drawn wide enough for a finger", right - left >= 24 * screen.getResources().getDisplayMetrics().density);
        float x = (left + right) / 2f, y = (top + bottom) / 2f, end = bar.getHeight() / 2f;
        DateTimeBarView timeBar = screen.findViewById(ViewIds.display_date_time_bar_view);
        int scale = timeBar.getProgress();
        View popupWindow = bar.getRootView();
        popupWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        popupWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_MOVE, x, end, 0));
        popupWindow.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, x, end, 0));
        assertTrue("the time bar's scale changes", timeBar.getProgress() != scale);
    }

    @Test
    public void showsTheCamerasPictureAndTalkReachesTheCamera() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final Set<String> answers = new TreeSet<>();
        IntentFilter filter = new IntentFilter("com.welteren.gcd10000.RET_START_TALK");
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getAction().substring(22) + " " + intent.getStringExtra("result"));
            }
        }, filter);

        DeviceDisplayActivity screen = open();
        final JAGLDisplay display = screen.findViewById(ViewIds.display_view);
        Bitmap picture = display.getRender().getShownPicture();
        assertEquals(176, picture.getWidth());
        assertEquals(144, picture.getHeight());

        tap(screen.findViewById(ViewIds.display_bottom_mode_two_layer_two_fl)); // talk
        waitFor("the camera's answer", () -> answers.size() == 1);

        assertEquals("[RET_START_TALK ok]", answers.toString());
    }
}
