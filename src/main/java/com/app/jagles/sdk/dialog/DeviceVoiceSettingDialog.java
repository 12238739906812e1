/*
 * A bottom dialog fragment with a text field, two text buttons and a record area. onCreateView
 * inflates the layout with the hosting activity's context, binds it and wires three touch
 * listeners. Each listener passes every raw touch event, together with the field's current text,
 * to one listener. The back area dismisses, the delete area clears the text, and onStart places
 * the window full-width at the bottom. An optional dismiss listener runs after the fragment's own
 * dismiss handling.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.app.DialogFragment;
import android.app.FragmentManager;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.ColorRes;
import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;

import com.app.jagles.sdk.constant.SrcStringManager;

/**
 * 描述：系统语音提示-设置报警语音-设置自定义语音 对话框
 */
public class DeviceVoiceSettingDialog extends DialogFragment {

    public interface OnTouchVoiceDialogListener {
        void onTouchVoiceButton(View view, MotionEvent event, String contStr);
    }

    @BindView(ViewIds.dialog_voice_edit)
    EditText dialogEdt;
    @BindView(ViewIds.dialog_voice_title_tv)
    public TextView dialogTitleTv;
    @BindView(ViewIds.dialog_voice_left_tv)
    TextView dialogLeftTv;
    @BindView(ViewIds.dialog_voice_right_tv)
    TextView dialogRightTv;
    @BindView(ViewIds.dialog_voice_record_fl)
    FrameLayout dialogVoiceRecordFl;
    /**
     * The chronometer is public and never started here; callers drive it.
     */
    @BindView(ViewIds.dialog_chronometer_tv)
    public Chronometer dialogCountTimeTv;

    private OnTouchVoiceDialogListener mListener;
    private DialogInterface.OnDismissListener mOnDismissListener;
    /**
     * Set in onCreateView and then used by the touch listeners to read resources, so it is null
     * until the view has been created.
     */
    private Context mContext;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        getDialog().getWindow().getAttributes().windowAnimations = StyleAndFontIds.common_dialog_fragment_bottom_default;
        // mContext is assigned inline because initView reads it; assigning it after initView would
        // cause a NullPointerException.
        View view = LayoutInflater.from(mContext = getActivity()).inflate(LayoutIds.main_dialog_voice_setting_layout, null);
        ButterKnife.bind(this, view);
        initView();
        return view;
    }

    private void initView() {
        dialogTitleTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_custom_tone_set));
        dialogLeftTv.setText(mContext.getResources().getString(SrcStringManager.SRC_deviceSetting_Alarm_voice_Custom_play));
        dialogRightTv.setText(mContext.getResources().getString(SrcStringManager.SRC_completion));

        // Returning true consumes every event, so the view gets no click handling of its own. Its
        // colour switches to the highlight on ACTION_DOWN and back on ACTION_UP or ACTION_CANCEL, and other actions
        // such as moves leave it unchanged.
        dialogLeftTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialogLeftTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));
                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dialogLeftTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c3));
                        break;
                }
                // The listener receives every action, not just down and up, along with the edit
                // text read at that moment, which may be empty.
                if (mListener != null) {
                    mListener.onTouchVoiceButton(v, event, dialogEdt.getText().toString());
                }
                return true;
            }
        });

        dialogRightTv.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        dialogRightTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));

                        break;
                    case MotionEvent.ACTION_UP:
                    case MotionEvent.ACTION_CANCEL:
                        dialogRightTv.setTextColor(mContext.getResources().getColor(ColorRes.src_text_c3));
                        break;
                }
                if (mListener != null) {
                    mListener.onTouchVoiceButton(v, event, dialogEdt.getText().toString());
                }
                return true;
            }
        });

        // The record area changes no colour; it only forwards its events, so any timing between
        // down and up is left to the listener.
        dialogVoiceRecordFl.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mListener != null) {
                    mListener.onTouchVoiceButton(v, event, dialogEdt.getText().toString());
                }
                return true;
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Removing the fragment first stops a repeated show from adding it while it is already
        // added. Any exception from either step is printed, and the dialog then stays hidden.
        try {
            //在每个add事务前增加一个remove事务
            manager.beginTransaction().remove(this).commit();
            super.show(manager, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(ViewIds.dialog_voice_back_fl)
    void onClickBackFl(View view) {
        this.dismiss();
    }

    @OnClick(ViewIds.dialog_voice_delete_content_fl)
    void onClickDeleteContent(View view) {
        // After the field is cleared, the next touch event sends an empty string to the listener.
        dialogEdt.setText("");
    }

    public void setOnTouchVoiceDialogListener(OnTouchVoiceDialogListener listener) {
        this.mListener = listener;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // The fragment's own dismiss handling runs first, then the optional external listener with
        // the same dialog.
        super.onDismiss(dialog);
        if (mOnDismissListener != null) {
            this.mOnDismissListener.onDismiss(dialog);
        }
    }

    public void setOnDismissListener(DialogInterface.OnDismissListener listener) {
        this.mOnDismissListener = listener;
    }
}
