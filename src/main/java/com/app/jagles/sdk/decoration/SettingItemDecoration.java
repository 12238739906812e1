/*
 * Reserves and paints dividers under the rows of a RecyclerView. getItemOffsets adds room of the
 * divider height below a row only when the listener allows that row's divider. onDraw asks the
 * listener the same question for each visible child and paints into exactly that room, starting at
 * the child's bottom. Both must get the same answer for a position, or a line would cover the next
 * row or leave an empty gap.
 */
package com.app.jagles.sdk.decoration;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.resources.ColorRes;
import app.resources.DimenRes;

/**
 * Divider lines between the rows of a settings list. The listener decides per row whether it has
 * a line under it and whether that line starts at the text (padding) or at the edge.
 */
public class SettingItemDecoration extends RecyclerView.ItemDecoration {

    /**
     * Both questions take adapter positions; enablePadding is asked only for rows whose divider is
     * on.
     */
    public interface OnPaddingListener {
        boolean enablePadding(int position);

        boolean enableDivider(int position);
    }

    private final Paint mPaint = new Paint();
    private final int mHeight;
    private final int mPadding;
    private final OnPaddingListener mListener;

    public SettingItemDecoration(Context context, OnPaddingListener listener) {
        mListener = listener;
        mPaint.setColor(context.getResources().getColor(ColorRes.src_line_c9));
        mHeight = context.getResources().getDimensionPixelSize(DimenRes.common_utils_divider_height);
        mPadding = context.getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        // A child that is being removed can report a negative position; it then gets no divider
        // room, and the listener is never called with that index.
        outRect.set(0, 0, 0, position >= 0 && mListener.enableDivider(position) ? mHeight : 0);
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        int right = parent.getWidth() - parent.getPaddingRight();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            int position = parent.getChildAdapterPosition(child);
            if (position < 0 || !mListener.enableDivider(position)) {
                continue;
            }
            // Example: with a 16 px padding the line starts 16 px inside the list's left padding
            // and runs to the edge of its right padding.
            int left = parent.getPaddingLeft() + (mListener.enablePadding(position) ? mPadding : 0);
            int top = child.getBottom();
            c.drawRect(left, top, right, top + mHeight, mPaint);
        }
    }
}
