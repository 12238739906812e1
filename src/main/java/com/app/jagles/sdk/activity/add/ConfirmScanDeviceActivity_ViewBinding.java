/*
 * Ties the confirm screen's three display views and its add button to their fields and sends add
 * button taps to onAddClicked. unbind clears them and detaches the listener, and a second unbind
 * throws.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class ConfirmScanDeviceActivity_ViewBinding implements Unbinder {
    private ConfirmScanDeviceActivity target;

    /**
     * Kept only so unbind can remove the click listener from the add button.
     */
    private View view2131492886;

    @UiThread
    public ConfirmScanDeviceActivity_ViewBinding(ConfirmScanDeviceActivity target) {
        // Uses the decor view, so setContentView must have run before this.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConfirmScanDeviceActivity_ViewBinding(final ConfirmScanDeviceActivity target, View source) {
        this.target = target;

        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
        target.mDeviceIv = Utils.findRequiredViewAsType(source, ViewIds.device_iv, "field 'mDeviceIv'", ImageView.class);
        target.mDeviceIdTv = Utils.findRequiredViewAsType(source, ViewIds.device_id_tv, "field 'mDeviceIdTv'", TextView.class);

        // One lookup serves both the field and the click handler. A missing or wrongly typed view
        // throws with the quoted description.
        View view = Utils.findRequiredView(source, ViewIds.add_btn, "field 'mAddBtn' and method 'onAddClicked'");
        target.mAddBtn = Utils.castView(view, ViewIds.add_btn, "field 'mAddBtn'", Button.class);
        view2131492886 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onAddClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConfirmScanDeviceActivity target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mPrompt1Tv = null;
        target.mDeviceIv = null;
        target.mDeviceIdTv = null;
        target.mAddBtn = null;

        // Detaching the listener drops its hold on the activity.
        view2131492886.setOnClickListener(null);
        view2131492886 = null;
    }
}
