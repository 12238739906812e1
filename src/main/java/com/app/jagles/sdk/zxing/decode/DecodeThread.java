/*
 * Runs a Looper thread that owns the DecodeHandler, built with a hint map assembled in the
 * constructor. Other threads get the handler through getHandler, which waits on a latch until run
 * has created it, so start must be called before getHandler or the caller blocks indefinitely. The
 * hints always include the activity as the result-point callback and a set of possible formats,
 * which defaults to the product formats when none are given.
 */
package com.app.jagles.sdk.zxing.decode;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.app.jagles.sdk.zxing.android.CaptureActivity;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

public final class DecodeThread extends Thread {

    public static final String BARCODE_BITMAP = "barcode_bitmap";
    public static final String BARCODE_SCALED_FACTOR = "barcode_scaled_factor";

    private final CaptureActivity mActivity;
    private final Map<DecodeHintType, Object> Hints;
    private Handler mHandler;
    private final CountDownLatch mHandlerInitLatch;

    public DecodeThread(CaptureActivity activity,
                        Collection<BarcodeFormat> decodeFormats,
                        Map<DecodeHintType,?> baseHints,
                        String characterSet) {

        this.mActivity = activity;
        mHandlerInitLatch = new CountDownLatch(1);

        // A null collection becomes an empty EnumSet, then an empty one, including a caller's own
        // collection, is filled in place with the product formats.
        if (decodeFormats == null) {
            decodeFormats = EnumSet.noneOf(BarcodeFormat.class);
        }
        if (decodeFormats.isEmpty()) {
            decodeFormats.addAll(DecodeFormatManager.PRODUCT_FORMATS);
        }

        Hints = new EnumMap<>(DecodeHintType.class);
        Hints.put(DecodeHintType.NEED_RESULT_POINT_CALLBACK, activity);
        Hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);

        // Added after the two defaults, so a base hint with the same key replaces the activity
        // callback or the format set.
        if(baseHints != null){
            Hints.putAll(baseHints);
        }

        // Added last, so it overrides any CHARACTER_SET in baseHints.
        if (characterSet != null) {
            Hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
        Log.i("DecodeThread", "Hints: " + Hints);
    }

    /**
     * Blocks until run has assigned mHandler; if the wait is interrupted, the interrupt is
     * swallowed and the method may return null.
     */
    public Handler getHandler() {
        try {
            mHandlerInitLatch.await();
        } catch (InterruptedException ie) {
        }
        return mHandler;
    }

    @Override
    public void run() {
        // prepare must come before the handler is built so DecodeHandler binds to this thread's
        // looper; countDown comes after the assignment so waiting callers see the handler, and
        // loop then blocks until the looper quits.
        Looper.prepare();
        mHandler = new DecodeHandler(mActivity, Hints);
        mHandlerInitLatch.countDown();
        Looper.loop();
    }

}
