/*
 * A centred loading dialog whose touch handling the caller chooses before it is shown: whether
 * touches outside cancel it, and whether the dialog takes touches at all. The setters only store
 * the choices; onCreate, onStart and onTouchEvent apply them when the dialog is built, shown and
 * touched.
 */
package com.app.jagles.activity.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.WindowManager;
import android.widget.ProgressBar;

import app.resources.LayoutIds;
import app.resources.StyleAndFontIds;
import app.resources.ViewIds;

public class LoadingDialog extends Dialog {

    private ProgressBar blackProgressBar;
    private ProgressBar whiteProgressBar;
    /**
     * Read in onStart when the window is shown and in onTouchEvent for each touch.
     */
    private boolean touchEnabled = true;
    /**
     * Stored so that a value set before the dialog is first shown can be applied again in
     * onCreate.
     */
    private boolean touchOutsideCancelable = false;

    public LoadingDialog(@NonNull Context context) {
        super(context, StyleAndFontIds.common_utils_loading_dialog);
    }

    public void setTouchOutsideCancelable(boolean cancelable) {
        this.touchOutsideCancelable = cancelable;
        setCanceledOnTouchOutside(cancelable);
    }

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.common_utils_dialog_loading_layout);

        blackProgressBar = findViewById(ViewIds.dialog_loading_black_pb);
        whiteProgressBar = findViewById(ViewIds.dialog_loading_white_pb);

        // Applies the stored choice once the content view exists, on the first show.
        setCanceledOnTouchOutside(touchOutsideCancelable);
    }

    @Override
    protected void onStart() {
        super.onStart();

        WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
        layoutParams.gravity = Gravity.CENTER;
        if (!touchEnabled) {
            // A window with this flag receives no touch events, so touches go to whatever lies
            // behind the dialog.
            layoutParams.flags |= WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE;
        }
        getWindow().setAttributes(layoutParams);
    }

    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        if (!touchEnabled) {
            // Leaving the event unhandled keeps Dialog's own handling, such as cancel on a touch
            // outside, from running.
            return false;
        } else {
            return super.onTouchEvent(event);
        }
    }
}
