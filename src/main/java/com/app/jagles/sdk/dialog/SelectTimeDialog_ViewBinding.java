/*
 * Wires a SelectTimeDialog to its layout. The constructor looks up the title, the three picker
 * wheels and the cancel and next texts in the dialog's decor view, stores them in the dialog's
 * fields, and routes clicks to onCancel and onViewClicked. unbind reverses this once, nulling the
 * fields and detaching the click listeners.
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

import com.app.jagles.sdk.widget.SampleTextPickerView;

public class SelectTimeDialog_ViewBinding implements Unbinder {
    private SelectTimeDialog target;

    /**
     * Kept so unbind can clear the click listeners: view0 is the cancel text and view1 the next
     * text.
     */
    private View view0;
    private View view1;


    @UiThread
    public SelectTimeDialog_ViewBinding(SelectTimeDialog target) {
        // Uses the decor view of the dialog's window, so the content view must already be set, as
        // onCreate does before binding.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public SelectTimeDialog_ViewBinding(final SelectTimeDialog target, View source) {
        this.target = target;

        // Each lookup throws, naming the field, if the layout lacks the id or the view has a
        // different type.
        target.titleTv = Utils.findRequiredViewAsType(source, ViewIds.timer_title_tv, "field 'titleTv'",
                TextView.class);
        target.timerFirstStpv = Utils.findRequiredViewAsType(source, ViewIds.timer_first_stpv, "field 'timerFirstStpv'",
                SampleTextPickerView.class);
        target.timerSecondStpv = Utils.findRequiredViewAsType(source, ViewIds.timer_second_stpv, "field 'timerSecondStpv'",
                SampleTextPickerView.class);
        target.timerThreeStpv = Utils.findRequiredViewAsType(source, ViewIds.timer_three_stpv, "field 'timerThreeStpv'",
                SampleTextPickerView.class);




        View viewCancel = Utils.findRequiredView(source, ViewIds.dialog_cancel_tv, "field 'cancelTv' and method 'onCancel'");
        target.cancelTv = Utils.castView(viewCancel, ViewIds.dialog_cancel_tv, "field 'cancelTv'", TextView.class);
        view0 = viewCancel;
        // Debouncing drops clicks that arrive in quick succession, so a fast double tap on a
        // button is handled as one click.
        viewCancel.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onCancel(p0);
            }
        });

        View viewNext = Utils.findRequiredView(source, ViewIds.dialog_next_tv, "field 'nextTv' and method 'onViewClicked'");
        target.nextTv = Utils.castView(viewNext, ViewIds.dialog_next_tv, "field 'nextTv'", TextView.class);
        view1 = viewNext;
        viewNext.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectTimeDialog target1=target;
        // A second unbind finds target already null and throws, so each binding can be unbound
        // only once.
        if (target1==null)
            throw new IllegalStateException("Bindings already cleared.");
        target= null;
        target1.titleTv = null;
        target1.timerFirstStpv = null;
        target1.timerSecondStpv = null;
        target1.timerThreeStpv = null;

        target1.cancelTv = null;
        target1.nextTv = null;

        view0.setOnClickListener(null);
        view0= null;
        view1.setOnClickListener(null);
        view1= null;
    }
}
