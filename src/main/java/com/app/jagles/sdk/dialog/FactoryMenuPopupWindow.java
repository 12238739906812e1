/*
 * Shows a small popup menu just below an anchor view and reports taps on its rows to a listener.
 * The constructor stores the context, the anchor and the menu type, then init builds the menu
 * content for that type. Building the content inflates and binds the layout and calls
 * calcLocation, which fixes the screen position and the touch border from the anchor's size at
 * that moment. initPopupWindow then wraps that content in a focusable PopupWindow. show places the
 * popup at the stored position, and row taps reach the listener together with the current type.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.Context;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;

public class FactoryMenuPopupWindow {

    public enum INIT_TYPE {
        DisplaySetting
    }

    private Context mContext;
    private View mAnchorView;
    private int[] mBorder;
    private PopupWindow mPopupWindow;
    private Point mLocation;
    public BaseMenu mBaseMenu;
    private OnMenuItemClickListener mListener;
    private INIT_TYPE mCurrentType;

    public FactoryMenuPopupWindow(Context context, View anchorView, INIT_TYPE type) {
        this.mContext = context;
        this.mAnchorView = anchorView;
        this.mCurrentType = type;
        init();
    }

    /**
     * Measures the popup without size limits and places it so its right edge sits anchorHeight to
     * the right of the anchor's left edge, directly below the anchor. For example, an anchor at
     * (500,100) with height 40 and a popup 200 wide gives offset -160 and a position of (340,140).
     * It returns {160,200,-40,0}, which the touch interceptor reads as an x range of 160 to 200
     * and a y range of -40 to 0.
     */
    private int[] calcLocation(View popupView) {
        int anchorHeight = mAnchorView.getHeight();
        int[] location = new int[2];
        mAnchorView.getLocationOnScreen(location);
        int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
        popupView.measure(spec, spec);
        int offset = -(popupView.getMeasuredWidth() - anchorHeight);
        mLocation = new Point(location[0] + offset, location[1] + anchorHeight);
        int top = -offset;
        int bottom = anchorHeight;
        int left = -anchorHeight;
        int right = top + bottom;
        // bottom starts equal to anchorHeight, so after this step it is always 0 and the last
        // element of the result is 0.
        bottom += -anchorHeight;
        return new int[]{top, right, left, bottom <= 0 ? bottom : 0};
    }

    private void init() {
        // INIT_TYPE has only DisplaySetting, so mBaseMenu is always set before its content view is
        // read below.
        switch (mCurrentType) {
            case DisplaySetting:
                mBaseMenu = new DisplayMenu(mContext);
                break;
        }
        initPopupWindow(mBaseMenu.contentView);
    }

    private void initPopupWindow(View popupView) {
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // A background drawable is set so that, together with outside touches being enabled, the
        // popup is dismissed when the user touches outside it.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable());
        mPopupWindow.setOutsideTouchable(true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setFocusable(true);

        mPopupWindow.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // An outside touch that lands inside the mBorder box is consumed, so the popup
                // stays open. Any other touch returns false and falls through to the popup's
                // default handling.
                if (event.getAction() == MotionEvent.ACTION_OUTSIDE) {
                    float x = event.getX();
                    float y = event.getY();
                    if (x < mBorder[0] || x > mBorder[1]
                            || y < mBorder[2] || y > mBorder[3]) {
                        return false;
                    }
                    return true;
                }

                return false;
            }
        });
    }

    public void dismiss() {
        if (mPopupWindow != null && mPopupWindow.isShowing()) {
            mPopupWindow.dismiss();
        }
    }

    public boolean isShowing() {
        return mPopupWindow != null && mPopupWindow.isShowing();
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener l) {
        this.mListener = l;
    }

    /**
     * The position is the one computed at construction, so the popup does not follow the anchor if
     * it moves later.
     */
    public void show() {
        if (mPopupWindow != null && !mPopupWindow.isShowing()) {
            mPopupWindow.showAtLocation(mAnchorView, Gravity.NO_GRAVITY, mLocation.x, mLocation.y);
        }
    }

    public class BaseMenu {
        public View contentView;
    }

    /**
     * DisplayMenu is an inner class, so its constructor writes mBorder and reads mContext, and its
     * click handler reads mListener and mCurrentType of the enclosing popup.
     */
    public class DisplayMenu extends BaseMenu {

        @BindView(ViewIds.menu_backup_ll)
        public LinearLayout mMenuBackupLl;

        @BindView(ViewIds.menu_settings_ll)
        public LinearLayout mSettingsLl;

        @BindView(ViewIds.menu_backup_tv)
        TextView mBackupTv;
        @BindView(ViewIds.menu_settings_tv)
        TextView mSettingTv;

        public DisplayMenu(Context context) {
            contentView = LayoutInflater.from(context).inflate(LayoutIds.main_display_menu_layout, null);
            contentView.setFocusable(true);
            // Binding has to happen before the labels are set below, because the label fields are
            // null until then.
            ButterKnife.bind(this, contentView);
            // The anchor's height is read here, so the anchor should already be laid out. A height
            // of 0 would place the popup's right edge at the anchor's left edge.
            mBorder = calcLocation(contentView);
            mBackupTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_videoBackup));
            mSettingTv.setText(mContext.getResources().getString(SrcStringManager.SRC_device_setting));
        }

        @OnClick({ViewIds.menu_backup_ll, ViewIds.menu_settings_ll})
        void onClickItem(View v) {
            // With no listener registered, taps on the rows do nothing.
            if (mListener != null)
                mListener.onMenuItemClick(v, mCurrentType);
        }
    }

    public interface OnMenuItemClickListener {
        void onMenuItemClick(View v, INIT_TYPE type);
    }
}
