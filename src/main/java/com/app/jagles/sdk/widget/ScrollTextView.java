/*
 * A text view that always reports itself focused, so focus-dependent marquee scrolling keeps
 * running.
 */
package com.app.jagles.sdk.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatTextView;
import android.util.AttributeSet;

public class ScrollTextView extends AppCompatTextView {
    public ScrollTextView(Context context) {
        super(context);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollTextView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 必须得重写并返回true，要不跑马灯效果不出来
     */
    @Override
    public boolean isFocused() {
        // Returns true unconditionally, so every instance claims focus even while another view
        // actually holds it.
        return true;
    }
}
