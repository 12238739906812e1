/*
 * Custom view that draws three grey rings and a blue centre dot, plus a blue sweep line that turns
 * while searching is true. A tap does not change that state: it reports the opposite of the
 * current state to the listener, and the owner must call setSearching to start or stop the sweep.
 */
package com.solvitix.iphome.scan.radar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.solvitix.iphome.R;

/**
 * 局域网搜索的雷达: 搜索中时扫描线转动; 点击切换搜索状态并通知 ISearchListener
 */
public class SearchDevicesView extends View {

    public interface ISearchListener {
        void onOperate(boolean searching);
    }

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean searching = false;
    private float degrees = 0;
    private ISearchListener searchListener;

    public SearchDevicesView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStrokeWidth(4);
    }

    public void setSearching(boolean searching) {
        this.searching = searching;
        invalidate();
    }

    public void setSearchListener(ISearchListener searchListener) {
        this.searchListener = searchListener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float cx = getWidth() / 2f, cy = getHeight() / 2f;
        // Subtracting the stroke width of 4 keeps the outer ring inside the view. For example, a
        // 300 x 200 view gives centre (150, 100), radius 96, rings at 32, 64 and 96, and a dot of
        // radius 16.
        float radius = Math.min(cx, cy) - 4;
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(getResources().getColor(R.color.radar_hui));
        for (int i = 1; i <= 3; i++) {
            canvas.drawCircle(cx, cy, radius * i / 3, paint);
        }
        paint.setColor(getResources().getColor(R.color.radar_blue));
        if (searching) {
            double angle = Math.toRadians(degrees);
            canvas.drawLine(cx, cy, cx + (float) (radius * Math.cos(angle)), cy + (float) (radius * Math.sin(angle)), paint);
            degrees = (degrees + 6) % 360;
            postInvalidateDelayed(40);
        }
        paint.setStyle(Paint.Style.FILL);
        canvas.drawCircle(cx, cy, radius / 6, paint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP && searchListener != null) {
            searchListener.onOperate(!searching);
        }
        // Returning true claims the gesture from ACTION_DOWN onward, which is what lets ACTION_UP
        // reach this method.
        return true;
    }
}
