/*
 * RecyclerView with a fixed size and a default item animator that can cap its own height with a
 * maxHeight attribute from XML. When a cap is set, onMeasure turns an unspecified or larger height
 * into an AT_MOST spec at the cap before measuring.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

import app.resources.StyleableIds;

/**
 * 通用RecyclerView
 */
public class JARecyclerView extends RecyclerView {
    /**
     * A value of 0 or below means no cap.
     */
    private int mMaxHeight;

    public JARecyclerView(Context context) {
        super(context);
        mMaxHeight = 0;
        init(context, null);
    }

    public JARecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mMaxHeight = 0;
        init(context, attrs);
    }

    public JARecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mMaxHeight = 0;
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        setHasFixedSize(true);
        setItemAnimator(new DefaultItemAnimator());
        if (attrs != null) {
            TypedArray  typedArray = context.obtainStyledAttributes(attrs, StyleableIds.JARecyclerView);
            // getLayoutDimension also accepts match_parent or wrap_content, which are negative and
            // so leave the cap off.
            mMaxHeight = typedArray.getLayoutDimension(StyleableIds.JARecyclerView_maxHeight, mMaxHeight);
            typedArray.recycle();
        }
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (mMaxHeight > 0) {
            int height = MeasureSpec.getSize(heightSpec);
            // A maxHeight of 400 turns an exact 600 into at most 400, while an exact 300 is left
            // as it is.
            if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED || height > mMaxHeight) {
                heightSpec = MeasureSpec.makeMeasureSpec(mMaxHeight, MeasureSpec.AT_MOST);
            }
        }
        super.onMeasure(widthSpec, heightSpec);
    }

}
