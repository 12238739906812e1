/*
 * Attaches the eight text views of a privacy-mask row to a PrivacyItemHolder and later detaches
 * them. The constructor finds each view by id and stores it in the matching holder field. It
 * connects the edit text view to the holder's onEdit through a debouncing click listener and keeps
 * that view so unbind can remove the listener. unbind nulls the holder's fields, detaches the
 * listener and throws if it is called a second time.
 */
package com.app.jagles.sdk.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import app.resources.ViewIds;

public class PrivacyMaskAdapter$PrivacyItemHolder_ViewBinding implements Unbinder {
    /**
     * unbind sets this to null, and a null value is what marks the bindings as cleared.
     */
    private PrivacyMaskAdapter.PrivacyItemHolder target;
    private View mEditView;

    @UiThread
    public PrivacyMaskAdapter$PrivacyItemHolder_ViewBinding(final PrivacyMaskAdapter.PrivacyItemHolder holder, View source) {
        this.target = holder;
        holder.maskTitleTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_title_tv, "field 'maskTitleTv'", TextView.class);
        // Looked up untyped first so that one reference serves both the typed maskEditTv field and
        // the listener bookkeeping in mEditView.
        View view = Utils.findRequiredView(source, ViewIds.privacy_mask_edit_tv, "field 'maskEditTv' and method 'onEdit'");
        holder.maskEditTv = Utils.castView(view, ViewIds.privacy_mask_edit_tv, "field 'maskEditTv'", TextView.class);
        this.mEditView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                holder.onEdit();
            }
        });
        holder.maskLocationTitleTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_location_title_tv, "field 'maskLocationTitleTv'", TextView.class);
        holder.maskLocationTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_location_tv, "field 'maskLocationTv'", TextView.class);
        holder.maskHeightTitleTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_height_title_tv, "field 'maskHeightTitleTv'", TextView.class);
        holder.maskHeightTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_height_tv, "field 'maskHeightTv'", TextView.class);
        holder.maskWidthTitleTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_width_title_tv, "field 'maskWidthTitleTv'", TextView.class);
        holder.maskWidthTv = Utils.findRequiredViewAsType(source, ViewIds.privacy_mask_width_tv, "field 'maskWidthTv'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PrivacyMaskAdapter.PrivacyItemHolder target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        // Nulled before the fields, so a repeated unbind reaches the exception above instead of
        // clearing twice.
        this.target = null;
        target.maskTitleTv = null;
        target.maskEditTv = null;
        target.maskLocationTitleTv = null;
        target.maskLocationTv = null;
        target.maskHeightTitleTv = null;
        target.maskHeightTv = null;
        target.maskWidthTitleTv = null;
        target.maskWidthTv = null;
        // Removing the listener drops the anonymous handler, which holds the holder, from the
        // view.
        this.mEditView.setOnClickListener(null);
        this.mEditView = null;
    }
}
