/*
 * Shows a small popup with two image buttons, decIv and subIv, placed below an anchor view's
 * vertical centre and horizontally centred on it. The layout is measured once at construction to
 * learn the window width, which show later uses for centring. Each press and release swaps the
 * pressed button's image. The touch is then forwarded, with the key from the latest show call, to
 * the registered OnClickListener.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnTouch;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

/**
 * Desc：云台功能调节窗口
 */
public class PTZFunctionAdjustWrapperWindow {

    private PopupWindow mPopupWindow;
    private ViewHolder mViewHolder;
    private OnClickListener mOnClickListener;

    /**
     * Set by each show call and reported back with every touch, so it always holds the key from
     * the most recent show.
     */
    private int mKey;
    /**
     * Measured with unspecified constraints, so it is the layout's natural width. It is never
     * updated afterwards.
     */
    private int mWindowWidth;

    public PTZFunctionAdjustWrapperWindow(Context context) {
        init(context);
    }

    private void init(Context context) {
        View view = LayoutInflater.from(context).inflate(LayoutIds.main_popup_window_ptz_adjust_layout, null);
        view.setFocusable(true);
        //先手动测量才能获得窗口宽度
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        view.measure(spec, spec);
        mWindowWidth = view.getMeasuredWidth();
        mViewHolder = new ViewHolder(context, view);
        mPopupWindow = new PopupWindow(view, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);
        mPopupWindow.setOutsideTouchable(true);
        // An empty drawable gives the popup a blank background while still letting touches outside
        // close it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
    }

    public void dismiss() {
        if (mPopupWindow != null) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.mOnClickListener = onClickListener;
    }


    /**
     * Example: v at x = 100 with width 80 and a window width of 160 gives x = 100 - (160 - 80) / 2
     * = 60, which lines up both centres. With v at y = 500 and height 40, the popup's top edge
     * goes to 520, the anchor's midline.
     */
    public void show(int key, final View v, final int xOffset, final int yOffset) {
        this.mKey = key;

        final int[] location = new int[2];
        v.getLocationInWindow(location);

        location[0] = location[0] - (mWindowWidth - v.getMeasuredWidth()) / 2 + xOffset;
        location[1] = location[1] + v.getMeasuredHeight() / 2 + yOffset;

        mPopupWindow.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]);
    }

    public interface OnClickListener {
        void onButtonClicked(int key, boolean isAdd);
        boolean onButtonTouch(int key, boolean isAdd, View v, MotionEvent event);
    }

    public class ViewHolder {

        @BindView(ViewIds.ptz_adjust_dec_iv)
        ImageView decIv;
        @BindView(ViewIds.ptz_adjust_sub_iv)
        ImageView subIv;

        public ViewHolder(Context context, View view) {
            ButterKnife.bind(this, view);
            decIv.setImageResource(MipmapIds.reduce_focallength_icon);
            subIv.setImageResource(MipmapIds.increase_focallength_table_icon);
        }

        @OnTouch({ViewIds.ptz_adjust_dec_iv, ViewIds.ptz_adjust_sub_iv})
        public boolean onBtnTouch(View v, MotionEvent event) {
            if (mOnClickListener != null) {
                // Any view other than the dec button counts as the add button, so subIv reports
                // isAdd = true.
                boolean isAdd = v.getId() != ViewIds.ptz_adjust_dec_iv;
                // Only down and up change the image. Move and cancel events leave it as it is.
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN: {
                        if (isAdd)
                            ((ImageView) v).setImageResource(MipmapIds.increase_focallength_icon);
                        else
                            ((ImageView) v).setImageResource(MipmapIds.reduce_focallength_table_icon);
                        break;
                    }
                    case MotionEvent.ACTION_UP: {
                        if (isAdd)
                            ((ImageView) v).setImageResource(MipmapIds.increase_focallength_table_icon);
                        else
                            ((ImageView) v).setImageResource(MipmapIds.reduce_focallength_icon);
                        break;
                    }
                    default:
                        break;
                }
                // The listener's return value goes back to touch dispatch. With no listener, the
                // images are not swapped and false is returned.
                return mOnClickListener.onButtonTouch(mKey, isAdd, v, event);
            }
            return false;
        }
    }
}
