/*
 * Drives local device management under Robolectric, with local mode on Wi-Fi set before each test.
 * The tests cover adding a device through the add screen, refusing a duplicate or short id, how
 * the main screen lists devices and doorbells, the QR scanner's preview and scan line, and which
 * devices the album lists from the screenshot folder. Stored devices are read back from DBManager
 * through stored. Shown text is gathered with textOf, which CloudAccountTest also uses.
 */
package com.solvitix.iphome.activity;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.SurfaceView;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.solvitix.iphome.R;
import com.solvitix.iphome.Screens;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.AlbumFragment;
import com.solvitix.iphome.scan.CaptureActivity;
import com.welteren.gcd10000.core.global.ConstantsCore;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;

import app.resources.ColorRes;
import app.resources.ViewIds;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Local devices: add one by its id, see it on the main screen and its pictures in the album. */
@RunWith(RobolectricTestRunner.class)
public class LocalDeviceTest {

    /**
     * The id of the device that each test adds or stores; the refusal test submits it again
     * without dashes.
     */
    private static final String DID = "ABCDEF-123456-GHIJK";
    /**
     * The application context used for the database calls and for the strings the assertions
     * compare with.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    @Rule
    public final Screens screens = new Screens();

    @Before
    public void localModeOnWifi() {
        Screens.localModeOnWifi();
    }

    /**
     * Walks the view tree depth first, adding the text of each VISIBLE TextView plus a newline.
     * Only the TextView's own visibility is checked, so the children of a hidden ViewGroup are
     * still walked. Buttons and EditTexts are TextViews, so their text counts too.
     */
    static String textOf(View view) {
        StringBuilder text = new StringBuilder();
        if (view.getVisibility() == View.VISIBLE && view instanceof TextView) text.append(((TextView) view).getText()).append('\n');
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) text.append(textOf(((ViewGroup) view).getChildAt(i)));
        }
        return text.toString();
    }

    /**
     * Fills in id, name and the password secret, taps submit, and idles the main looper so the
     * posted work runs before the caller checks isFinishing and the toast.
     */
    private DeviceAddActivity submit(String did, String name) throws InterruptedException {
        DeviceAddActivity add = screens.open(DeviceAddActivity.class, null);
        ((EditText) add.findViewById(R.id.et_device_id)).setText(did);
        ((EditText) add.findViewById(R.id.et_device_name)).setText(name);
        ((EditText) add.findViewById(R.id.et_device_password)).setText("secret");
        Screens.tap(add.findViewById(R.id.btn_submit));
        shadowOf(Looper.getMainLooper()).idle();
        return add;
    }

    private List<DeviceVO> stored() {
        // Reads the devices back through DBManager.findDevices with the DeviceVO built here as its
        // query; the tests count the rows it returns.
        return DBManager.findDevices(app, new DeviceVO("-1", null));
    }

    @Test
    public void deviceAddedByIdIsStoredAndListed() throws Exception {
        assertTrue(submit(DID, "Porch").isFinishing());
        List<DeviceVO> devices = stored();
        assertEquals(1, devices.size());
        assertEquals(DID, devices.get(0).getDid());
        assertEquals("secret", devices.get(0).getPassword());

        MainActivity main = screens.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(textOf(main.getWindow().getDecorView()).contains("Porch"));
    }

    @Test
    public void doorbellIsListedWithTheDoorbellLabel() throws Exception {
        // Stored directly in the database with device type DB, without going through the add
        // screen; the list is expected to show the doorbell string followed by a dash.
        DeviceVO bell = new DeviceVO("-1", DID, "Porch", "admin", "", "");
        bell.setDevType("DB");
        DBManager.addDevice(app, bell);
        MainActivity main = screens.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        String shown = textOf(main.getWindow().getDecorView());
        assertTrue(shown, shown.contains(app.getString(R.string.doorbell) + "-"));
    }

    @Test
    public void sameDeviceOrBadIdIsRefused() throws Exception {
        submit(DID, "Porch");
        // The same id typed without dashes counts as the device already stored, and the toast is
        // device_exists formatted with an empty string.
        assertFalse(submit("ABCDEF123456GHIJK", "Again").isFinishing());
        assertEquals(app.getString(R.string.device_exists, ""), ShadowToast.getTextOfLatestToast());
        // ABC-123 is refused for its length with device_id_length.
        assertFalse(submit("ABC-123", "Short").isFinishing());
        assertEquals(app.getString(R.string.device_id_length), ShadowToast.getTextOfLatestToast());
        // Neither refused submit added a row.
        assertEquals(1, stored().size());
    }

    /** The QR scanner of the add screen keeps its camera preview on the window once the surface is made, and sweeps its scan line (the image icon_add_scan, tinted) across the frame it sets. */
    @Test
    public void scannerOfTheAddScreenDrawsItsScanLine() throws Exception {
        DeviceAddActivity add = screens.open(DeviceAddActivity.class, null);
        Screens.tap(add.findViewById(R.id.iv_qr_code));
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        CaptureActivity capture = screens.open(CaptureActivity.class, scan);
        SurfaceView preview = capture.findViewById(ViewIds.preview_sv);
        // The test calls surfaceCreated itself with the preview's holder, then idles the looper so
        // the layout that follows runs.
        capture.surfaceCreated(preview.getHolder());
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the preview's height: " + preview.getHeight(), preview.getHeight() > 0);
        View finder = capture.findViewById(ViewIds.finder_vfv);
        Rect frame = capture.getCameraManager().getFramingRect(false);
        // The bitmap spans from the origin to the frame's right and bottom edges, so the whole
        // framing rectangle fits on it.
        Bitmap drawn = Bitmap.createBitmap(frame.right, frame.bottom, Bitmap.Config.ARGB_8888);
        finder.draw(new Canvas(drawn));
        int line = 0; // the line spans the frame's width: its rows in the frame's middle column, clear of the corner marks
        for (int y = frame.top; y < frame.bottom; y++) {
            // Counts the rows in the frame's middle column whose pixel has the tint colour src_c1.
            if (drawn.getPixel(frame.centerX(), y) == app.getColor(ColorRes.src_c1)) line++;
        }
        assertTrue("rows of the scan line: " + line, line > 0);
    }

    /** Backing out of the add screen's QR scanner leaves the add screen open. */
    @Test
    public void backingOutOfTheScannerKeepsTheAddScreen() throws Exception {
        DeviceAddActivity add = screens.open(DeviceAddActivity.class, null);
        Screens.tap(add.findViewById(R.id.iv_qr_code));
        Intent scan = shadowOf(add).getNextStartedActivityForResult().intent;
        // RESULT_CANCELED is what the scanner returns when backed out of; delivering it must leave
        // the add screen running.
        shadowOf(add).receiveResult(scan, DeviceAddActivity.RESULT_CANCELED, null);
        assertFalse(add.isFinishing());
    }

    @Test
    public void albumListsTheDevicesItFindsPicturesOf() throws Exception {
        DBManager.addDevice(app, new DeviceVO("-1", DID, "Porch", "admin", "", ""));
        File dir = new File(ConstantsCore.SCREENSHOT_DIR);
        dir.mkdirs();
        // Two pictures are written: one named with DID and the current time, and one for an id
        // that is never stored. The album is expected to list only the stored device.
        for (String name : new String[]{DID + "_" + System.currentTimeMillis() + ".jpg", "ZZZZZZ-999999-ZZZZZ_1600000000000.jpg"}) {
            try (FileOutputStream out = new FileOutputStream(new File(dir, name))) {
                out.write(new byte[]{1, 2, 3});
            }
        }
        MainActivity main = screens.open(MainActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        Screens.tap(main.findViewById(R.id.ll_tab_album));
        View album = null;
        // The album's view is found through the main screen's fragment manager, among its
        // fragments.
        for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof AlbumFragment) album = f.getView();
        }
        String shown = textOf(album);
        assertTrue(shown, shown.contains("Porch"));
        assertFalse(shown, shown.contains("ZZZZZZ"));
    }
}
