/*
 * Reuses DeleteTipDialog's inherited text fields with a layout of its own. onCreate sets a
 * different content view, binds the inherited fields to it, hides the title and fills in the
 * cancel, prompt and confirm texts, tinting the confirm text.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;

import butterknife.ButterKnife;

import app.resources.ColorRes;
import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;

public class CancelTipDialog extends DeleteTipDialog {

    public CancelTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // super.onCreate is not called, so the parent's onCreate setup never runs. Binding must
        // come after setContentView for the fields to be found.
        setContentView(LayoutIds.video_backup_dialog_cancel_tip_layout);
        ButterKnife.bind(this);

        dialogCancelTv.setText(getContext().getResources().getString(SrcStringManager.SRC_cancel));
        tipTitleTv.setVisibility(View.GONE);
        tipContentTv.setText(getContext().getResources().getString(SrcStringManager.SRC_preview_backup_cancel_down_prompt));
        dialogConfirmTv.setTextColor(mContext.getResources().getColor(ColorRes.src_c1));
        dialogConfirmTv.setText(getContext().getResources().getString(SrcStringManager.SRC_confirm));
    }
}
