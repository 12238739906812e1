/*
 * Base activity with thread-aware helpers for toasts, a shared loading dialog, the title text and
 * the title back button. A call from any thread is moved onto the UI thread before a dialog or
 * toast is shown. The single mToast and mLoadingDialog are reused: each new toast cancels the
 * previous one, and the loading dialog is created at most once per activity.
 */
package com.app.jagles.sdk.activity.base;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ViewIds;

import com.app.jagles.activity.dialog.LoadingDialog;

import java.util.Locale;

public class BaseActivity extends AppCompatActivity {

    /**
     * The last toast shown, kept so that the next showToast can cancel it before showing another.
     */
    private Toast mToast;

    protected void onLoadingDismiss() {
    }

    private void showDialog(final Dialog dialog) {
        if (dialog != null) {
            // The UI thread is recognised here by its name; other threads post the same work
            // through runOnUiThread. Either way, an activity that is finishing gets no dialog.
            if (Thread.currentThread().getName().equals("main")) {
                if (!this.isFinishing()) {
                    dialog.show();
                }
            } else {
                this.runOnUiThread(new Runnable() {
                    public void run() {
                        if (!BaseActivity.this.isFinishing()) {
                            dialog.show();
                        }

                    }
                });
            }
        }

    }

    private void showTextToast(final String text) {
        if (Thread.currentThread().getName().equals("main")) {
            this.mToast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            this.mToast.show();
        } else {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    BaseActivity.this.mToast = Toast.makeText(BaseActivity.this, text, Toast.LENGTH_SHORT);
                    BaseActivity.this.mToast.show();
                }
            });
        }

    }

    protected void bindFinish() {
        View v = this.findViewById(ViewIds.common_title_back_fl);
        v.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                BaseActivity.this.finish();
            }
        });

        // In a right-to-left locale the back control is turned 180 degrees, so it points the
        // mirrored way.
        boolean isRtl = TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
        if(isRtl){
            v.setRotation(180);
        }
    }

    private LoadingDialog mLoadingDialog;

    protected final void dismissLoading() {
        if (this.mLoadingDialog != null && this.mLoadingDialog.isShowing()) {
            this.mLoadingDialog.dismiss();
        }

    }

    protected final String getSourceString(int resId) {
        return this.getResources().getString(resId);
    }

    protected final boolean isLoading() {
        return this.mLoadingDialog != null && this.mLoadingDialog.isShowing();
    }

    protected void setBaseTitle(String title) {
        TextView v = (TextView) this.findViewById(ViewIds.common_title_tv);
        if (v != null) {
            v.setText(title);
        }
    }

    protected final void showLoading() {
        // Off the main looper, the method reposts itself to the UI thread and returns, so the code
        // below only ever runs on the UI thread.
        if (Looper.myLooper() != Looper.getMainLooper()) {
            this.runOnUiThread(new Runnable() {
                public void run() {
                    BaseActivity.this.showLoading();
                }
            });
            return;
        }

        // The dialog is created lazily and then kept. Its dismiss listener forwards every
        // dismissal, including those from dismissLoading, to onLoadingDismiss.
        if (this.mLoadingDialog == null) {
            this.mLoadingDialog = new LoadingDialog(this);
            this.mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                public void onDismiss(DialogInterface dialogInterface) {
                    BaseActivity.this.onLoadingDismiss();
                }
            });
        }

        if (!this.mLoadingDialog.isShowing()) {
            this.showDialog(this.mLoadingDialog);
        }

    }

    protected void showToast(int id) {
        // No toast is shown after destruction. The id is resolved to text and passed to the String
        // overload, which repeats the cancel harmlessly.
        if (this.isDestroyed()) {
            return;
        }

        if (this.mToast != null) {
            this.mToast.cancel();
        }

        this.showToast(this.getSourceString(id));
    }

    protected void showToast(String text) {
        if (this.isDestroyed()) {
            return;
        }

        if (this.mToast != null) {
            this.mToast.cancel();
        }

        this.showTextToast(text);
    }
}
