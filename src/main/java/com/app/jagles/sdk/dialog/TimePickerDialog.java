/*
 * Lets the user pick an hour and a minute on two TextPickerView wheels and hands them to an
 * OnTimeSelectedListener. onCreate binds the views and sets the labels, the colours and the 0-23
 * and 0-59 ranges. setHour and setMinute preset values and need the views bound first. Confirm
 * passes the picks with seconds fixed at 0 and dismisses only when the listener returns true.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.ViewIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.widget.TextPickerView;

/**
 * Function: 时间选择
 */
public class TimePickerDialog extends CommonDialog {

    @BindView(ViewIds.hour_tpv)
    TextPickerView mHourTpv;

    @BindView(ViewIds.min_tpv)
    TextPickerView mMinTpv;

    @BindView(ViewIds.dialog_title_tv)
    TextView mTitleTv;

    @BindView(ViewIds.dialog_selected_item_v)
    View mSelectedItemV;

    @BindView(ViewIds.dialog_cancel_btn)
    Button mCancelBtn;

    @BindView(ViewIds.dialog_confirm_btn)
    Button mConfirmBtn;

    private OnTimeSelectedListener mOnTimeSelectedListener;

    public interface OnTimeSelectedListener {
        /**
         * Return true to close the dialog or false to keep it open, for example after rejecting
         * the time; this dialog always passes 0 as second.
         */
        boolean onTimeSelected(int hour, int minute, int second);
    }

    public TimePickerDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_time_picker);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mCancelBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_cancel));
        mCancelBtn.setTextColor(mContext.getResources().getColor(ColorRes.common_utils_black_20_transparent));

        mConfirmBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_confirm));
        mConfirmBtn.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));

        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_devicesetting_time_select));
        mHourTpv.setValueItems(0, 23);
        mMinTpv.setValueItems(0, 59);

        // Match the selection highlight to the picker's row height once laid out
        mSelectedItemV.post(new Runnable() {
            @Override
            public void run() {
                int height = mMinTpv.getItemHeight();
                ViewGroup.LayoutParams layoutParams = mSelectedItemV.getLayoutParams();
                layoutParams.height = height;
                mSelectedItemV.setLayoutParams(layoutParams);
            }
        });
    }

    /**
     * Both setters need the wheels bound by onCreate, so call them after the dialog is first
     * shown.
     */
    public void setHour(int hour) {
        mHourTpv.setValue(hour);
    }

    public void setMinute(int minute) {
        mMinTpv.setValue(minute);
    }

    @OnClick(ViewIds.dialog_cancel_btn)
    public void onViewClicked() {
        dismiss();
    }

    public void setOnTimeSelectedListener(OnTimeSelectedListener onTimeSelectedListener) {
        mOnTimeSelectedListener = onTimeSelectedListener;
    }

    @OnClick(ViewIds.dialog_confirm_btn)
    public void onConfirmClicked() {
        // With no listener set, confirm does nothing and the dialog stays open.
        if(mOnTimeSelectedListener != null) {
            // The hour and minute are read back from each wheel's selected text rather than kept
            // in fields.
            int hour = Integer.parseInt(mHourTpv.getSelectText());
            int minute = Integer.parseInt(mMinTpv.getSelectText());
            boolean result = mOnTimeSelectedListener.onTimeSelected(hour, minute, 0);
            if(result)
                dismiss();
        }
    }
}
