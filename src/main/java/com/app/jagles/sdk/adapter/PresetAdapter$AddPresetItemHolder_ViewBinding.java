/*
 * Wires the add-preset row's views into an AddPresetItemHolder and later undoes that wiring. The
 * constructor finds four required views by id, stores them in the holder's fields, and attaches a
 * debouncing click handler to the add LinearLayout that calls the holder's onClickCall. unbind
 * clears those fields and the handler, and it can run only once.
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

public class PresetAdapter$AddPresetItemHolder_ViewBinding implements Unbinder {
    /**
     * Holder being bound. unbind sets this to null, and a null value is how a second unbind is
     * detected.
     */
    private PresetAdapter.AddPresetItemHolder target;
    private View mAddLlView;

    @UiThread
    public PresetAdapter$AddPresetItemHolder_ViewBinding(final PresetAdapter.AddPresetItemHolder holder, View source) {
        this.target = holder;
        holder.mAddFl = Utils.findRequiredViewAsType(source, ViewIds.preset_position_add_fl, "field 'mAddFl'", FrameLayout.class);
        // The view is looked up untyped first so that one reference can be cast into mAddLl and
        // also kept in mAddLlView, where unbind uses it to remove the listener.
        View view = Utils.findRequiredView(source, ViewIds.preset_position_add_ll, "field 'mAddLl' and method 'onClickCall'");
        holder.mAddLl = Utils.castView(view, ViewIds.preset_position_add_ll, "field 'mAddLl'", LinearLayout.class);
        this.mAddLlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onClickCall();
            }
        });
        holder.mAddIv = Utils.findRequiredViewAsType(source, ViewIds.preset_position_add_iv, "field 'mAddIv'", ImageView.class);
        holder.mAddTv = Utils.findRequiredViewAsType(source, ViewIds.preset_position_add_tv, "field 'mAddTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PresetAdapter.AddPresetItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // This is cleared before the fields, so any later unbind call hits the exception above.
        this.target = null;
        target.mAddFl = null;
        target.mAddLl = null;
        target.mAddIv = null;
        target.mAddTv = null;
        // Removing the listener drops the anonymous handler, which holds the holder, from the
        // view.
        this.mAddLlView.setOnClickListener(null);
        this.mAddLlView = null;
    }
}
