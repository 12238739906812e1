/*
 * Shared base for the device-adding screens. It wires a title bar back button, shows one loading
 * dialog and one toast at a time, and keeps a static list of every live instance in creation
 * order. onCreate adds the instance to that list and registers a local broadcast receiver, and
 * onDestroy undoes both. backToFirstActivity uses the head of that list and a local broadcast so
 * that every other open screen finishes itself, and optionally the first one too. Dialogs and
 * toasts are shown directly on a thread named main and are otherwise posted with runOnUiThread.
 */
package com.app.jagles.sdk.activity.add;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.text.TextUtilsCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.resources.ViewIds;

import com.app.jagles.sdk.dialog.AlertToast;
import com.app.jagles.activity.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public abstract class BaseActivity extends AppCompatActivity {

    private static final String TAG = "BaseActivity";

    private static final String ACTION_FINISH_ACTIVITY = "com.juanvision.device.action.finish";

    private static final String EXTRA_FINISH_FIRST = "extra_finish_first";

    protected long mHttpTag;

    private LoadingDialog mLoadingDialog;

    private Toast mToast;

    /**
     * Static, so every subclass instance shares it, and index 0 is the oldest live screen. It is
     * set to null when the last screen is destroyed, so every reader must null-check it.
     */
    private static List<Activity> mActivityStack;

    /**
     * Requires a layout containing the common title back view; otherwise findViewById returns null
     * and setOnClickListener throws. A subclass keeps the screen open by returning true from
     * onBackClicked.
     */
    protected void bindBack() {
        View backView = findViewById(ViewIds.common_title_back_fl);
        backView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!onBackClicked()) {
                    finish();
                }
            }
        });
        // Under a right-to-left locale the back arrow is turned 180 degrees so it points the
        // reading direction.
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL) {
            backView.setRotation(180);
        }
    }

    protected void setBaseTitle(String title) {
        ((TextView) findViewById(ViewIds.common_title_tv)).setText(title);
    }

    /**
     * The dialog is created once and reused, and the isShowing check stops a second show on
     * repeated calls. Its dismiss listener fires onLoadingDismiss whether the dismiss comes from
     * dismissLoading or from the user.
     */
    protected void showLoading() {
        if (mLoadingDialog == null) {
            mLoadingDialog = new LoadingDialog(this);
            mLoadingDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    onLoadingDismiss();
                }
            });
        }
        if (!mLoadingDialog.isShowing()) {
            show(mLoadingDialog);
        }
    }

    protected void dismissLoading() {
        if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
    }

    protected void showToast(int strRes) {
        showToast(strRes, Gravity.NO_GRAVITY);
    }

    protected void showToast(String str) {
        showToast(str, Gravity.NO_GRAVITY);
    }

    /**
     * Cancelling the previous toast first means rapid calls replace the message instead of
     * queueing. mToast always holds the latest toast so that onDestroy can cancel it.
     */
    protected void showToast(int strRes, int gravity) {
        if (isDestroyed()) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, strRes, Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, 0);
        show(mToast);
    }

    protected void showToast(String str, int gravity) {
        if (isDestroyed()) {
            return;
        }
        if (mToast != null) {
            mToast.cancel();
        }
        mToast = Toast.makeText(this, str, Toast.LENGTH_SHORT);
        mToast.setGravity(gravity, 0, 0);
        show(mToast);
    }

    protected void showImageToast(int imageRes, int strRes) {
        if (isDestroyed()) {
            return;
        }
        // Both branches run the same steps; only the thread they run on differs.
        if (Thread.currentThread().getName().equals("main")) {
            final AlertToast alertToast = getImageToast(imageRes);
            alertToast.setImageText(strRes);
            alertToast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertToast alertToast = getImageToast(imageRes);
                    alertToast.setImageText(strRes);
                    alertToast.show();
                }
            });
        }
    }

    protected void showImageToast(final int imageRes, final String str) {
        if (isDestroyed()) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            final AlertToast alertToast = getImageToast(imageRes);
            alertToast.setImageText(str);
            alertToast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    final AlertToast alertToast = getImageToast(imageRes);
                    alertToast.setImageText(str);
                    alertToast.show();
                }
            });
        }
    }

    /**
     * Because mToast is typed Toast, the instanceof test holds for any non-null value. Each call
     * therefore cancels the old toast and builds a new AlertToast, so the cast below always sees
     * an AlertToast.
     */
    private AlertToast getImageToast(int imageRes) {
        if (mToast != null) {
            mToast.cancel();
            if ((mToast instanceof Toast)) {
                mToast = new AlertToast(this);
            }
        } else {
            mToast = new AlertToast(this);
        }
        final AlertToast alertToast = (AlertToast) mToast;
        alertToast.setImageResource(imageRes);
        alertToast.setDuration(Toast.LENGTH_SHORT);
        return alertToast;
    }

    protected String getSourceString(int resId) {
        return getResources().getString(resId);
    }

    /**
     * 点击返回按钮
     *
     * @return true: 不调用 finish()
     */
    protected boolean onBackClicked() {
        return false;
    }

    protected void onLoadingDismiss() {
    }

    /**
     * Returns the oldest live instance, or null when none is registered.
     */
    protected static Activity getFirstActivity() {
        return mActivityStack != null && mActivityStack.size() > 0 ? mActivityStack.get(0) : null;
    }

    /**
     * If this is the first screen, or none is tracked, it simply finishes itself. Otherwise it
     * broadcasts the finish action and every registered receiver reacts, including this one.
     * Example: with a stack [A, B, C] and a call from C with false, B and C finish and A stays;
     * with true, A also finishes.
     */
    protected final void backToFirstActivity(boolean finishFirst) {
        Activity first = getFirstActivity();
        Log.d(TAG, "backToFirstActivity: cls = " + first);
        if (first != null) {
            if (first.equals(this)) {
                finish();
            } else {
                // LocalBroadcast通道
                Intent intent = new Intent(ACTION_FINISH_ACTIVITY);
                intent.putExtra(EXTRA_FINISH_FIRST, finishFirst);
                LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
                manager.sendBroadcast(intent);
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The list is recreated here because onDestroy nulls it after the last instance leaves.
        if (mActivityStack == null) {
            mActivityStack = new ArrayList<>();
        }
        mActivityStack.add(this);
        // Each instance registers its own receiver, so one broadcast reaches every open screen.
        mReceiver = new FinishReceiver();
        IntentFilter filter = new IntentFilter(ACTION_FINISH_ACTIVITY);
        LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
        manager.registerReceiver(mReceiver, filter);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mHttpTag != 0) {
            mHttpTag = 0;
        }
        dismissLoading();
        if (mToast != null) {
            mToast.cancel();
        }
        // Unregistering pairs with the registration in onCreate. Nulling the field makes a
        // repeated pass do nothing.
        if (mReceiver != null) {
            LocalBroadcastManager manager = LocalBroadcastManager.getInstance(this);
            manager.unregisterReceiver(mReceiver);
            mReceiver = null;
        }
        if (mActivityStack != null) {
            mActivityStack.remove(this);
            // Dropping the empty list lets getFirstActivity report null and lets the next onCreate
            // start a fresh list.
            if (mActivityStack.size() == 0) {
                mActivityStack = null;
            }
        }
    }

    private FinishReceiver mReceiver;

    private class FinishReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents without an action are ignored before equals is called on that action.
            if (intent.getAction() == null) {
                return;
            }
            if (intent.getAction().equals(ACTION_FINISH_ACTIVITY)) {
                Activity first = getFirstActivity();
                boolean finishFirst = intent.getBooleanExtra(EXTRA_FINISH_FIRST, false);
                if (finishFirst) {
                    BaseActivity.this.finish();
                } else {
                    // Without finishFirst, only the list head stays open. A null head means
                    // nothing is tracked, so this screen finishes.
                    if (first == null || !first.equals(BaseActivity.this)) {
                        BaseActivity.this.finish();
                    }

                }
            }
        }
    }

    /**
     * The isFinishing check runs at the moment of showing, for direct calls and posted runnables
     * alike, so a dialog is never shown on a finishing activity.
     */
    private void show(final Dialog dialog) {
        if (dialog == null) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            if (!isFinishing()) {
                dialog.show();
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!isFinishing()) {
                        dialog.show();
                    }
                }
            });
        }
    }

    /**
     * This path has no isFinishing check; the showToast callers already return early once the
     * activity is destroyed.
     */
    private void show(final Toast toast) {
        if (toast == null) {
            return;
        }
        if (Thread.currentThread().getName().equals("main")) {
            toast.show();
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    toast.show();
                }
            });
        }
    }
}
