/*
 * Shows a TimeLineSeekBar in a popup placed just above an anchor view and centred on it. The
 * constructor inflates the layout and sets up touch handling. show measures the content, places
 * the popup, and then sets the bar's progress through a main-thread handler.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.widget.TimeLineSeekBar;

/**
 *
 * <p>Function: SeekBar悬浮弹框</p>
 */
public class TimeLineSeekPopupWindow extends PopupWindow {

    private Context mContext;
    private View mRootView;
    private Handler mHandler;
    private TimeLineSeekBar mSeekBar;


    public TimeLineSeekPopupWindow(Context context) {
        super(context);
        mContext = context;
        // Bound to the main looper so setProgress can be called from any thread.
        mHandler = new Handler(Looper.getMainLooper());
        init();
    }

    private void init() {
        // A background, together with setOutsideTouchable, lets a touch outside the popup close
        // it.
        setBackgroundDrawable(new BitmapDrawable());
        setOutsideTouchable(true);
        setTouchable(true);
        setFocusable(true);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's layout size attributes are dropped; the size is
        // set to wrap content below.
        mRootView =  LayoutInflater.from(mContext).inflate(LayoutIds.main_dialog_time_line_seekbar_layout,null);
        setContentView(mRootView);
        setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        mSeekBar = (TimeLineSeekBar) mRootView.findViewById(ViewIds.time_line_sb);
    }

    public void setProgress(final int progress){
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                mSeekBar.setProgress(progress);
            }
        });
    }

    public void setSeekBarListener(TimeLineSeekBar.SeekBarListener listener){
        if (mSeekBar != null){
            mSeekBar.setListener(listener);
        }
    }

    public void show(View view, int progress){
        // Measures with no size limit to get the content's natural size, since the popup is not
        // yet laid out.
        int w = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        int h = View.MeasureSpec.makeMeasureSpec(0,
                View.MeasureSpec.UNSPECIFIED);
        mRootView.measure(w, h);
        int height = mRootView.getMeasuredHeight();
        int width = mRootView.getMeasuredWidth();
        int[] outLocation = new int[2];
        view.getLocationOnScreen(outLocation);
        // The top edge is the anchor's top minus the popup height, so the popup sits directly
        // above the anchor. It is centred horizontally: an anchor at x 300 that is 100 wide, with
        // a 200-wide popup, gives 300 - 100 + 50 = 250.
        outLocation[1] = outLocation[1] - height;
        outLocation[0] = outLocation[0] - width/2 + view.getMeasuredWidth()/2;

        showAtLocation(view, Gravity.NO_GRAVITY, outLocation[0], outLocation[1]);

        setProgress(progress);
    }
}
