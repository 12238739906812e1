/*
 * A dialog with a title, one text field and cancel and confirm buttons, whose layout is set and
 * bound in onCreate. The setters write to the bound views, so they work only after onCreate has
 * run. Button taps, taps on the text field and its focus changes all go to a single
 * OnDialogClickedListener. For the buttons, the listener's result decides whether the dialog
 * closes. Dismissing clears the typed text, so the next showing starts empty.
 */
package com.app.jagles.sdk.dialog;

import app.resources.ViewIds;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;

import app.resources.LayoutIds;

/**
 * For input dialog
 */

public class InputAlertDialog extends CommonDialog {

    /**
     * The fields are package-private so that the binding class can assign them.
     */
    @BindView(ViewIds.dialog_content_edt)
    EditText contentEdt;

    @BindView(ViewIds.dialog_cancel_btn)
    Button cancelBtn;

    @BindView(ViewIds.dialog_confirm_btn)
    Button confirmBtn;

    @BindView(ViewIds.dialog_title_tv)
    TextView titleTv;

    private OnDialogClickedListener mOnClickListener;

    public InputAlertDialog(@NonNull Context context) {
        super(context);
    }

    public InputAlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
    }

    @Override
    public void dismiss() {
        // contentEdt is still null if the dialog is dismissed before onCreate has bound its views.
        if(contentEdt != null){
            if(!TextUtils.isEmpty(contentEdt.getText().toString())){
                contentEdt.setText("");
            }
        }
        super.dismiss();
    }

    /**
     * Call this before dismiss, since dismiss clears the text.
     */
    public String getEditText(){
        return contentEdt.getText().toString();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.device_dialog_input_layout);
        ButterKnife.bind(this);
    }

    @OnClick({ViewIds.dialog_cancel_btn, ViewIds.dialog_confirm_btn})
    public void onDialogClicked(View v){
        // The dialog closes when no listener is set or when the listener returns true. A false
        // return keeps it open, for example to keep showing rejected input.
        if (mOnClickListener == null || mOnClickListener.onDialogClicked(v)){
            dismiss();
        }
    }

    /**
     * The listener's result is ignored here, so a tap on the text field never closes the dialog.
     */
    @OnClick
    public void onEditClicked(View v){
        if (mOnClickListener != null){
            mOnClickListener.onDialogClicked(v);
        }
    }

    /**
     * This runs both when the text field gains focus and when it loses focus, because the focus
     * flag is not passed on.
     */
    @OnFocusChange
    public void onEditFocusChange(View v){
        if (mOnClickListener != null){
            mOnClickListener.onDialogClicked(v);
        }
    }

    public void setEditHint(String text){
        contentEdt.setHint(text);
    }

    public void setEditHint(int resId){
        contentEdt.setHint(resId);
    }

    /**
     * Values of 0 or less are ignored. A value of 1 also switches the field to single-line mode.
     */
    public void setEditMaxLine(int maxLine){
        if (maxLine > 0){
            contentEdt.setMaxLines(maxLine);
            if (maxLine == 1){
                contentEdt.setSingleLine(true);
            }
        }
    }

    public void setNegativeButton(String negativeText){
        cancelBtn.setText(negativeText);
    }

    public void setNegativeButton(int negativeResId){
        cancelBtn.setText(negativeResId);
    }

    /**
     * The color argument is passed to setTextColor, which takes a color value rather than a
     * resource id.
     */
    public void setNegativeButton(int negativeResId,int negativeResColor){
        cancelBtn.setText(negativeResId);
        cancelBtn.setTextColor(negativeResColor);
    }

    public void setNegativeButton(String negativeText,int negativeResColor){
        cancelBtn.setText(negativeText);
        cancelBtn.setTextColor(negativeResColor);
    }

    /**
     * Expects one of the View visibility constants, such as VISIBLE, INVISIBLE or GONE.
     */
    public void setNegativeButtonVisibility(int visibility){
        cancelBtn.setVisibility(visibility);
    }

    public void setOnClickListener(OnDialogClickedListener onClickListener) {
        mOnClickListener = onClickListener;
    }

    public void setPositiveButton(String positiveText){
        confirmBtn.setText(positiveText);
    }

    public void setPositiveButton(int positiveResId){
        confirmBtn.setText(positiveResId);
    }

    public void setPositiveButton(int positiveResId,int positiveResColor){
        confirmBtn.setText(positiveResId);
        confirmBtn.setTextColor(positiveResColor);
    }

    public void setPositiveButton(String positiveText,int positiveResColor){
        confirmBtn.setText(positiveText);
        confirmBtn.setTextColor(positiveResColor);
    }

    public void setPositiveButtonVisibility(int visibility){
        confirmBtn.setVisibility(visibility);
    }

    public void setTitle(String title){
        titleTv.setText(title);
    }

    /**
     * Writes into the dialog's own title label instead of the window title that Dialog.setTitle
     * would set.
     */
    @Override
    public void setTitle(int titleResId){
        titleTv.setText(titleResId);
    }

    /**
     * Returning true tells a button tap to close the dialog. The result is ignored for taps and
     * focus changes on the text field.
     */
    public interface OnDialogClickedListener{
        boolean onDialogClicked(View v);
    }
}
