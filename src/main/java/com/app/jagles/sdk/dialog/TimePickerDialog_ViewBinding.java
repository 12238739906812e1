/*
 * Connects a TimePickerDialog to its layout. The constructor fills the dialog's two wheels, title,
 * highlight view and two buttons from the window's decor view, and routes cancel clicks to
 * onViewClicked and confirm clicks to onConfirmClicked. unbind, allowed only once, nulls those
 * fields and detaches both click listeners.
 */
package com.app.jagles.sdk.dialog;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

import com.app.jagles.sdk.widget.TextPickerView;

public class TimePickerDialog_ViewBinding implements Unbinder {
    private TimePickerDialog target;

    /**
     * Remembered for unbind: view0 is the cancel button and view1 the confirm button.
     */
    private View view0;
    private View view1;


    @UiThread
    public TimePickerDialog_ViewBinding(TimePickerDialog target) {
        // Relies on the decor view already holding the layout, so it must run after
        // setContentView.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public TimePickerDialog_ViewBinding(final TimePickerDialog target, View source) {
        this.target= target;

        // Each required lookup throws, with the quoted field name, if the id is absent or the
        // view's type differs.
        target.mHourTpv =Utils.findRequiredViewAsType(source, ViewIds.hour_tpv,
                "field 'mHourTpv'",TextPickerView.class);

        target.mMinTpv =Utils.findRequiredViewAsType(source, ViewIds.min_tpv,
                "field 'mMinTpv'",TextPickerView.class);

        target.mTitleTv =Utils.findRequiredViewAsType(source, ViewIds.dialog_title_tv,
                "field 'mTitleTv'",TextView.class);

        // The highlight is bound as a plain View, so only its presence is checked, with no type
        // cast.
        target.mSelectedItemV =Utils.findRequiredView(source, ViewIds.dialog_selected_item_v,
                "field 'mSelectedItemV'");

        View view=Utils.findRequiredView(source, ViewIds.dialog_cancel_btn,
                "field 'mCancelBtn' and method 'onViewClicked'");
        target.mCancelBtn=Utils.castView(
                        view, ViewIds.dialog_cancel_btn,
                "field 'mCancelBtn'",Button.class);
        view0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });

        // The local view is reused for the confirm button once the cancel button has been stored
        // in view0.
        view=Utils.findRequiredView(source, ViewIds.dialog_confirm_btn,
                "field 'mConfirmBtn' and method 'onConfirmClicked'");
        target.mConfirmBtn=Utils.castView(
                        view, ViewIds.dialog_confirm_btn,
                "field 'mConfirmBtn'",Button.class);
        view1 = view;
        // Debouncing drops a second tap that comes in quick succession, so a fast double tap on
        // confirm is handled as one click.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onConfirmClicked();
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        TimePickerDialog target1=target;
        // Throws on a second call because target has already been cleared.
        if (target1==null)
            throw new IllegalStateException("Bindings already cleared.");
        target= null;

        target1.mHourTpv= null;
        target1.mMinTpv= null;
        target1.mTitleTv= null;
        target1.mSelectedItemV= null;
        target1.mCancelBtn= null;
        target1.mConfirmBtn= null;

        view0.setOnClickListener(null);
        view0= null;
        view1.setOnClickListener(null);
        view1= null;
    }
}
