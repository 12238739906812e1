/*
 * Extends the shared row binding with the second text view and the trailing image of the
 * original-style row. Both are required views in that layout. They are cleared before the shared
 * views when unbinding.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import app.resources.ViewIds;

public class DeviceScanRecyclerAdapter$DeviceItemHolder_ViewBinding extends DeviceScanRecyclerAdapter$BaseDeviceItemHolder_ViewBinding {
    private DeviceScanRecyclerAdapter.DeviceItemHolder target;

    @UiThread
    public DeviceScanRecyclerAdapter$DeviceItemHolder_ViewBinding(final DeviceScanRecyclerAdapter.DeviceItemHolder holder, View source) {
        // The base constructor binds the shared views and the row click before this subclass fills
        // its own two fields.
        super(holder, source);
        this.target = holder;

        holder.content2Tv = Utils.findRequiredViewAsType(source, ViewIds.content2_tv, "field 'content2Tv'", TextView.class);
        holder.nextIv = Utils.findRequiredViewAsType(source, ViewIds.next_iv, "field 'nextIv'", ImageView.class);
    }

    @Override
    public void unbind() {
        DeviceScanRecyclerAdapter.DeviceItemHolder target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // This class keeps its own target, separate from the base class, so each level detects a
        // repeated unbind on its own.
        this.target = null;

        target.content2Tv = null;
        target.nextIv = null;

        // The subclass fields are cleared first, and the base unbind then clears the shared views
        // and removes the row listener.
        super.unbind();
    }
}
