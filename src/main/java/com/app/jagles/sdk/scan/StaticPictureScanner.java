/*
 * Decodes a QR code from a still bitmap on a background thread, trying the image at a series of
 * rotations until one decodes. run drives the flow: scan walks the angles through
 * handleRotateScan, which rotates a copy and reads its pixels. Each slice then gets a gray-scale
 * decode and, if that fails, a black/white decode of the same buffer. setBitmap must come before
 * start. The source bitmap is recycled when run ends, and the listener receives the Result, or
 * null.
 */
package com.app.jagles.sdk.scan;

import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.DecodeHintType;
import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import java.util.EnumMap;
import java.util.Map;

/**
 * description: 静态二维码扫描
 */
public class StaticPictureScanner extends Thread {
    private final static String TAG = StaticPictureScanner.class.getSimpleName();

    private Bitmap mSrcBitmap;
    private int mSrcWidth;
    private int mSrcHeight;
    private OnResultCallbackListener mCallbackListener;
    /**
     * Set by interrupt and checked only between decode attempts, so a decode already running is
     * not cut short. A stopped run skips the callback.
     */
    private volatile boolean isStop;

    private Map<DecodeHintType, Object> hints;
    private QRCodeReader mReader;

    public StaticPictureScanner() {
        // TRY_HARDER makes the reader search longer. One reader and one hint map serve every
        // attempt.
        hints = new EnumMap<DecodeHintType, Object>(DecodeHintType.class);
        hints.put(DecodeHintType.CHARACTER_SET, "utf-8");
        hints.put(DecodeHintType.TRY_HARDER, true);

        mReader = new QRCodeReader();
    }

    /**
     * Thresholds the blue byte in place to opaque black below 0x60 and opaque white otherwise;
     * after convertRGB2Gray that byte is the gray level. For example, gray 80 becomes black and
     * gray 200 white.
     */
    private static void convertGray2Binary(@NonNull int[] pixels) {
        for (int i = 0; i < pixels.length; i++) {
            if ((pixels[i] & 0xff) < 0x60) {
                pixels[i] = 0xff000000;
            } else {
                pixels[i] = 0xffffffff;
            }
        }
    }

    private static void convertGray2Binary(@NonNull int[] src, @NonNull int[] dst) {
        for (int i = 0; i < src.length; i++) {
            if ((src[i] & 0xff) < 0x60) {
                dst[i] = 0xff000000;
            } else {
                dst[i] = 0xffffffff;
            }
        }
    }

    /**
     * Copies a block length pixels wide, starting at index in a w-wide array, into result as
     * opaque gray ARGB. When j reaches a multiple of length it skips w - length to the next row.
     * With w = 8, length = 4 and index 0, j runs 0..3, jumps to 8, runs 8..11, then jumps to 16.
     */
    private static void convertRGB2Gray(@NonNull int[] pixels, int w, int index, int length, @NonNull int[] result) {
        int r, g, b, gray;
        int j = index;
        for (int i = 0; i < result.length; i++) {
            r = (pixels[j] >> 16) & 0xff;
            g = (pixels[j] >> 8) & 0xff;
            b = pixels[j] & 0xff;
            gray = (int) (0.229 * r + 0.587 * g + 0.114 * b);
            result[i] = 0xff000000 + (gray << 16) + (gray << 8) + gray;

            j++;
            if(j % length == 0){
                j += (w - length);
            }
        }
    }

    public void setBitmap(Bitmap bitmap) {
        this.mSrcBitmap = bitmap;
    }

    /**
     * Starts the thread only if a bitmap is set; otherwise the call does nothing and no callback
     * ever fires.
     */
    @Override
    public synchronized void start() {
        if (mSrcBitmap != null) {
            super.start();
        }
    }

    @Override
    public void interrupt() {
        super.interrupt();
        isStop = true;
    }

    /**
     * Dimensions are read before any rotation. The source is force-recycled after scanning, so
     * callers must not use that bitmap once the scan ends.
     */
    @Override
    public void run() {
        super.run();
        initPixels();
        Result result = scan(1, 1);
        releaseBitmap(mSrcBitmap, true);
        if(isStop) {
            Log.d(TAG, "run: stop !");
        } else if(mCallbackListener != null) {
            mCallbackListener.onResultCallback(result);
        }
    }

    private void initPixels(){
        mSrcWidth = mSrcBitmap.getWidth();
        mSrcHeight = mSrcBitmap.getHeight();
    }

    private Result scan(int widthSplit, int heightSplit){
        Log.d(TAG, "scan() called with: widthSplit = [" + widthSplit + "], heightSplit = [" + heightSplit + "]");
        Result result;
        // Tries 0, 15 and so on up to 90 degrees, then -15 down to -90, thirteen angles in all,
        // and returns the first hit.
        for(int i = 0; i <= 90; i += 15){
            result = handleRotateScan(i, widthSplit, heightSplit);
            if(result != null){
                return result;
            }
            if(isStop){
                return result;
            }
        }
        for(int i = -15; i >= -90; i -= 15){
            result = handleRotateScan(i, widthSplit, heightSplit);
            if(result != null){
                return result;
            }
            if(isStop){
                return result;
            }
        }

        return null;
    }

    private Result handleRotateScan(int degree, int widthSlice, int heightSlice){
        Log.d(TAG, "handleRotateScan: degree = " + degree);
        Bitmap bitmap = getRotateBitmap(degree);
        Result result = null;
        if(bitmap != null){
            result = scanBitmap(bitmap, widthSlice, heightSlice);
            // Rotated copies are recycled here. At 0 degrees the bitmap is the source itself,
            // which releaseBitmap keeps unless isForce is set.
            releaseBitmap(bitmap, false);
        }
        return result;
    }

    private Result scanBitmap(Bitmap bitmap, int widthSlice, int heightSlice){
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        Log.d(TAG, "scanBitmap: width = " + width + ", height = " + height);
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        return scanSplitBitmap(pixels, width, widthSlice, height, heightSlice);
    }

    private Result scanSplitBitmap(int[] pixels, int w, int widthSlice, int h, int heightSlice){
        // Integer division drops leftover columns and rows at the right and bottom edges. With the
        // 1x1 split that run uses, the one slice is the whole image.
        int sliceW = w/widthSlice;
        int sliceH = h/heightSlice;

        int[] sliceArea = new int[sliceW * sliceH];

        Result result = null;
        for(int i = 0; i < heightSlice; i++){
            for(int j = 0; j < widthSlice; j++) {
                Log.d(TAG, "scanSplitBitmap: times = " + (i * widthSlice + j));
                // The gray pass fills sliceArea, and decodeBinary then thresholds that same buffer
                // in place, so the binary attempt must come second.
                result = decodeGray(pixels, w, i * widthSlice * sliceW * sliceH + j * sliceW, sliceArea, sliceW, sliceH);
                if(result == null){
                    result = decodeBinary(sliceArea, sliceW, sliceH);
                }
                if(isStop || result != null) {
                    break;
                }
            }
        }

        return result;
    }

    private Result decodeBinary(int[] pixels, int width, int height) {
        convertGray2Binary(pixels);
        Result result = decodePixels(width, height, pixels);
        Log.d(TAG, "decodeBinary: " + (result == null ? "failed ~" : "ok!!!"));
        return result;
    }

    private Result decodeGray(int[] pixels, int width, int index, int[] sliceArea, int length, int height){
        convertRGB2Gray(pixels, width, index, length, sliceArea);
        Result result = decodePixels(length, height, sliceArea);
        Log.d(TAG, "decodeGray: " + (result == null ? "failed ~" : "ok!!!"));
        return result;
    }

    /**
     * Not-found, checksum and format failures are printed and become null, so callers see only a
     * Result or null.
     */
    private Result decodePixels(int width, int height, int[] pixels){
        RGBLuminanceSource source = new RGBLuminanceSource(width, height, pixels);
        BinaryBitmap bb = new BinaryBitmap(new HybridBinarizer(source));
        try {
            return mReader.decode(bb, hints);
        } catch (NotFoundException e) {
            e.printStackTrace();
        } catch (ChecksumException e) {
            e.printStackTrace();
        } catch (FormatException e) {
            e.printStackTrace();
        }
        return null;
    }

    private Bitmap getRotateBitmap(int degree){
        Bitmap bitmap = null;
        if(degree == 0){
            bitmap = mSrcBitmap;
        } else {
            Matrix matrix = new Matrix();
            matrix.setRotate(degree);
            // Produces a new, smoothed bitmap sized to the rotated bounds.
            bitmap = Bitmap.createBitmap(mSrcBitmap, 0, 0, mSrcWidth, mSrcHeight, matrix, true);
        }
        return bitmap;
    }

    /**
     * Recycles any bitmap other than the source, or the source too when isForce is set. A bitmap
     * that is already recycled is skipped, so a repeated call is harmless.
     */
    private void releaseBitmap(@NonNull Bitmap bitmap, boolean isForce){
        if((!bitmap.equals(mSrcBitmap) || isForce)&& !bitmap.isRecycled()){
            bitmap.recycle();
        }
    }

    public void setCallbackListener(OnResultCallbackListener mCallbackListener) {
        this.mCallbackListener = mCallbackListener;
    }

    public interface OnResultCallbackListener {
        void onPreviewCallback(Bitmap origin, Bitmap rotate);
        void onResultCallback(Result result);
    }
}
