/*
 * Drives the camera screens under Robolectric and checks that snapshots and recordings end up as
 * files in the screenshot directory and rows in the database. Each test first adds a camera
 * through the main screen with camera(). It then opens a live screen, taps its photo or record
 * control, and polls with waitFor until fields or files change. album() filters the screenshot
 * directory by device id and suffix. A recording therefore shows as one .prv file while it runs,
 * and as one .mp4 with no .prv once it has been stopped.
 */
package com.solvitix.iphome.activity;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;
import android.widget.GridView;
import android.widget.VideoView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.entity.FileVO;
import com.welteren.gcd10000.core.global.ConstantsCore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/** Pictures and clips from the frames of the stand-in network's cameras (stubs/camera/cameras.json). */
@RunWith(RobolectricTestRunner.class)
public class CameraMediaTest {

    /**
     * These ids are handed to the Screens rule below, and the tests reuse them to add cameras and
     * to match their files by name prefix.
     */
    private static final String PLAIN = "IPHOMC-000001-PLAIN", MULTI = "IPHOMN-000002-MULTI";
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens(PLAIN, MULTI);

    @Before
    public void localModeOnWifi() {
        Screens.localModeOnWifi();
    }

    /** Adds a camera by its id on the add screen; the main screen checks it (1 online, 2 offline) and logs in. */
    private DeviceVO camera(String did, String password, int online) throws InterruptedException {
        screens.open(MainActivity.class, null);
        DeviceVO camera = screens.addCamera(did, password);
        assertEquals(online, (int) camera.getIsOnline());
        // Only an online camera has its password state checked, and it must then read 2.
        if (online == 1) assertEquals(2, (int) camera.getValidPwd());
        return camera;
    }

    /** The live screen of a multi-channel camera, added first. */
    private LiveViewMoreActivity multiView(String did, String password) throws InterruptedException {
        DeviceVO camera = camera(did, password, 1);
        // The screen gets both the id and the device record that camera() returned.
        return screens.open(LiveViewMoreActivity.class, new Intent(app, LiveViewMoreActivity.class).putExtra("DID", did).putExtra("deviceVO", camera));
    }

    /** Draws the window's frames, as a phone does, until the control pager under the video has slid to the page (Robolectric draws none, and the pager slides as it draws). */
    private static void pageTurned(LiveViewMoreActivity live, int page) throws InterruptedException {
        View window = live.getWindow().getDecorView(), pager = live.findViewById(R.id.vp_frag_container);
        // The bitmap matches the window's size so each draw covers the whole decor view, and the
        // same bitmap is reused on every poll.
        Bitmap frame = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        waitFor("the pager at page " + page, () -> {
            window.draw(new Canvas(frame));
            // The pager has arrived when its scroll equals page times its width; for example, page
            // 1 on a 720-pixel-wide pager needs scrollX 720.
            return pager.getScrollX() == page * pager.getWidth();
        });
    }

    private static File[] album(String did, String suffix) {
        File[] files = new File(ConstantsCore.SCREENSHOT_DIR).listFiles((dir, name) -> name.startsWith(did) && name.endsWith(suffix));
        // listFiles gives null when the directory is missing or unreadable, so callers get an
        // empty array and their length checks still hold.
        return files == null ? new File[0] : files;
    }

    /** Whether the clip being recorded holds frames (more than its file's head). */
    private static boolean recorded(String did) {
        File[] clip = album(did, ".prv");
        // The clip counts only if it is the single .prv for this device and is longer than the
        // head, so a file holding only its head is not taken as recorded.
        return clip.length == 1 && clip[0].length() > ConstantsCore.LOCAL_LENGTH_HEAD;
    }

    @Test
    public void liveFrameReachesTheMultiViewAndItsSnapshotHasTheCamerasColour() throws Exception {
        String did = MULTI;
        LiveViewMoreActivity live = multiView(did, "Multi-2468");
        // The current channel's last frame must be 160 by 120, so the snapshot below is taken from
        // a received frame.
        waitFor("a frame of the camera's size", () -> live.m_lastYuv[live.currentDeviceIndex] != null
                && live.m_lastYuv[live.currentDeviceIndex].getWidth() == 160 && live.m_lastYuv[live.currentDeviceIndex].getHeight() == 120);

        tap(live.findViewById(R.id.ll_photo));
        // The snapshot is found through the database: the first 10 file rows for this device,
        // starting at row 0, must hold exactly one.
        List<FileVO> rows = DBManager.findBatchFileInfo(app, new FileVO(did), 0, 10);
        assertEquals(1, rows.size());
        File picture = new File(rows.get(0).getPath());
        assertEquals(new File(ConstantsCore.SCREENSHOT_DIR), picture.getParentFile());
        // (80, 60) is the centre of a 160 by 120 frame, and each colour channel is compared with a
        // tolerance of 12.
        int pixel = BitmapFactory.decodeFile(picture.getPath()).getPixel(80, 60);
        assertEquals(0x2d, Color.red(pixel), 12);
        assertEquals(0x8c, Color.green(pixel), 12);
        assertEquals(0x46, Color.blue(pixel), 12);
    }

    @Test
    public void recordAndStopWriteAClipThatTheAlbumListsAndPlays() throws Exception {
        String did = PLAIN;
        camera(did, "Plain-2468", 1);
        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, new Intent(app, DeviceInfoActivity.class).putExtra("DID", did));
        waitFor("the stream is open", () -> live.bOpenStream);

        tap(live.findViewById(R.id.ll_video));
        waitFor("the clip has frames", () -> recorded(did));
        // The second tap on the same control stops the recording, after which the .prv must give
        // way to exactly one .mp4.
        tap(live.findViewById(R.id.ll_video));
        waitFor("the clip converted", () -> album(did, ".mp4").length == 1 && album(did, ".prv").length == 0);

        VideoActivity clips = screens.open(VideoActivity.class, new Intent(app, VideoActivity.class).putExtra("DID", did));
        GridView list = clips.findViewById(R.id.gv_list_grid);
        assertEquals(1, list.getAdapter().getCount());
        tap(Screens.row(list, 0));
        // The row tap's intent is only recorded by Robolectric, so the test opens the player
        // itself with that same intent.
        Intent play = shadowOf(clips).getNextStartedActivity();
        FullScreenActivity player = screens.open(FullScreenActivity.class, play);
        VideoView video = player.findViewById(R.id.player);
        assertEquals(album(did, ".mp4")[0].getPath(), shadowOf(video).getVideoPath());
        assertTrue(video.isPlaying());
    }

    @Test
    public void recordOnTheMultiViewsPlaybackTabWritesAClip() throws Exception {
        String did = MULTI;
        LiveViewMoreActivity live = multiView(did, "Multi-2468");
        tap(live.findViewById(R.id.ll_playback));
        waitFor("some seconds into the 12-second recording, played at its own pace", () -> live.iPlaybackSecond >= 3);
        // The record control is tapped only after the pager under the video has slid to its second
        // page.
        pageTurned(live, 1);

        tap(live.findViewById(R.id.ll_record));
        // The per-channel recording flag changes on the tap itself, so it is asserted without
        // waiting.
        assertTrue(live.isOpenVideo[live.currentDeviceIndex]);
        waitFor("the clip has frames", () -> recorded(did));
        tap(live.findViewById(R.id.ll_record));
        assertFalse(live.isOpenVideo[live.currentDeviceIndex]);
        waitFor("the clip converted", () -> album(did, ".mp4").length == 1 && album(did, ".prv").length == 0);
    }

    @Test
    public void snapshotOfACameraThatIsNotOnTheNetworkWritesNothing() throws Exception {
        String did = "IPHOMC-000099-NOTON";
        camera(did, "secret", 2);
        // A one-element array lets the anonymous receiver set a flag that the waitFor lambda below
        // can read, since captured locals must be effectively final.
        boolean[] checked = new boolean[1];
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // With |= the flag stays set once any broadcast for this id has arrived, whatever
                // later broadcasts carry.
                checked[0] |= did.equals(intent.getStringExtra("DID"));
            }
        }, new IntentFilter("com.welteren.gcd10000.GET_DEVICES_STATE"));
        DeviceInfoActivity live = screens.open(DeviceInfoActivity.class, new Intent(app, DeviceInfoActivity.class).putExtra("DID", did));
        waitFor("the camera's status check answered", () -> checked[0]); // the screen's or the list's: the camera is not reached
        tap(live.findViewById(R.id.ll_photo));
        // With no stream, the photo tap shows the no_video toast, and no file row is stored for
        // the device.
        assertEquals(app.getString(R.string.no_video), ShadowToast.getTextOfLatestToast());
        assertEquals(0, DBManager.findBatchFileInfo(app, new FileVO(did), 0, 10).size());
    }
}
