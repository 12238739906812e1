/*
 * Fills six fields of ConnectDeviceV2Activity from its layout: the title, two prompts, two
 * progress texts and the radar image. No click handlers are bound, so unbind only nulls the
 * fields.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.NumberTransferTextView;

public class ConnectDeviceV2Activity_ViewBinding implements Unbinder {
    /**
     * Cleared on unbind, and a null value makes a second unbind throw.
     */
    private ConnectDeviceV2Activity target;

    @UiThread
    public ConnectDeviceV2Activity_ViewBinding(ConnectDeviceV2Activity target) {
        // Binds against the window's decor view, which needs the content view to be set first.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectDeviceV2Activity_ViewBinding(ConnectDeviceV2Activity target, View source) {
        this.target = target;

        // Every lookup is required, so a missing view or a view of another type throws, naming the
        // field.
        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
        target.mPrompt2Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
        // mProgressTv must be a NumberTransferTextView, not a plain TextView, or the type check
        // fails.
        target.mProgressTv = Utils.findRequiredViewAsType(source, ViewIds.progress_tv, "field 'mProgressTv'", NumberTransferTextView.class);
        target.mProgressCharTv = Utils.findRequiredViewAsType(source, ViewIds.progress_char_tv, "field 'mProgressCharTv'", TextView.class);
        target.mRadarScanIv = Utils.findRequiredViewAsType(source, ViewIds.radar_scan_iv, "field 'mRadarScanIv'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectDeviceV2Activity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mPrompt1Tv = null;
        target.mPrompt2Tv = null;
        target.mProgressTv = null;
        target.mProgressCharTv = null;
        target.mRadarScanIv = null;
    }
}
