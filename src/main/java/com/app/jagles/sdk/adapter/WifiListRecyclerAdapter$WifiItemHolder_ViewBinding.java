/*
 * Binds a WifiItemHolder to its row views. The constructor finds the row container and two text
 * views in the inflated source view, stores them in the holder's fields, and puts a click listener
 * on the container that calls the holder's onItemClicked. The container is also kept in its own
 * field so that unbind can later remove that listener and clear the holder's fields.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class WifiListRecyclerAdapter$WifiItemHolder_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, so a null value means the bindings are already released and a second
     * unbind throws.
     */
    private WifiListRecyclerAdapter.WifiItemHolder target;
    private View itemRlView;

    @UiThread
    public WifiListRecyclerAdapter$WifiItemHolder_ViewBinding(final WifiListRecyclerAdapter.WifiItemHolder target, View source) {
        this.target = target;
        // findRequiredView fails with this description if the id is missing from source, so a row
        // layout without item_rl cannot be bound at all.
        View view = Utils.findRequiredView(source, ViewIds.item_rl, "field 'itemRl' and method 'onItemClicked'");
        target.itemRl = Utils.castView(view, ViewIds.item_rl, "field 'itemRl'", RelativeLayout.class);
        this.itemRlView = view;
        // DebouncingOnClickListener drops repeated clicks that arrive in quick succession, so a
        // fast double tap reaches onItemClicked once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onItemClicked(p0);
            }
        });
        target.SSIDTv = Utils.findRequiredViewAsType(source, ViewIds.ssid_tv, "field 'SSIDTv'", TextView.class);
        target.frequencyTv = Utils.findRequiredViewAsType(source, ViewIds.frequency_tv, "field 'frequencyTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        WifiListRecyclerAdapter.WifiItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        target.itemRl = null;
        target.SSIDTv = null;
        target.frequencyTv = null;
        // Removing the listener breaks the link from the view back to the holder through the
        // anonymous class.
        this.itemRlView.setOnClickListener(null);
        this.itemRlView = null;
    }
}
