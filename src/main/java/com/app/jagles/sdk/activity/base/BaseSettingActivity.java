/*
 * Base for settings screens that checks connectivity when network changes are reported and toasts
 * when offline, at most once per four seconds. It also inspects result strings for quoted option
 * success or failure markers, prepares a long-duration alert toast with a tip image on create, and
 * mirrors the title back button on start for right-to-left locales.
 */
package com.app.jagles.sdk.activity.base;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.text.TextUtilsCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import app.resources.ViewIds;
import app.resources.MipmapIds;

import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.sdk.dialog.AlertToast;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.utils.JAToast;
import com.app.jagles.sdk.utils.NetworkUtil;

import java.util.Locale;

public class BaseSettingActivity extends BaseActivity {
    protected LoadingDialog mSettingLoadingDialog;

    private long mLastNetworkReceiveTime;

    protected AlertToast mSettingFailTipToast;//提示窗口

    private boolean isNetworkConnected=true;

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void handleNetworkReceiver(Context context) {
        long currentTimeMillis = System.currentTimeMillis();
        // Calls within 4000 ms of the last accepted one return early, so a burst of broadcasts
        // gives one check and at most one toast; the first call passes because the stored time
        // starts at zero.
        if (currentTimeMillis - mLastNetworkReceiveTime < 4000){
            return;
        }
        mLastNetworkReceiveTime = currentTimeMillis;
        isNetworkConnected = NetworkUtil.isNetworkConnected(context);
        Log.d("BaseSettingActivity", "handleNetworkReceiver: ------>"+isNetworkConnected);
        if (!isNetworkConnected) {
            JAToast.show(context, getSourceString(SrcStringManager.SRC_myDevice_networkAlert));
        }
    }

    /**
     * An empty failedState looks for both "option" and "success" in quotes; any non-empty
     * failedState looks for "failed" instead, and its own text is never compared. The result must
     * be non-null.
     */
    protected boolean hasOptionState(String result, String failedState) {
        if (TextUtils.isEmpty(failedState)) {
            if (result.contains("\"option\"") && result.contains("\"success\"")) {
                return true;
            }
        } else if (result.contains("\"option\"") && result.contains("\"failed\"")) {
            return true;
        }
        return false;
    }
    protected boolean hasOptionState(String result) {
        return hasOptionState(result,"");
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSettingFailTipToast = new AlertToast(this);
        mSettingFailTipToast.setImageResource(MipmapIds.equipment_tip_1);
        mSettingFailTipToast.setDuration(Toast.LENGTH_LONG);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (TextUtilsCompat.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL){
            View mCommonBackFl = findViewById(ViewIds.common_title_back_fl);
            // The zero-rotation check stops later onStart calls from turning the button again; a
            // 180-degree turn mirrors the arrow for right-to-left text.
            if (mCommonBackFl != null && mCommonBackFl.getRotation() == 0f)
                mCommonBackFl.setRotation(180);
        }
    }
}
