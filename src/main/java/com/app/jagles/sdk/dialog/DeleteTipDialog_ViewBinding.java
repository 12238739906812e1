/*
 * Connects a DeleteTipDialog to its layout. It looks up the four text views by ID and stores them
 * in the dialog's public fields, then attaches debounced click listeners that forward cancel and
 * confirm taps to the dialog's handlers. unbind undoes all of this.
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

public class DeleteTipDialog_ViewBinding implements Unbinder {
    private DeleteTipDialog target;

    private View view2131492985;
    private View view2131492991;

    @UiThread
    public DeleteTipDialog_ViewBinding(DeleteTipDialog target) {
        // The dialog's decor view is the search root, so the dialog's content view must be set
        // before this runs.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public DeleteTipDialog_ViewBinding(final DeleteTipDialog target, View source) {
        this.target = target;

        target.tipTitleTv = Utils.findRequiredViewAsType(source, ViewIds.tip_title_tv, "field 'tipTitleTv'", TextView.class);
        target.tipContentTv = Utils.findRequiredViewAsType(source, ViewIds.tip_content_tv, "field 'tipContentTv'", TextView.class);
        View view;
        // The cancel view is both assigned and kept in a field so unbind can detach its listener
        // later; Utils throws IllegalStateException, quoting this description, if the ID is
        // absent.
        view = Utils.findRequiredView(source, ViewIds.dialog_cancel_tv, "field 'dialogCancelTv' and method 'onCancel'");
        target.dialogCancelTv = Utils.castView(view, ViewIds.dialog_cancel_tv, "field 'dialogCancelTv'", TextView.class);
        view2131492985 = view;
        // DebouncingOnClickListener drops a click that arrives while an earlier one is still
        // pending on the main thread, so a double tap fires the handler once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onCancel(view);
            }
        });
        view = Utils.findRequiredView(source, ViewIds.dialog_confirm_tv, "field 'dialogConfirmTv' and method 'onConfirm'");
        target.dialogConfirmTv = Utils.castView(view, ViewIds.dialog_confirm_tv, "field 'dialogConfirmTv'", TextView.class);
        view2131492991 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.onConfirm(view);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        DeleteTipDialog target = this.target;
        // Target is cleared before the fields, so a second unbind call throws instead of running
        // again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tipTitleTv = null;
        target.tipContentTv = null;
        target.dialogCancelTv = null;
        target.dialogConfirmTv = null;

        view2131492985.setOnClickListener(null);
        view2131492985 = null;
        view2131492991.setOnClickListener(null);
        view2131492991 = null;
    }
}
