/*
 * Checks the QR scan screen's album path and how it handles a code that holds no device id. The
 * first test writes a 300 × 300 PNG of a zxing QR code into the cache, taps the album button and
 * answers the pick request with the file's URI. It then polls the started activities until one
 * aimed at a component appears and reads the setup info that activity carries. The second test
 * calls handleCode directly and expects that no activity is started and that an alert dialog shows
 * the code. Native graphics mode gives the bitmaps real pixels for the decode to read.
 */
package com.app.jagles.sdk.activity.add;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;

import app.resources.ViewIds;

import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.solvitix.iphome.Screens;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static com.solvitix.iphome.Screens.tap;
import static com.solvitix.iphome.Screens.waitFor;
import static org.robolectric.Shadows.shadowOf;

/**
 * The QR code path: a picture of a device's QR code, picked from the album, is read with zxing and
 * starts the Wi-Fi setup of that device; a code without a device id is only shown.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CodeScanV2ActivityTest {

    @Rule
    public final Screens screens = new Screens();

    @Test
    public void readsTheDeviceIdFromAnAlbumPictureAndStartsItsSetup() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        File picture = new File(app.getCacheDir(), "device-qr.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // PNG is lossless, so the quality value of 100 is ignored by compress.
            qrPicture("1234567890").compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        CodeScanV2Activity activity = screens.open(CodeScanV2Activity.class, null);
        tap(activity.findViewById(ViewIds.album_ll));
        // The album tap must start an activity for result; that request's intent is the one
        // answered on the next line.
        Intent pick = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));

        Intent[] started = new Intent[1];
        waitFor("the setup started", () -> {
            // Drains the queue of started intents and skips any with no component, so an implicit
            // intent started along the way does not count as the setup.
            while (started[0] == null && shadowOf(app).peekNextStartedActivity() != null) {
                Intent intent = shadowOf(app).getNextStartedActivity();
                if (intent.getComponent() != null) started[0] = intent; // only a screen of this app counts
            }
            return started[0] != null;
        });
        Intent next = started[0];
        assertEquals(ConnectWifiActivityV2.class.getName(), next.getComponent().getClassName());
        // The setup info must carry the encoded text both as its device id and as its esee id.
        DeviceSetupInfo setupInfo = (DeviceSetupInfo) next.getSerializableExtra(AddCommonDeviceActivity.INTENT_SETUP_INFO);
        assertEquals("1234567890", setupInfo.getDeviceId());
        assertEquals("1234567890", setupInfo.getEseeId());
    }

    @Test
    public void showsACodeThatHoldsNoDeviceIdInsteadOfAddingIt() {
        CodeScanV2Activity activity = screens.open(CodeScanV2Activity.class, null);
        activity.handleCode("http://example.invalid/manual", true);
        // Idling lets any dialog or start that the screen posted take place before the checks.
        shadowOf(Looper.getMainLooper()).idle();

        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("http://example.invalid/manual", dialog.contentTv.getText().toString());
    }

    private static Bitmap qrPicture(String text) throws Exception {
        // The matrix is asked for 300 × 300, the same size as the bitmap, so every (x, y) below
        // maps one to one.
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, 300, 300);
        Bitmap bitmap = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        for (int y = 0; y < 300; y++) {
            for (int x = 0; x < 300; x++) {
                // A set module becomes black and everything else white; this is 90,000 setPixel
                // calls in total.
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
            }
        }
        return bitmap;
    }
}
