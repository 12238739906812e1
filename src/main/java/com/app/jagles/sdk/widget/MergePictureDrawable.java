/*
 * The drawable decodes both picture files once, when it is built, and keeps the bitmaps for its
 * lifetime. Each draw stretches the old picture and then the new one over the whole bounds, so the
 * new one covers the old wherever it is opaque, and centres the mark last so it sits on top. The
 * intrinsic size is the size passed in, unless neither file decodes, in which case it is 0 by 0.
 * Alpha and colour filter calls are ignored.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

/**
 * A picture of the given size made of the new picture over the old one (the old one shows where
 * the new one is smaller or missing), with an optional mark (a drawable resource) in the middle,
 * such as the play sign on a clip's thumbnail.
 */
public class MergePictureDrawable extends Drawable {

    private final Bitmap mNew;
    private final Bitmap mOld;
    private final Drawable mMark;
    private final int mWidth;
    private final int mHeight;

    public MergePictureDrawable(Context context, int markResId, String newPath, String oldPath, int width, int height) {
        mNew = BitmapFactory.decodeFile(newPath);
        // oldPath must not be null, since equals is called on it. When both paths are the same,
        // the old picture is not decoded a second time and only mNew is drawn.
        mOld = oldPath.equals(newPath) ? null : BitmapFactory.decodeFile(oldPath);
        // A resource id of 0 means no mark.
        mMark = markResId != 0 ? context.getResources().getDrawable(markResId) : null;
        // If neither file decodes, the drawable asks for no room. For example, width 160 with both
        // files missing gives getIntrinsicWidth 0.
        mWidth = mNew == null && mOld == null ? 0 : width;
        mHeight = mNew == null && mOld == null ? 0 : height;
    }

    /**
     * Same as the constructor above, but without a mark.
     */
    public MergePictureDrawable(String newPath, String oldPath, int width, int height) {
        mNew = BitmapFactory.decodeFile(newPath);
        mOld = oldPath.equals(newPath) ? null : BitmapFactory.decodeFile(oldPath);
        mMark = null;
        mWidth = mNew == null && mOld == null ? 0 : width;
        mHeight = mNew == null && mOld == null ? 0 : height;
    }

    @Override
    public int getIntrinsicWidth() {
        return mWidth;
    }

    @Override
    public int getIntrinsicHeight() {
        return mHeight;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        if (mOld != null) {
            // A null source rect takes the whole bitmap and scales it to fill the bounds, whatever
            // its own aspect.
            canvas.drawBitmap(mOld, null, bounds, null);
        }
        if (mNew != null) {
            canvas.drawBitmap(mNew, null, bounds, null);
        }
        if (mMark != null) {
            // A mark with no intrinsic size, such as a colour drawable that reports -1, gets a
            // quarter of the bounds. For bounds 0,0 to 200,120 that is 50 by 30, placed at left 75
            // and top 45.
            int w = mMark.getIntrinsicWidth() > 0 ? mMark.getIntrinsicWidth() : bounds.width() / 4;
            int h = mMark.getIntrinsicHeight() > 0 ? mMark.getIntrinsicHeight() : bounds.height() / 4;
            int left = bounds.centerX() - w / 2;
            int top = bounds.centerY() - h / 2;
            mMark.setBounds(left, top, left + w, top + h);
            mMark.draw(canvas);
        }
    }

    @Override
    public void setAlpha(int alpha) {
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
    }

    @Override
    public int getOpacity() {
        // Reported as opaque whatever the pictures hold.
        return PixelFormat.OPAQUE;
    }
}
