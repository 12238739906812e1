/*
 * Changes a device's password. The screen reads a DeviceInfo and an optional verify string from
 * the intent, checks the three entered passwords when the user confirms, and sends the change
 * through DeviceCommand.modifyDevicePassword. The reply arrives later as a local broadcast;
 * RemoteResultReceiver matches it to the device's connect key and hands it to handleRemote, which
 * either finishes the screen or resets it. Separately, system connectivity broadcasts schedule a
 * delayed NetworkRunnable that shows or hides a network warning bar. isModifying blocks a second
 * send and decides whether leaving asks for confirmation. Both receivers are registered in
 * initData and unregistered in onDestroy.
 */
package com.app.jagles.sdk.activity.setting;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import app.resources.MipmapIds;
import app.resources.LayoutIds;
import app.resources.ViewIds;
import app.resources.core.remote.command.DeviceCommand;

import com.app.jagles.sdk.activity.base.BaseSettingActivity;
import com.app.jagles.sdk.constant.SrcStringManager;
import com.app.jagles.activity.dialog.LoadingDialog;
import com.app.jagles.sdk.dialog.AlertDialog;
import com.app.jagles.sdk.pojo.device.DeviceInfo;
import com.app.jagles.sdk.utils.NetworkUtil;
import com.app.jagles.sdk.utils.RegularUtil;

public class DeviceModifyPasswordActivity extends BaseSettingActivity {
    public static final String TAG = "ModifyPasswordAct";

    /**
     * Extra keys read in initData. A missing key leaves the matching field null.
     */
    public static final String BUNDLE_DEVICE_INFO = "bundle_device_info";
    public static final String BUNDLE_REMOTE_VERIFY = "bundle_remote_verify";

    /**
     * Result code passed to setResult only after a successful change, so the caller can tell that
     * the password was replaced.
     */
    protected static final int SETTING_SETUP_MODIFY_PWD = 18;

    /**
     * HIDE_IMG marks a masked field and SHOW_IMG a field shown as plain text; handleClickEye
     * switches between them together with the masking.
     */
    private static final int SHOW_IMG = MipmapIds.person_icon_eye_show;
    private static final int HIDE_IMG = MipmapIds.person_icon_eye_hidden;
    /**
     * Runs NetworkRunnable after its delay. onDestroy removes the pending runnable so that it does
     * not update views after the screen has closed.
     */
    private static Handler mHandler = new Handler();
    /**
     * Limit applied to each of the three fields separately: 20 characters pass, 21 fail the length
     * check.
     */
    public static final int MAX_PASSWORD_LENGTH = 20;

    @BindView(ViewIds.modify_pwd_activity_alert_ll)
    LinearLayout mAlertLl;
    @BindView(ViewIds.modify_pwd_activity_alert_tv)
    TextView mAlertTv;
    @BindView(ViewIds.modify_pwd_activity_old_pwd_tv)
    TextView mOldPwdTv;
    @BindView(ViewIds.modify_pwd_activity_new_pwd_tv)
    TextView mNewPwdTv;
    @BindView(ViewIds.modify_pwd_activity_confirm_pwd_tv)
    TextView mConfirmPwdTv;
    @BindView(ViewIds.modify_pwd_activity_confirm_tv)
    TextView mConfirmTv;

    @BindView(ViewIds.modify_pwd_activity_old_pwd_et)
    EditText mOldPwdEt;
    @BindView(ViewIds.modify_pwd_activity_new_pwd_et)
    EditText mNewPwdEt;
    @BindView(ViewIds.modify_pwd_activity_confirm_pwd_et)
    EditText mConfirmPwdEt;
    @BindView(ViewIds.modify_pwd_activity_confirm_fl)
    FrameLayout mConfirmFl;

    @BindView(ViewIds.modify_pwd_activity_old_pwd_iv)
    ImageView mOldPwdIv;
    @BindView(ViewIds.modify_pwd_activity_new_pwd_iv)
    ImageView mNewPwdIv;
    @BindView(ViewIds.modify_pwd_activity_confirm_pwd_iv)
    ImageView mConfirmPwdIv;

    private AlertDialog mSettingsDialog;
    /**
     * Text of the confirm field, captured on each confirm attempt.
     */
    private String mPwdStr;
    private LoadingDialog mLoadingDialog;
    /**
     * Set just before a request is sent. It is cleared only when handleRemote reports a failure
     * while the loading dialog is showing; while it is set, further confirm taps are ignored and
     * back asks before leaving.
     */
    private boolean isModifying;

    /**
     * 接收远程的数据
     */
    private RemoteResultReceiver mReceiver;

    /**
     * Null when the intent carried no device. In that case onClickModify does nothing, and back
     * closes the screen directly unless isModifying is set.
     */
    private DeviceInfo mDeviceInfo;
    private String mVerify;
    private NetworkChangeReceiver mNetworkChangeReceiver;
    private NetworkRunnable mNetworkRunnable;
    /**
     * -1 before the first check, then 0 for connected and 1 for disconnected. Because it starts at
     * -1, the first check always updates the warning bar.
     */
    private int mLastNetworkConnectedState = -1;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.person_activity_modify_password);
        ButterKnife.bind(this);

        initData();
        initView();
    }

    private void initData() {
        setBaseTitle(getSourceString(SrcStringManager.SRC_addDevice_setting_password));

        mReceiver = new RemoteResultReceiver();
        final IntentFilter intentFilter = new IntentFilter();
        // Both actions are delivered, but RemoteResultReceiver acts only on
        // "ja_result_remote_data".
        intentFilter.addAction("ja_result_connect");
        intentFilter.addAction("ja_result_remote_data");
        LocalBroadcastManager.getInstance(this).registerReceiver(mReceiver, intentFilter);


        mNetworkChangeReceiver = new NetworkChangeReceiver();
        final IntentFilter networkFilter = new IntentFilter();
        networkFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        // Connectivity changes are system broadcasts, so this receiver is registered on the
        // context rather than through LocalBroadcastManager.
        registerReceiver(mNetworkChangeReceiver, networkFilter);

        final Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            mDeviceInfo = (DeviceInfo) bundle.getSerializable(BUNDLE_DEVICE_INFO);
            mVerify = bundle.getString(BUNDLE_REMOTE_VERIFY);
        }
    }

    private void initView() {
        mOldPwdTv.setText(getSourceString(SrcStringManager.SRC_userInfo_password_original));
        mNewPwdTv.setText(getSourceString(SrcStringManager.SRC_userInfo_password_new));
        mConfirmPwdTv.setText(getSourceString(SrcStringManager.SRC_userInfo_password_determine));

        mOldPwdEt.setHint(getSourceString(SrcStringManager.SRC_userInfo_password_original_enter));
        mNewPwdEt.setHint(getSourceString(SrcStringManager.SRC_password_new_input));
        mConfirmPwdEt.setHint(getSourceString(SrcStringManager.SRC_password_again));

        // setting confirm
        mConfirmFl.setVisibility(View.VISIBLE);
        mConfirmTv.setText(getSourceString(SrcStringManager.SRC_confirm));
        // All three fields start masked with the closed-eye icon. This matches handleClickEye,
        // which treats any method other than HideReturnsTransformationMethod as masked.
        mOldPwdIv.setImageResource(HIDE_IMG);
        mNewPwdIv.setImageResource(HIDE_IMG);
        mConfirmPwdIv.setImageResource(HIDE_IMG);
        mOldPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mNewPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        mConfirmPwdEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
        // Created once and reused for every request; handleRemote dismisses it on failure.
        mLoadingDialog = new LoadingDialog(DeviceModifyPasswordActivity.this);
    }

    /**
     * Builds the leave confirmation lazily on first use and shows the same instance afterwards.
     * Only the confirm button finishes the activity; any other button leaves the screen open.
     */
    private void showTipDialog() {
        if (mSettingsDialog == null) {
            mSettingsDialog = new AlertDialog(this);
            mSettingsDialog.show();
            mSettingsDialog.contentTv.setText(getSourceString(SrcStringManager.SRC_setting_tips));
            mSettingsDialog.confirmBtn.setText(getSourceString(SrcStringManager.SRC_confirm));
            mSettingsDialog.cancelBtn.setText(getSourceString(SrcStringManager.SRC_cancel));
            mSettingsDialog.setOnAlertDialogClickListener((v) -> {
                    int id = v.getId();
                    if (id == ViewIds.dialog_confirm_btn) {
                        finish();
                    }
            });
        } else {
            mSettingsDialog.show();
        }
    }

    @Override
    public void onBackPressed() {
        // The back key follows the same check as the title back arrow, so unsaved input is never
        // dropped without a prompt.
        onClickBack(null);
    }

    @OnClick(ViewIds.left_title_back_iv)
    void onClickBack(View v) {
        String newPwdStr = mNewPwdEt.getText().toString();
        String confirmPwdStr = mConfirmPwdEt.getText().toString();
        // Leaving asks first when a device is loaded and the new or confirm field has text, or
        // when a request is in flight. For example, new "abc" with an empty confirm field shows
        // the dialog, while all three fields empty finishes the screen at once.
        boolean hasInput = mDeviceInfo != null && (!TextUtils.isEmpty(newPwdStr) || (!TextUtils.isEmpty(confirmPwdStr)));
        if (hasInput || isModifying) {
            showTipDialog();
        } else {
            finish();
        }
    }

    @OnClick(ViewIds.modify_pwd_activity_old_show_iv)
    void onClickOldShow(ImageView v) {
        handleClickEye(mOldPwdEt, v);
    }

    @OnClick(ViewIds.modify_pwd_activity_new_show_iv)
    void onClickNewShow(ImageView v) {
        handleClickEye(mNewPwdEt, v);
    }

    @OnClick(ViewIds.modify_pwd_activity_confirm_show_iv)
    void onClickConfirmShow(ImageView v) {
        handleClickEye(mConfirmPwdEt, v);
    }

    @OnClick(ViewIds.left_title_share_ll)
    public void onModifyClicked(View v) {
        onClickModify();
    }

    void onClickModify() {
        // Drops taps while a request is pending, so the command is never sent twice.
        if (isModifying) {
            return;
        }

        if (mDeviceInfo == null) {
            return;
        }

        String oldPwdStr = mOldPwdEt.getText().toString();
        final String newPwdStr = mNewPwdEt.getText().toString();
        mPwdStr = mConfirmPwdEt.getText().toString();

        // The old password must equal the stored device password exactly. This is checked before
        // any format check, so a wrong old password gets this message even when it is also too
        // long.
        if (!oldPwdStr.equals(mDeviceInfo.getDevicePwd())) {
            Toast.makeText(this, SrcStringManager.SRC_password_old_error_tips, Toast.LENGTH_SHORT).show();
            return;
        }

        // The checks run in a fixed order: length, Chinese characters, angle brackets, spaces,
        // special characters, allowed pattern, URL encoding, confirmation match, then same-as-old.
        // The first one that fails shows its toast and stops, so only one message appears per tap.
        final boolean lengthError = oldPwdStr.length() > MAX_PASSWORD_LENGTH
                || newPwdStr.length() > MAX_PASSWORD_LENGTH
                || mPwdStr.length() > MAX_PASSWORD_LENGTH;
        if (lengthError) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_password_tips_length), Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean containsChinese = RegularUtil.isContainChinese(oldPwdStr)
                || RegularUtil.isContainChinese(newPwdStr)
                || RegularUtil.isContainChinese(mPwdStr);
        if (containsChinese) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_cannot_contain_chinese), Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean containsAngle = RegularUtil.isContainAngle(oldPwdStr)
                || RegularUtil.isContainAngle(newPwdStr)
                || RegularUtil.isContainAngle(mPwdStr);
        if (containsAngle) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_login_password_contains_unsupportrd_character), Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean containsSpace = RegularUtil.isContainSpace(oldPwdStr)
                || RegularUtil.isContainSpace(newPwdStr)
                || RegularUtil.isContainSpace(mPwdStr);
        if (containsSpace) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_contain_space), Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean containsDangerousChar = RegularUtil.isContainUnsupportedSpecialChar(oldPwdStr)
                || RegularUtil.isContainUnsupportedSpecialChar(newPwdStr)
                || RegularUtil.isContainUnsupportedSpecialChar(mPwdStr);
        if (containsDangerousChar) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_login_password_without_special_charcters), Toast.LENGTH_SHORT).show();
            return;
        }

        // Unlike the checks above, this one needs all three strings to pass rather than any one to
        // fail.
        final boolean isOnlyNumsAndLetters = RegularUtil.isDevPwdMatchCorrect(oldPwdStr)
                && RegularUtil.isDevPwdMatchCorrect(newPwdStr)
                && RegularUtil.isDevPwdMatchCorrect(mPwdStr);
        if (!isOnlyNumsAndLetters) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_login_password_contains_unsupportrd_character), Toast.LENGTH_SHORT).show();
            return;
        }

        final boolean isUrlSupported = RegularUtil.isURLEncodeSupport(oldPwdStr)
                && RegularUtil.isURLEncodeSupport(newPwdStr)
                && RegularUtil.isURLEncodeSupport(mPwdStr);
        if (!isUrlSupported) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_login_password_contains_unsupportrd_character), Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, new "abc123" and confirm "abc124" pass every format check but stop here.
        if (!newPwdStr.equals(mPwdStr)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_password_not_agree), Toast.LENGTH_SHORT).show();
            return;
        }

        // For example, old and new both "abc123" are rejected even though they are valid and
        // confirmed.
        if (oldPwdStr.equals(newPwdStr)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_person_password_not_same), Toast.LENGTH_SHORT).show();
            return;
        }

        // The flag is set and the loading dialog shown before sending, so taps arriving before the
        // reply return early.
        isModifying = true;
        mLoadingDialog.show();
        // A verify string from the intent takes precedence; the device's own value is used only
        // when the intent's was empty or missing.
        if (TextUtils.isEmpty(mVerify)) {
            mVerify = mDeviceInfo.getVerify();
        }
        // Sends the connect key, the device user, the currently stored password and the new
        // password. The outcome arrives asynchronously through RemoteResultReceiver, not as a
        // return value.
        DeviceCommand.modifyDevicePassword(mDeviceInfo.getDeviceConnectKey(), 0,
                "",
                mDeviceInfo.getDeviceUser(), mDeviceInfo.getDevicePwd(),
                "", newPwdStr);
    }

    /**
     * Toggles a field between plain and masked text. It moves the cursor to the end of the text
     * after each switch and swaps the eye icon to match.
     */
    private void handleClickEye(EditText et, ImageView iv) {

        if (et.getTransformationMethod() == HideReturnsTransformationMethod.getInstance()) {
            et.setTransformationMethod(PasswordTransformationMethod.getInstance());
            et.setSelection(et.getText().length());
            iv.setImageResource(HIDE_IMG);
        } else {
            et.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            et.setSelection(et.getText().length());
            iv.setImageResource(SHOW_IMG);
        }
    }

    @Override
    protected void onDestroy() {
        // Releases the local receiver, the system receiver and any queued network check before the
        // activity goes away.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mReceiver);
        unregisterReceiver(mNetworkChangeReceiver);
        mHandler.removeCallbacks(mNetworkRunnable);

        super.onDestroy();
    }

    /**
     * Empty replies are ignored. A reply that passes hasOptionState counts as success and closes
     * the screen with SETTING_SETUP_MODIFY_PWD. Any other reply counts as failure only while the
     * loading dialog is showing, so a reply after the dialog has closed leaves isModifying
     * unchanged.
     */
    private void handleRemote(String remoteData) {
        if (TextUtils.isEmpty(remoteData)) {
            return;
        }
        Log.i(TAG, "modifyDevicePwd: --------->" + remoteData);


        if (hasOptionState(remoteData)) {
            Toast.makeText(this, getSourceString(SrcStringManager.SRC_password_reset_success), Toast.LENGTH_SHORT).show();
            setResult(SETTING_SETUP_MODIFY_PWD);
            finish();
        } else if (mLoadingDialog != null && mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
            Toast.makeText(this, SrcStringManager.SRC_password_change_failure, Toast.LENGTH_SHORT).show();
            isModifying = false;
        }
    }


    private class NetworkChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent != null && ConnectivityManager.CONNECTIVITY_ACTION.equals(intent.getAction())) {
                Log.d(TAG, "Handle Network # NetworkChangeReceiver: ------>");
                // A single runnable instance is reused, so the removeCallbacks in run can find
                // every queued copy.
                if (mNetworkRunnable == null) {
                    mNetworkRunnable = new NetworkRunnable();
                }
                // Each connectivity broadcast queues the check 2000 ms later. The first copy to
                // run removes the others, so a burst of broadcasts leads to a single UI update.
                mHandler.postDelayed(mNetworkRunnable, 2000);
            }
        }
    }

    private class NetworkRunnable implements Runnable {
        @Override
        public void run() {
            mHandler.removeCallbacks(this);

            final boolean isNetworkConnected = NetworkUtil.isNetworkConnected(getApplicationContext());
            // Encodes the result in the same 0 or 1 scheme as mLastNetworkConnectedState.
            final int tempState = isNetworkConnected ? 0 : 1;
            Log.d(TAG, "Handle Network # NetworkRunnable: ------>" + (isNetworkConnected));
            // Skips the UI update when the state has not changed since the last check.
            if (mLastNetworkConnectedState == tempState) {
                return;
            }
            mLastNetworkConnectedState = tempState;

            Log.d(TAG, "Handle Network # change UI: ------>");
            if (isNetworkConnected) {
                mAlertLl.setVisibility(View.GONE);
            } else {
                mAlertLl.setVisibility(View.VISIBLE);
                mAlertTv.setText(getSourceString(SrcStringManager.SRC_myDevice_networkAlert));
            }
        }
    }

    private class RemoteResultReceiver extends BroadcastReceiver {
        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public void onReceive(Context context, Intent intent) {
            final Bundle bundle = intent.getExtras();
            // Only remote-data broadcasts that carry extras are handled; connection results pass
            // through untouched.
            if ("ja_result_remote_data".equals(intent.getAction()) && bundle != null) {
                String deviceKey = bundle.getString("ja_key_remote_device");
                if (!TextUtils.isEmpty(deviceKey)) {
                    // A broadcast matches when the device's connect key contains the broadcast
                    // key. For example, key "AB12" matches connect key "XAB12Y", so replies for
                    // other devices are dropped.
                    if (mDeviceInfo != null
                            && mDeviceInfo.getDeviceConnectKey().contains(deviceKey)) {
                        handleRemote(bundle.getString("ja_key_remote_message"));
                    }
                }
            }
        }
    }
}
