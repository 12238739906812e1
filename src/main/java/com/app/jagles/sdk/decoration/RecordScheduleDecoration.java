/*
 * Gives every item of a RecyclerView the same default-padding margin, read once in the constructor
 * as whole pixels.
 */
package com.app.jagles.sdk.decoration;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import app.resources.DimenRes;

/** Space between the cards of the record schedule list. */
public class RecordScheduleDecoration extends RecyclerView.ItemDecoration {

    private final int mSpace;

    public RecordScheduleDecoration(Context context) {
        mSpace = context.getResources().getDimensionPixelSize(DimenRes.common_utils_default_padding);
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // No bottom inset: the next card's top inset makes the gap, so cards sit one padding apart
        // and the last card gets no space under it.
        outRect.set(mSpace, mSpace, mSpace, 0);
    }
}
