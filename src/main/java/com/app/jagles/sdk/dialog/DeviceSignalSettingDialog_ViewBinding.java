/*
 * Binds DeviceSignalSettingDialog's views from the fragment's inflated view. Eight fields are
 * looked up by ID. The bottom button and the back area get debounced listeners that call
 * onClickBtn and onClickDialogCancelVoid. unbind nulls the fields and removes both listeners, and
 * it may run only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DeviceSignalSettingDialog_ViewBinding implements Unbinder {
    private DeviceSignalSettingDialog target;
    private View view2131492982;
    private View view2131493029;

    /**
     * The source must be the view the fragment inflated, as passed to ButterKnife.bind, because
     * each ID is searched beneath it.
     */
    @UiThread
    public DeviceSignalSettingDialog_ViewBinding(final DeviceSignalSettingDialog target, View source) {
        this.target = target;
        target.titleTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_title_tv, "field 'titleTv'", TextView.class);
        // The title line is bound as a plain View, so no type cast is checked for it.
        target.dialogTitleLine = Utils.findRequiredView(source, ViewIds.dialog_title_line, "field 'dialogTitleLine'");
        target.dialogContentLl = Utils.findRequiredViewAsType(source, ViewIds.dialog_content_ll, "field 'dialogContentLl'", LinearLayout.class);
        target.dialogFirstTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_content_first_tv, "field 'dialogFirstTv'", TextView.class);
        target.dialogSecondTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_content_second_tv, "field 'dialogSecondTv'", TextView.class);
        target.dialogMiddleTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_middle_tv, "field 'dialogMiddleTv'", TextView.class);
        View view;
        // The bottom button is both a field and a click target, so the view is cast into the field
        // and also stored for unbind.
        view = Utils.findRequiredView(source, ViewIds.dialog_bottom_tv, "field 'dialogBottomBtn' and method 'onClickBtn'");
        target.dialogBottomBtn = Utils.castView(view, ViewIds.dialog_bottom_tv, "field 'dialogBottomBtn'", TextView.class);
        view2131492982 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickBtn(view);
            }
        });
        target.dialogThirdTv = Utils.findRequiredViewAsType(source, ViewIds.dialog_content_third_tv, "field 'dialogThirdTv'", TextView.class);
        // The back area is only a click target and has no field in the dialog; its view is kept
        // solely so unbind can detach its listener.
        view = Utils.findRequiredView(source, ViewIds.dialog_voice_back_fl, "method 'onClickDialogCancelVoid'");
        view2131493029 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onClickDialogCancelVoid(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeviceSignalSettingDialog target = this.target;
        // A second call throws, because the first one cleared target.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.titleTv = null;
        target.dialogTitleLine = null;
        target.dialogContentLl = null;
        target.dialogFirstTv = null;
        target.dialogSecondTv = null;
        target.dialogMiddleTv = null;
        target.dialogBottomBtn = null;
        target.dialogThirdTv = null;

        view2131492982.setOnClickListener(null);
        view2131492982 = null;
        view2131493029.setOnClickListener(null);
        view2131493029 = null;
    }
}
