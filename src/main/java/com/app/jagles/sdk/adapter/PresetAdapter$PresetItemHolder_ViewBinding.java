/*
 * Connects the six views of a stored-preset row to a PresetItemHolder and later disconnects them.
 * The constructor finds each view by id in the row and casts it to its expected widget type. It
 * hooks the delete and call text views to the holder's onClickDel and onClickCall through
 * debouncing click listeners. Both clicked views are kept here so unbind can detach their
 * listeners after nulling the holder's fields. A second unbind throws.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PresetAdapter$PresetItemHolder_ViewBinding implements Unbinder {
    private PresetAdapter.PresetItemHolder target;
    /**
     * Kept only so unbind can remove the delete listener; mCallPresetView plays the same role for
     * the call view.
     */
    private View mDelPresetView;
    private View mCallPresetView;

    @UiThread
    public PresetAdapter$PresetItemHolder_ViewBinding(final PresetAdapter.PresetItemHolder holder, View source) {
        this.target = holder;
        holder.mPresetLl = Utils.findRequiredViewAsType(source, ViewIds.display_item_preset_ll, "field 'mPresetLl'", LinearLayout.class);
        holder.mPresetTv = Utils.findRequiredViewAsType(source, ViewIds.display_item_preset_tv, "field 'mPresetTv'", TextView.class);
        // If a view id is missing, the lookup fails with an error naming the field from this
        // description string instead of returning null.
        View view = Utils.findRequiredView(source, ViewIds.display_item_del_preset_tv, "field 'mDelPresetTv' and method 'onClickDel'");
        holder.mDelPresetTv = Utils.castView(view, ViewIds.display_item_del_preset_tv, "field 'mDelPresetTv'", TextView.class);
        this.mDelPresetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClickDel();
            }
        });
        // mDelPresetView already holds the first clicked view, so the local variable can be reused
        // for the second one.
        view = Utils.findRequiredView(source, ViewIds.display_item_call_preset_tv, "field 'mCallPresetTv' and method 'onClickCall'");
        holder.mCallPresetTv = Utils.castView(view, ViewIds.display_item_call_preset_tv, "field 'mCallPresetTv'", TextView.class);
        this.mCallPresetView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClickCall();
            }
        });
        holder.mPresetIv = Utils.findRequiredViewAsType(source, ViewIds.display_item_preset_iv, "field 'mPresetIv'", ImageView.class);
        holder.mPresetFl = Utils.findRequiredViewAsType(source, ViewIds.display_item_preset_fl, "field 'mPresetFl'", FrameLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetAdapter.PresetItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Cleared first, so a repeated unbind finds null and throws instead of touching the fields
        // again.
        this.target = null;
        target.mPresetLl = null;
        target.mPresetTv = null;
        target.mDelPresetTv = null;
        target.mCallPresetTv = null;
        target.mPresetIv = null;
        target.mPresetFl = null;
        // Both anonymous listeners capture the holder; removing them stops the views from keeping
        // a path back to it.
        this.mDelPresetView.setOnClickListener(null);
        this.mDelPresetView = null;
        this.mCallPresetView.setOnClickListener(null);
        this.mCallPresetView = null;
    }
}
