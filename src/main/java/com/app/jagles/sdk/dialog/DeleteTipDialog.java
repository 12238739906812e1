/*
 * A confirmation dialog with a title, a content line and cancel and confirm buttons. onCreate
 * inflates the layout, binds the four text views through ButterKnife and labels the two buttons.
 * Cancel dismisses the dialog; confirm only notifies an optional listener and leaves the dialog
 * open.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.LayoutIds;

import com.app.jagles.sdk.constant.SrcStringManager;

public class DeleteTipDialog extends CommonDialog {

    /**
     * Callback for the confirm button; the dialog always passes the fixed value -1.
     */
    public interface OnItemClickListener {
        void onClick(int i);
    }

    /**
     * Title and content are public and never filled here, so callers set their text after the
     * dialog has been created.
     */
    @BindView(ViewIds.tip_title_tv)
    public TextView tipTitleTv;
    @BindView(ViewIds.tip_content_tv)
    public TextView tipContentTv;
    @BindView(ViewIds.dialog_cancel_tv)
    public TextView dialogCancelTv;
    @BindView(ViewIds.dialog_confirm_tv)
    public TextView dialogConfirmTv;

    private OnItemClickListener mListener;

    public DeleteTipDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.video_backup_dialog_delete_tip_layout);
        // Binding has to come after setContentView, because the views are looked up in the
        // window's decor view and a missing one makes the binding throw.
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        dialogCancelTv.setText(getContext().getResources().getString(SrcStringManager.SRC_cancel));
        dialogConfirmTv.setText(getContext().getResources().getString(SrcStringManager.SRC_confirm));
    }

    @OnClick(ViewIds.dialog_cancel_tv)
    public void onCancel(View v) {
        this.dismiss();
    }

    @OnClick(ViewIds.dialog_confirm_tv)
    public void onConfirm(View v) {
        if (mListener != null) {
            mListener.onClick(-1);
        }
    }

    public void setListener(OnItemClickListener listener) {
        this.mListener = listener;
    }
}
