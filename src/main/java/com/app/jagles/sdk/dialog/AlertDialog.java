/*
 * Builds a dialog with a title, a content text and two buttons on top of CommonDialog's 80%-width
 * window. onCreate inflates the layout and binds the four view fields, so every setter below must
 * run after the dialog has been created, for example after show(); before that the fields are
 * null. Each button setter sets the text and colour, then installs a click handler that closes the
 * dialog before calling the caller's listener.
 */
package com.app.jagles.sdk.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.ColorInt;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import app.resources.LayoutIds;
import app.resources.ViewIds;

public class AlertDialog extends CommonDialog {
    @BindView(ViewIds.dialog_title_tv)
    public TextView titleTv;
    @BindView(ViewIds.dialog_content_tv)
    public TextView contentTv;
    @BindView(ViewIds.dialog_cancel_btn)
    public Button cancelBtn;
    @BindView(ViewIds.dialog_confirm_btn)
    public Button confirmBtn;

    public AlertDialog(@NonNull Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before binding, because the views are looked up inside the
        // window's content.
        setContentView(LayoutIds.device_dialog_alert_layout);

        ButterKnife.bind(this);
        if (mAlertDialogClickListener != null) {
            setOnAlertDialogClickListener(mAlertDialogClickListener);
        }
    }

    /** Told of a click on either button, after the dialog has closed. */
    public interface OnAlertDialogClickListener {
        void onAlertDialogClick(View v);
    }

    private OnAlertDialogClickListener mAlertDialogClickListener;

    /** Both buttons close the dialog and report the clicked button; may be set before show(). */
    public void setOnAlertDialogClickListener(final OnAlertDialogClickListener listener) {
        mAlertDialogClickListener = listener;
        if (confirmBtn == null) {
            return;
        }
        View.OnClickListener click = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if (listener != null) {
                    listener.onAlertDialogClick(v);
                }
            }
        };
        cancelBtn.setOnClickListener(click);
        confirmBtn.setOnClickListener(click);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * Overrides Dialog's resource-id title so the text goes into the layout's title view rather
     * than the window title.
     */
    @Override
    public void setTitle(@StringRes int titleId) {
        titleTv.setText(titleId);
    }

    /**
     * Both content setters also force the content view visible, so shown text never depends on the
     * view's starting visibility.
     */
    public void setContent(@StringRes int contentId){
        contentTv.setText(contentId);
        contentTv.setVisibility(View.VISIBLE);
    }

    public void setContent(String content){
        contentTv.setText(content);
        contentTv.setVisibility(View.VISIBLE);
    }

    public void setContentColor(@ColorInt int color) {
        contentTv.setTextColor(color);
    }

    /**
     * Shared by all four button setters, and each call replaces the button's earlier click
     * handler. The dialog is dismissed first and the listener runs after; a null listener gives a
     * button that only closes the dialog.
     */
    private void updateButton(Button btn, @ColorInt int textColor, View.OnClickListener listener) {
        btn.setTextColor(textColor);
        btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                if(listener != null){
                    listener.onClick(v);
                }
            }
        });
    }



    public void setNegativeButton(@StringRes int btnTextId, @ColorInt int textColor, View.OnClickListener listener){
        cancelBtn.setText(btnTextId);

        updateButton(cancelBtn, textColor, listener);
    }

    public void setNegativeButton(String btnText, @ColorInt int textColor, View.OnClickListener listener) {
        cancelBtn.setText(btnText);

        updateButton(cancelBtn, textColor, listener);
    }

    public void setNegativeButtonVisibility(int visibility) {
        cancelBtn.setVisibility(visibility);
    }


    public void setPositiveButton(@StringRes int btnTextId, @ColorInt int textColor, View.OnClickListener listener){
        confirmBtn.setText(btnTextId);

        updateButton(confirmBtn, textColor, listener);
    }

    public void setPositiveButton(String btnText, @ColorInt int textColor, View.OnClickListener listener) {
        confirmBtn.setText(btnText);

        updateButton(confirmBtn, textColor, listener);
    }

}
