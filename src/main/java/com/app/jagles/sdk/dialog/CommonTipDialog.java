/*
 * Shows a tip dialog with a title, content text and cancel and confirm buttons, which the user can
 * close only with the buttons, since back is ignored and outside touches do not cancel it.
 * onCreate inflates the layout and finds the views, so the methods that change the layout do
 * nothing before the dialog is created. setDim only stores a value, and onStart applies it. A
 * button click reports cancel or confirm to the ClickListener and then dismisses, and every
 * dismissal reports whether it followed a click.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.support.v4.text.TextUtilsCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import app.resources.DrawableIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.utils.DisplayUtil;

import java.util.Locale;

public class CommonTipDialog extends CommonDialog implements View.OnClickListener {
    private static final String TAG = CommonTipDialog.class.getSimpleName();

    private ClickListener mListener;

    /**
     * Set by onClick just before dismiss, so the listener's dismiss callback gets true after a
     * button click and false otherwise. Cleared after each dismiss callback.
     */
    private boolean mClicked;

    private View mDivider;

    public TextView mTitleTv;
    public TextView mContentTv;
    public TextView mCancelBtn;
    public TextView mConfirmBtn;

    /**
     * -1 means no dim was requested, and onStart then leaves the theme's dim as it is.
     */
    private float mDim = -1;//0-1

    public CommonTipDialog(@NonNull Context context) {
        super(context);
    }

    public CommonTipDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
    }

    /**
     * Left empty, so the back key never closes this dialog.
     */
    @Override
    public void onBackPressed() {
    }

    private void initView() {
        mTitleTv = findViewById(ViewIds.title_tv);
        mContentTv = findViewById(ViewIds.content_tv);
        mCancelBtn = findViewById(ViewIds.dialog_cancel_btn);
        mConfirmBtn = findViewById(ViewIds.dialog_confirm_btn);

        mDivider = findViewById(ViewIds.dialog_divider);

        mCancelBtn.setText(SrcStringManager.SRC_cancel);
        mConfirmBtn.setText(SrcStringManager.SRC_confirm);

        mCancelBtn.setOnClickListener(this);
        mConfirmBtn.setOnClickListener(this);

        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            Drawable backgroundDrawable = mCancelBtn.getBackground();
            mCancelBtn.setBackground(mConfirmBtn.getBackground());
            mConfirmBtn.setBackground(backgroundDrawable);
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(LayoutIds.common_tip_dialog_layout);
        setCanceledOnTouchOutside(false);
        initView();
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Applied here so a value set before show takes effect once the window exists;
        // FLAG_DIM_BEHIND is added so that dimAmount is used.
        if (mDim != -1) {
            Window win = getWindow();
            if (win != null) {
                WindowManager.LayoutParams params = win.getAttributes();

                params.dimAmount = mDim;

                params.flags |= WindowManager.LayoutParams.FLAG_DIM_BEHIND;

                win.setAttributes(params);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // With no listener a click still closes the dialog. The ids come from CommonDialog and
        // match the button ids looked up in initView.
        if (mListener != null) {
            int id = v.getId();
            if (id == NEGATIVE_ID) {
                mListener.cancel(v);
            } else if (id == POSITIVE_ID) {
                mListener.confirm(v);
            }
        }
        mClicked = true;
        dismiss();
    }

    @Override
    public void dismiss() {
        // Runs for every dismissal, including the one from onClick, so the listener's dismiss
        // callback fires once per dismiss call.
        super.dismiss();

        if (mListener != null) {
            mListener.dismiss(mClicked);
        }
        mClicked = false;
    }

    public void hideCancelBtn() {
        // The null checks make this do nothing before onCreate. Once the confirm button stands
        // alone, it gets a different corner background.
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }

        if (mCancelBtn != null) {
            mCancelBtn.setVisibility(View.GONE);
        }
        if (mConfirmBtn != null) {
            mConfirmBtn.setBackgroundResource(DrawableIds.common_selector_corner_15);
        }
    }

    public void setClickListener(ClickListener clickListener) {
        mListener = clickListener;
    }

    /**
     * 设置contentTv外边距，小于0的值不修改
     */
    public void setContentMargins(float start, float top, float end, float bottom) {
        // Values are in dp, converted to pixels and then truncated. A negative value leaves that
        // margin as it is, so (-1, 10, -1, -1) changes only the top margin.
        if (mContentTv != null) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mContentTv.getLayoutParams();
            if (layoutParams != null) {
                if (start >= 0) {
                    layoutParams.setMarginStart(DisplayUtil.dip2px(getContext(), start));
                }
                if (top >= 0) {
                    layoutParams.topMargin = DisplayUtil.dip2px(getContext(), top);
                }
                if (end >= 0) {
                    layoutParams.setMarginEnd(DisplayUtil.dip2px(getContext(), end));
                }
                if (bottom >= 0) {
                    layoutParams.bottomMargin = DisplayUtil.dip2px(getContext(), bottom);
                }
                mContentTv.setLayoutParams(layoutParams);
            }
        }
    }

    /**
     * 设置窗口背景变暗程度
     *
     * @param dim 0-1，超出范围时忽略
     */
    public void setDim(float dim) {
        // Values outside 0 to 1 are ignored and the earlier setting is kept. The value is read in
        // onStart, so set it before showing.
        if (dim >= 0 && dim <= 1) {
            mDim = dim;
        }
    }

    /**
     * 设置标题top外边距
     */
    public void setTitleTopMargin(float topMargin) {
        // Does nothing while the title is gone or the views are not yet created, and a negative
        // value leaves the margin as it is.
        if (mTitleTv != null && mTitleTv.getVisibility() != View.GONE) {
            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) mTitleTv.getLayoutParams();
            if (layoutParams != null) {
                if (topMargin >= 0) {
                    layoutParams.topMargin = DisplayUtil.dip2px(getContext(), topMargin);
                }
                mTitleTv.setLayoutParams(layoutParams);
            }
        }
    }

    public interface ClickListener {
        void cancel(View cancelView);

        void confirm(View confirmView);

        /**
         * Receives mClicked, which is true when the dismissal followed a button click.
         */
        void dismiss(boolean clicked);
    }
}
