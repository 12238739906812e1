/*
 * Extends the shared row binding with the add button of the second-style row. Debounced taps on
 * the button go to the holder's onAddClicked, which runs the same handling as a row tap. unbind
 * clears the button field and its listener here, then passes on to the base unbind.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DeviceScanRecyclerAdapter$DeviceItemV2Holder_ViewBinding extends DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding {
    private DeviceScanRecyclerAdapter.DeviceItemV2Holder target;

    /**
     * Held so that unbind can remove the listener that the constructor attached to the add button.
     */
    private View addBtnView;

    @UiThread
    public DeviceScanRecyclerAdapter$DeviceItemV2Holder_ViewBinding(final DeviceScanRecyclerAdapter.DeviceItemV2Holder holder, View source) {
        super(holder, source);
        this.target = holder;

        View view;
        view = Utils.findRequiredView(source, ViewIds.add_btn, "field 'addBtn' and method 'onAddClicked'");
        holder.addBtn = Utils.castView(view, ViewIds.add_btn, "field 'addBtn'", Button.class);
        this.addBtnView = view;
        // Debounced like the row click, so a burst of taps does not repeat the add action.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(android.view.View view) {
                holder.onAddClicked(view);
            }
        });
    }

    @Override
    public void unbind() {
        DeviceScanRecyclerAdapter.DeviceItemV2Holder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.addBtn = null;

        this.addBtnView.setOnClickListener(null);
        this.addBtnView = null;

        // The base unbind runs last because it clears the shared views and throws on its own
        // second call.
        super.unbind();
    }
}
