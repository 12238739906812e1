/*
 * Binds PlayErrorHelpDialog's views. It finds the confirm text view and wires it to confirm
 * through a debouncing click listener. It also collects the thirteen tip views into the mTipView
 * list in the order of their IDs. unbind clears the dialog's fields and detaches the click
 * listener, and a second call throws.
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

public class PlayErrorHelpDialog_ViewBinding implements Unbinder {

    private PlayErrorHelpDialog target;

    private View confirmView;

    @UiThread
    public PlayErrorHelpDialog_ViewBinding(PlayErrorHelpDialog dialog) {
        // Uses the dialog window's decor view as the search root, so it must run after
        // setContentView or the required lookups will throw.
        this(dialog, dialog.getWindow().getDecorView());
    }

    @UiThread
    public PlayErrorHelpDialog_ViewBinding(final PlayErrorHelpDialog target, View source) {
        this.target = target;

        View view = Utils.findRequiredView(source, ViewIds.confirm_tv, "field 'mConfirm' and method 'confirm'");
        target.mConfirm = Utils.castView(view, ViewIds.confirm_tv, "field 'mConfirm'", TextView.class);
        this.confirmView = view;
        // DebouncingOnClickListener ignores taps that follow too quickly, so a rapid double tap
        // calls confirm only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.confirm();
            }
        });

        // The list follows this array's order, which onCreate relies on to pair each view with its
        // string. Any missing ID makes binding throw.
        target.mTipView = Utils.listOf(new TextView[]{
                Utils.findRequiredViewAsType(source, ViewIds.help_tip1_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip2_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip3_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip4_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip5_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip6_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip7_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip8_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip9_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip10_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip11_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip12_tv, "field 'mTipView'", TextView.class),
                Utils.findRequiredViewAsType(source, ViewIds.help_tip13_tv, "field 'mTipView'", TextView.class)
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PlayErrorHelpDialog target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulling target before the rest makes a repeated unbind fail at the check above.
        this.target = null;

        target.mConfirm = null;
        target.mTipView = null;

        confirmView.setOnClickListener(null);
        confirmView = null;
    }
}
