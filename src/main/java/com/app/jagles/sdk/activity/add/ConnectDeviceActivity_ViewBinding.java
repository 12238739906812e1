/*
 * Fills the setup screen's title, progress bar and three prompt fields from its layout, and sends
 * taps on the third prompt to onPromptClicked. unbind nulls the fields and removes that listener,
 * and it throws if already unbound.
 */
package com.app.jagles.sdk.activity.add;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.CircleProgressBar;

public class ConnectDeviceActivity_ViewBinding implements Unbinder {
    private ConnectDeviceActivity target;

    /**
     * The third prompt view, held so unbind can detach its click listener.
     */
    private View view2131493569;

    @UiThread
    public ConnectDeviceActivity_ViewBinding(ConnectDeviceActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ConnectDeviceActivity_ViewBinding(final ConnectDeviceActivity target, View source) {
        this.target = target;

        target.mCommonTitleTv = Utils.findRequiredViewAsType(source, ViewIds.common_title_tv, "field 'mCommonTitleTv'", TextView.class);
        // The progress bar is looked up optionally, so a layout without it leaves the field null
        // rather than failing.
        target.mProgressCp = Utils.findOptionalViewAsType(source, ViewIds.progress_cp, "field 'mProgressCp'", CircleProgressBar.class);
        target.mPrompt1Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt1_tv, "field 'mPrompt1Tv'", TextView.class);
        target.mPrompt2Tv = Utils.findRequiredViewAsType(source, ViewIds.prompt2_tv, "field 'mPrompt2Tv'", TextView.class);
        // A single lookup serves both the field and the click handler, and a missing view throws.
        View view = Utils.findRequiredView(source, ViewIds.prompt3_tv, "field 'mPrompt3Tv' and method 'onPromptClicked'");
        target.mPrompt3Tv = Utils.castView(view, ViewIds.prompt3_tv, "field 'mPrompt3Tv'", TextView.class);
        view2131493569 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onPromptClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ConnectDeviceActivity target = this.target;
        // A null target means the bindings were already cleared.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mCommonTitleTv = null;
        target.mProgressCp = null;
        target.mPrompt1Tv = null;
        target.mPrompt2Tv = null;
        target.mPrompt3Tv = null;

        // Removing the listener releases the activity it refers to.
        view2131493569.setOnClickListener(null);
        view2131493569 = null;
    }
}
