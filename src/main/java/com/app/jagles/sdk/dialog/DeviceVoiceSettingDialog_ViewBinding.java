/*
 * Binds DeviceVoiceSettingDialog's views from the inflated view. Six fields, including the edit
 * field and the chronometer, are looked up by ID and type. The back area and the delete area get
 * debounced click listeners that call onClickBackFl and onClickDeleteContent. The dialog sets its
 * own touch handling for the text buttons and the record area, so they are bound here only as
 * fields. unbind clears everything and may run only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Chronometer;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DeviceVoiceSettingDialog_ViewBinding implements Unbinder {
    private DeviceVoiceSettingDialog target;
    private View view2131493029;
    private View view2131493030;

    @UiThread
    public DeviceVoiceSettingDialog_ViewBinding(final DeviceVoiceSettingDialog target, View source) {
        this.target = target;
        // findRequiredViewAsType throws IllegalStateException, quoting this description, if the ID
        // is missing or the view has another type.
        target.dialogEdt = Utils.findRequiredViewAsType(source, ViewIds.dialog_voice_edit, "field 'dialogEdt'", EditText.class);
        target.dialogTitleTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_voice_title_tv, "field 'dialogTitleTv'", TextView.class);
        target.dialogLeftTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_voice_left_tv, "field 'dialogLeftTv'", TextView.class);
        target.dialogRightTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_voice_right_tv, "field 'dialogRightTv'", TextView.class);
        target.dialogVoiceRecordFl = Utils.findRequiredViewAsType(source, ViewIds.dialog_voice_record_fl, "field 'dialogVoiceRecordFl'", FrameLayout.class);
        target.dialogCountTimeTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_chronometer_tv, "field 'dialogCountTimeTv'", Chronometer.class);
        // The back and delete areas have no fields in the dialog, so their views are held here
        // only so unbind can detach the listeners.
        View view = Utils.findRequiredView(source, ViewIds.dialog_voice_back_fl, "method 'onClickBackFl'");
        view2131493029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBackFl(view);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.dialog_voice_delete_content_fl, "method 'onClickDeleteContent'");
        view2131493030 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDeleteContent(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceVoiceSettingDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Target is nulled before the views, so a repeated unbind throws instead of running twice.
        this.target = null;

        target.dialogEdt = null;
        target.dialogTitleTv = null;
        target.dialogLeftTv = null;
        target.dialogRightTv = null;
        target.dialogVoiceRecordFl = null;
        target.dialogCountTimeTv = null;

        view2131493029.setOnClickListener(null);
        view2131493029 = null;
        view2131493030.setOnClickListener(null);
        view2131493030 = null;
    }
}
