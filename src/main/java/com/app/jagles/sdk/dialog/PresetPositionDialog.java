/*
 * Shows a preset-position control dialog with a number field and three buttons labelled clear,
 * transfer and setting. All three buttons send the clicked view and the field's raw text to one
 * DialogItemListener, which must tell them apart by the view. The dialog neither checks the number
 * nor closes itself on these clicks; only the cancel frame dismisses it.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;

public class PresetPositionDialog extends CommonDialog {

    @BindView(ViewIds.dialog_cancel_fl)
    FrameLayout mCancelFl;
    @BindView(ViewIds.dialog_title_tv)
    TextView mTitleTv;
    @BindView(ViewIds.dialog_left_btn)
    Button mLeftBtn;
    @BindView(ViewIds.dialog_right_btn)
    Button mRightBtn;
    @BindView(ViewIds.dialog_middle_btn)
    Button mMiddleBtn;
    @BindView(ViewIds.dialog_control_tv)
    TextView mControlTv;

    /**
     * Public so callers can read or change the entered value directly.
     */
    @BindView(ViewIds.dialog_control_edit)
    public EditText mControlEdt;
    private DialogItemListener mListener;
    /**
     * Context given to the constructor, used in initView to load the labels and the hint color.
     */
    private Context mContext;

    public PresetPositionDialog(@NonNull Context context) {
        super(context);
        this.mContext = context;
    }

    /**
     * Runs after binding in onCreate. It fills the labels from string resources and shows the 0 ~
     * 255 range only as a hint, without enforcing it.
     */
    private void initView() {
        mTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Preset_setting));
        mLeftBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_Clear));
        mRightBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_transfer));
        mMiddleBtn.setText(mContext.getResources().getString(SrcStringManager.SRC_setting));
        mControlTv.setText(mContext.getResources().getString(SrcStringManager.SRC_person_setting_preview_enterpreset));
        mControlEdt.setHintTextColor(mContext.getResources().getColor(ColorRes.src_text_c4));
        mControlEdt.setHint("0 ~ 255");
        // TYPE_CLASS_PHONE brings up a dial-pad style keyboard.
        mControlEdt.setInputType(InputType.TYPE_CLASS_PHONE);
    }

    /**
     * Closes the dialog without notifying the listener.
     */
    @OnClick(ViewIds.dialog_cancel_fl)
    void onClickCancelFl(View view) {
        dismiss();
    }

    @OnClick(ViewIds.dialog_left_btn)
    void onClickLeftBtn(View view) {
        // Without a listener the click is ignored and the dialog stays open. The text is passed
        // untrimmed and may be empty.
        if (null != mListener) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(ViewIds.dialog_middle_btn)
    void onClickMiddleBtn(View view) {
        if (null != mListener) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @OnClick(ViewIds.dialog_right_btn)
    void onClickRightBtn(View view) {
        if (null != mListener) {
            mListener.onClickDialogItem(view, mControlEdt.getText().toString());
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.main_dialog_preset_position_layout);
        ButterKnife.bind(this);
        initView();
    }

    public void setDialogItemListener(DialogItemListener listener) {
        this.mListener = listener;
    }

    /**
     * 对话框条目弹窗监听
     */
    public interface DialogItemListener {
        /**
         * view is the button that was clicked, and value is the field's text exactly as typed.
         */
        void onClickDialogItem(View view, String value);
    }

}
