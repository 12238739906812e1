/*
 * Connects MultiItemDialog's annotated fields and its confirm click to views found under a source
 * view, by default the dialog window's decor view. The constructor fills all four fields and
 * installs a click listener that forwards to onConfirmClicked. unbind clears those fields,
 * detaches that listener and can run only once.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.JARecyclerView;

public class MultiItemDialog_ViewBinding implements Unbinder {
    private MultiItemDialog target;
    private View confirmView;

    @UiThread
    public MultiItemDialog_ViewBinding(MultiItemDialog target) {
        // The dialog's content must already be set, as it is in onCreate, so that the decor view
        // contains these ids.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MultiItemDialog_ViewBinding(final MultiItemDialog target, View source) {
        this.target = target;
        target.mRecyclerView = Utils.findRequiredViewAsType(source, ViewIds.recycler_view, "field 'mRecyclerView'", JARecyclerView.class);
        target.mTitleTv = Utils.findRequiredViewAsType(source, ViewIds.select_channel_tv, "field 'mTitleTv'", TextView.class);
        View view = Utils.findRequiredView(source, ViewIds.dialog_confirm_tv, "field 'mConfirmTv' and method 'onConfirmClicked'");
        target.mConfirmTv = Utils.castView(view, ViewIds.dialog_confirm_tv, "field 'mConfirmTv'", TextView.class);
        // confirmView is kept so unbind can detach its listener.
        confirmView = view;
        // ButterKnife's debouncing listener runs doClick instead of a plain onClick, guarding
        // against repeated rapid taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onConfirmClicked(v);
            }
        });
        target.mSelectLine = Utils.findRequiredView(source, ViewIds.select_line, "field 'mSelectLine'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MultiItemDialog target = this.target;
        // A second unbind throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mTitleTv = null;
        target.mConfirmTv = null;
        target.mSelectLine = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
