/*
 * Binds a PTZFunctionAdjustWrapperWindow.ViewHolder to the adjust popup. It finds the two image
 * buttons, stores them in decIv and subIv, and routes each button's touch events to the holder's
 * onBtnTouch. The found views are kept so unbind can detach those touch listeners after clearing
 * the holder's fields.
 */
package com.app.jagles.sdk.dialog;

import android.annotation.SuppressLint;
import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PTZFunctionAdjustWrapperWindow$ViewHolder_ViewBinding implements Unbinder {

    private PTZFunctionAdjustWrapperWindow.ViewHolder target;

    private View decView;
    private View subView;

    @SuppressLint("ClickableViewAccessibility")
    @UiThread
    public PTZFunctionAdjustWrapperWindow$ViewHolder_ViewBinding(final PTZFunctionAdjustWrapperWindow.ViewHolder target, View source) {
        this.target = target;

        // The view is looked up once and then cast, so a single required-view check covers both
        // the field and the touch handler. The touch listener returns onBtnTouch's result, which
        // decides whether the event is consumed.
        View view = Utils.findRequiredView(source, ViewIds.ptz_adjust_dec_iv, "field 'decIv' and method 'onBtnTouch'");
        target.decIv = Utils.castView(view, ViewIds.ptz_adjust_dec_iv, "field 'decIv'", ImageView.class);
        decView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBtnTouch(v, event);
            }
        });

        view = Utils.findRequiredView(source, ViewIds.ptz_adjust_sub_iv, "field 'subIv' and method 'onBtnTouch'");
        target.subIv = Utils.castView(view, ViewIds.ptz_adjust_sub_iv, "field 'subIv'", ImageView.class);
        subView = view;
        view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return target.onBtnTouch(v, event);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        PTZFunctionAdjustWrapperWindow.ViewHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Clearing target first makes a second unbind call throw instead of reaching the already
        // nulled views.
        this.target = null;

        target.decIv = null;
        target.subIv = null;

        decView.setOnTouchListener(null);
        decView = null;
        subView.setOnTouchListener(null);
        subView = null;
    }
}
