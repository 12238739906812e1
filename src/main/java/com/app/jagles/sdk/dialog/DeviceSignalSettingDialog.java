/*
 * A dialog fragment that slides in at the bottom. onCreateView sets the window animation, inflates
 * and binds the layout, and labels the middle text and the bottom button. onStart then pins the
 * window to the bottom at full width over a transparent background. The bottom button and the back
 * area both pass their view to the same listener, and the back area dismisses first, so the
 * listener tells the two apart by view.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;

import com.app.jagles.sdk.constant.SrcStringManager;

public class DeviceSignalSettingDialog extends DialogFragment {

    /**
     * Title, line, content and the first three text views are public and never filled here;
     * callers set them once the view exists.
     */
    @BindView(ViewIds.dialog_title_tv)
    public TextView titleTv;
    @BindView(ViewIds.dialog_title_line)
    public View dialogTitleLine;
    @BindView(ViewIds.dialog_content_ll)
    public LinearLayout dialogContentLl;
    @BindView(ViewIds.dialog_content_first_tv)
    public TextView dialogFirstTv;
    @BindView(ViewIds.dialog_content_second_tv)
    public TextView dialogSecondTv;
    @BindView(ViewIds.dialog_middle_tv)
    public TextView dialogMiddleTv;
    @BindView(ViewIds.dialog_bottom_tv)
    public TextView dialogBottomBtn;
    @BindView(ViewIds.dialog_content_third_tv)
    public TextView dialogThirdTv;

    private DialogBtnListener mListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // This relies on getDialog() being set, which holds only when the fragment is shown as a
        // dialog.
        getDialog().getWindow().getAttributes().windowAnimations = StyleAndFontIds.common_dialog_fragment_bottom_default;
        View view = inflater.inflate(LayoutIds.main_dialog_signal_setting_layout, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        dialogMiddleTv.setText(getString(SrcStringManager.SRC_devicesetting_Device_signal_click));
        dialogBottomBtn.setText(getString(SrcStringManager.SRC_devicesetting_Device_signal_Start_test));
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        // A transparent window background means only the layout's own background is drawn.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @OnClick(ViewIds.dialog_bottom_tv)
    void onClickBtn(View view) {
        if (mListener != null) {
            mListener.onClickBtn(view);
        }
    }

    @OnClick(ViewIds.dialog_voice_back_fl)
    void onClickDialogCancelVoid(View view) {
        // The dialog dismisses before notifying, so the listener runs with the dialog already
        // closing.
        dismiss();
        if (mListener != null) {
            mListener.onClickBtn(view);
        }
    }

    public void setOnClickBtnListener(DialogBtnListener listener) {
        this.mListener = listener;
    }

    public interface DialogBtnListener {
        void onClickBtn(View view);
    }
}
