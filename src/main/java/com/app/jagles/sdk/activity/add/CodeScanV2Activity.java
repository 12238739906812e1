/*
 * Turns a scanned QR code into the start of a device's Wi-Fi setup. There are two sources of
 * codes. Camera results arrive through handleDecode. Album pictures come back through
 * onActivityResult, are decoded by readPicture, and are scanned on a StaticPictureScanner thread
 * whose callback returns to the UI thread. Both sources end in handleCode, which either opens
 * ConnectWifiActivityV2 and finishes, or shows the text through showResult. Only camera results
 * ask for the preview to restart. At most one picture scanner is kept; it is interrupted when
 * replaced and in onDestroy.
 */
package com.app.jagles.sdk.activity.add;

import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.DeviceSetupInfo;
import com.app.jagles.sdk.scan.StaticPictureScanner;
import com.app.jagles.sdk.utils.DeviceTool;
import com.app.jagles.sdk.zxing.android.CaptureActivity;
import com.google.zxing.Result;

import java.io.IOException;
import java.io.InputStream;

/**
 * First screen of adding a device: scans the device's QR code with the camera, or reads it from a
 * picture of the album. A code that holds a device id starts the Wi-Fi setup of that device
 * (ConnectWifiActivityV2); any other code is shown in the result dialog and scanning goes on.
 * "QR code not found" leads to the list of nearby devices (AddCommonDeviceV2Activity).
 */
public class CodeScanV2Activity extends CaptureActivity {

    /**
     * Request code of the album pick; onActivityResult ignores results that carry any other code.
     */
    private static final int REQUEST_ALBUM = 1;

    @BindView(ViewIds.common_title_tv)
    TextView mCommonTitleTv;
    @BindView(ViewIds.common_title_right_tv)
    TextView mCommonTitleRightTv;
    @BindView(ViewIds.prompt_tv)
    TextView mPromptTv;
    @BindView(ViewIds.album_ll)
    LinearLayout mAlbumLl;
    @BindView(ViewIds.album_tv)
    TextView mAlbumTv;
    @BindView(ViewIds.album_iv)
    ImageView mAlbumIv;
    @BindView(ViewIds.flashlight_iv)
    ImageView mFlashlightIv;
    @BindView(ViewIds.light_ll)
    LinearLayout mFlashlightLl;
    @BindView(ViewIds.add_manual_ll)
    LinearLayout mAddManualLl;
    @BindView(ViewIds.add_manual_tv)
    TextView mAddManualTv;
    @BindView(ViewIds.not_found_tv)
    TextView mNotFoundTv;
    @BindView(ViewIds.light_tv)
    TextView mLightTv;
    @BindView(ViewIds.prompt_ll)
    LinearLayout mPromptLl;

    AlertDialog mResultDialog;
    /**
     * Scanner of the latest album picture, kept so that a new pick or onDestroy can interrupt it.
     */
    private StaticPictureScanner mPictureScanner;

    @Override
    protected int getLayoutId() {
        return LayoutIds.device_activity_capture_v2;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The labels are set from string ids on every resume, not only once at creation.
        mCommonTitleTv.setText(SrcStringManager.SRC_addDevice);
        mPromptTv.setText(SrcStringManager.SRC_addDevice_scan_once);
        mAlbumTv.setText(SrcStringManager.SRC_photo_album);
        mLightTv.setText(SrcStringManager.SRC_adddevice_flashlight);
        mAddManualTv.setText(SrcStringManager.SRC_addDevice_enter_manually);
        mNotFoundTv.setText(SrcStringManager.SRC_adddevice_not_find_QR_code);
    }

    @Override
    protected void onCameraError() {
        // A camera error is shown with restartPreview false, because there is no working preview
        // to restart.
        showResult(getString(SrcStringManager.SRC_addDevice_allow_access_camera), false);
    }

    @Override
    public void handleDecode(Result rawResult, Bitmap barcode, float scaleFactor, boolean fromLiveScan) {
        super.handleDecode(rawResult, barcode, scaleFactor, fromLiveScan);
        // A null result becomes null text, which handleCode treats as empty and reports as an
        // invalid code.
        handleCode(rawResult == null ? null : rawResult.getText(), fromLiveScan);
    }

    /**
     * A device id (a cloud id or a serial of letters and digits) starts its Wi-Fi setup; other text
     * is shown. Live scanning starts again once the dialog closes.
     */
    void handleCode(String text, boolean restartPreview) {
        // Trimming means text made only of blanks counts as empty; for example "  " becomes "" and
        // shows the invalid-code message.
        String code = text == null ? "" : text.trim();
        if (code.isEmpty()) {
            showResult(getString(SrcStringManager.SRC_addDevice_error_qrcodeInvalid), restartPreview);
            return;
        }
        // The code has to pass one of the two checks; text that passes neither, such as a web
        // link, is shown as it is and the scan is not used.
        if (!DeviceTool.isEseeId(code) && !DeviceTool.isConformToAnEseeId(code)) {
            showResult(code, restartPreview);
            return;
        }
        DeviceSetupInfo setupInfo = new DeviceSetupInfo();
        setupInfo.setDeviceId(code);
        // The serial is the code with "JA" put in front; for example, the code "ABC123" gives the
        // serial "JAABC123".
        setupInfo.setSerialId("JA" + code);
        // The esee id is filled in only when isEseeId accepts the code; a code accepted only by
        // isConformToAnEseeId leaves it unset.
        if (DeviceTool.isEseeId(code)) {
            setupInfo.setEseeId(code);
        }
        Intent intent = new Intent(this, ConnectWifiActivityV2.class);
        intent.putExtra(AddCommonDeviceActivity.INTENT_SETUP_INFO, setupInfo);
        startActivity(intent);
        // Finishing takes the scanner off the back stack, so Back from the Wi-Fi setup does not
        // return here.
        finish();
    }

    private void showResult(String content, boolean restartPreview) {
        // runOnUiThread lets any thread call this; on the UI thread it runs the task at once, and
        // from other threads it posts it.
        runOnUiThread(new ResultDialogTask(this, restartPreview, content));
    }

    @Override
    protected void restartPreviewAndDecode() {
        super.restartPreviewAndDecode();
    }

    void onAlbumClicked() {
        // The picked image's uri comes back in onActivityResult under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** The album button dims while pressed; the touch is not consumed, so the click still comes. */
    boolean onTouchAlbum(MotionEvent event) {
        int action = event.getAction();
        // Only DOWN and MOVE dim the button; UP, CANCEL and every other action bring it back to
        // full alpha.
        mAlbumLl.setAlpha(action == MotionEvent.ACTION_DOWN || action == MotionEvent.ACTION_MOVE ? 0.5f : 1f);
        return false;
    }

    void onLightClicked() {
        // Only a returned state of 1 marks the flash icon as selected; any other value clears it.
        int state = toggleFlash();
        mFlashlightIv.setSelected(state == 1);
    }

    void onQRCodeNotFound() {
        // Finishing replaces the scanner with the device list instead of stacking the two.
        startActivity(new Intent(this, AddCommonDeviceV2Activity.class));
        finish();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick, another request or a missing uri returns silently, with no message.
        if (requestCode != REQUEST_ALBUM || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The picture is decoded on the calling thread; a picture that cannot be read shows the
        // invalid-code message without restarting the preview.
        Bitmap picture = readPicture(data.getData());
        if (picture == null) {
            showResult(getString(SrcStringManager.SRC_addDevice_error_qrcodeInvalid), false);
            return;
        }
        scanPicture(picture);
    }

    /** Reads a QR code from a still picture on a background thread. */
    void scanPicture(Bitmap picture) {
        // An earlier scanner is interrupted before the field is replaced, so the activity never
        // keeps two of them.
        if (mPictureScanner != null) {
            mPictureScanner.interrupt();
        }
        mPictureScanner = new StaticPictureScanner();
        mPictureScanner.setBitmap(picture);
        mPictureScanner.setCallbackListener(new StaticPictureScanner.OnResultCallbackListener() {
            @Override
            public void onPreviewCallback(Bitmap origin, Bitmap rotate) {
            }

            @Override
            public void onResultCallback(final Result result) {
                // The result arrives on the scanner thread and is moved to the UI thread, because
                // handleCode starts activities and finishes this one.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (result == null) {
                            showResult(getString(SrcStringManager.SRC_addDevice_error_qrcodeInvalid), false);
                        } else {
                            // Album results pass false, so no camera restart is asked for.
                            handleCode(result.getText(), false);
                        }
                    }
                });
            }
        });
        mPictureScanner.start();
    }

    private Bitmap readPicture(Uri uri) {
        // try-with-resources closes the stream. A failing open (FileNotFoundException is an
        // IOException) or a refused permission gives null, and decodeStream also returns null for
        // data that is not an image.
        try (InputStream in = getContentResolver().openInputStream(uri)) {
            return in == null ? null : BitmapFactory.decodeStream(in);
        } catch (IOException | SecurityException e) {
            return null;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The scanner is interrupted so that its thread is asked to stop once the activity is
        // gone.
        if (mPictureScanner != null) {
            mPictureScanner.interrupt();
        }
    }
}
