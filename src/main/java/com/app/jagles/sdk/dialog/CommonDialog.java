/*
 * Base dialog that applies a default theme and, each time it starts, sets its window to 80% of the
 * display width. Subclasses compare clicked view ids with NEGATIVE_ID and POSITIVE_ID to tell the
 * two buttons apart.
 */
package com.app.jagles.sdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StyleRes;
import android.view.Display;
import android.view.WindowManager;

import app.resources.StyleAndFontIds;
import app.resources.ViewIds;

public class CommonDialog extends Dialog {

    public static final int NEGATIVE_ID = ViewIds.dialog_cancel_btn;
    public static final int POSITIVE_ID = ViewIds.dialog_confirm_btn;

    protected Context mContext;

    public CommonDialog(@NonNull Context context){
        this(context, StyleAndFontIds.common_utils_dialog);
        mContext = context;
    }

    public CommonDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        mContext = context;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // The context must be an Activity; any other context makes this cast throw when the dialog
        // starts.
        Activity activity = (Activity) mContext;
        Display display = activity.getWindowManager().getDefaultDisplay();
        android.view.WindowManager.LayoutParams params = this.getWindow().getAttributes();
        // For example, a 1080-pixel-wide display gives an 864-pixel window; the int cast drops any
        // fraction.
        params.width = (int) (display.getWidth() *0.8); //宽度设置为屏幕的0.8
        this.getWindow().setAttributes(params);
    }
}
