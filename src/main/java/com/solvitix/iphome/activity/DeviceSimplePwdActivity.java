/*
 * Changes the password of one device. The user enters the old password and the new one twice.
 * submit checks the input, shows a progress dialog and asks the device manager to change the
 * password. The outcome comes back as a RET_MODIFY_PWD broadcast caught by the receiver. On "ok",
 * a local session saves the new password in the in-memory list and the database. Otherwise
 * modifyPwd posts it to the account server, and that server reply decides success. On either
 * success path the activity opens the live view with the original intent's extras and finishes.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyPassView;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.json.JSONObject;

public class DeviceSimplePwdActivity extends BaseActivity implements View.OnClickListener {

    private EditText et_old_pwd;
    private EditText et_new_pwd;
    private EditText et_enter_new_pwd;
    private MyPassView mpv_level;
    private MyPassView mpv_level_enter;
    private Button btn_submit;
    private String DID;
    private Context mcontext;
    /**
     * Set by regFilter so onDestroy only unregisters a receiver that was actually registered.
     */
    private boolean isRegFilter = false;
    /**
     * True while pd is on screen; the receiver and the HTTP handler both check it so the dialog is
     * dismissed at most once.
     */
    private boolean progressShow = false;
    private DeviceVO deviceVO;
    private SharedPreferences session;
    /**
     * Read from the "isLocal" preference (default false). It decides whether a successful change
     * is stored only on the phone or also sent to the server.
     */
    private boolean isLocal;
    private TextView tv_dsp_did;
    private ProgressDialog pd;
    /**
     * Kept in a field because the new password is needed later, when the broadcast result or the
     * server reply arrives after submit has returned.
     */
    private String newPwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_simple_pwd);
        mcontext = this;
        Intent intent = this.getIntent();
        DID = intent.getStringExtra("DID");
        session = PreferenceManager.getDefaultSharedPreferences(this);
        isLocal = session.getBoolean("isLocal", false);
        // Looked up once here for the username used in the change request; the result paths look
        // the device up again before writing the new password.
        deviceVO = FList.getInstance().getDeviceVOById(DID);
        initTitleView();
        initView();
        setUpView();
    }

    /**
     * 初始化及获取界面布局
     */
    protected void initView() {
        hideRightOperate();
        tv_page_title.setText(getString(R.string.device_simple_pwd_title));
        tv_dsp_did = findViewById(R.id.tv_dsp_did);
        et_old_pwd = findViewById(R.id.et_old_pwd);
        et_new_pwd = findViewById(R.id.et_new_pwd);
        et_enter_new_pwd = findViewById(R.id.et_enter_new_pwd);
        et_old_pwd.setTypeface(Typeface.DEFAULT);
        et_new_pwd.setTypeface(Typeface.DEFAULT);
        et_enter_new_pwd.setTypeface(Typeface.DEFAULT);
        et_new_pwd.setHint(getString(R.string.pwd_format));
        et_enter_new_pwd.setHint(getString(R.string.pwd_format));
        mpv_level = findViewById(R.id.mpv_level);
        mpv_level.setEditextListener(et_new_pwd);
        mpv_level_enter = findViewById(R.id.mpv_level_enter);
        mpv_level_enter.setEditextListener(et_enter_new_pwd);
        btn_submit = findViewById(R.id.btn_security_submit);
        btn_submit.setOnClickListener(this);
    }

    protected void setUpView() {
        regFilter();
        tv_dsp_did.setText(DID);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (isRegFilter) {
            unregisterReceiver(receiver);
        }
    }

    /**
     * Listens only for the password-change result action sent after DevicesManage.modifyPwd.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_MODIFY_PWD");
        PublicFunction.registerNotExported(this, receiver, filter);
    }

    @Override
    public void onClick(View v) {
        // A second tap inside the fast-click window is ignored, so one press cannot start two
        // change requests.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        int id = v.getId();
        if (id == R.id.btn_security_submit) {
            submit();
        }
    }

    /**
     * Checks run in order and the first failure shows a toast and stops. For example, new
     * "Abc12345" with repeat "Abc12346" fails the match check, and old equal to new fails the last
     * check. Only input that passes every check shows the dialog and sends the request.
     */
    private void submit() {
        String oldPwd = et_old_pwd.getText().toString();
        newPwd = et_new_pwd.getText().toString();
        String repeatPwd = et_enter_new_pwd.getText().toString();

        if (ResponseChecker.isEmpty(oldPwd) && ResponseChecker.isEmpty(newPwd)) {
            Toast.makeShort(mcontext, getString(R.string.new_is_null));
            return;
        }

        if (Utils.isWeakPassword(newPwd)) {
            Toast.makeShort(mcontext, R.string.pwd_format);
            return;
        }

        if (!ResponseChecker.isEmpty(newPwd) && !newPwd.equals(repeatPwd)) {
            Toast.makeShort(mcontext, getString(R.string.pwd_inconsistence));
            return;
        }

        if (oldPwd.equals(newPwd)) {
            Toast.makeShort(mcontext, getString(R.string.input_old_new_pwd));
            return;
        }


        progressShow = true;
        pd = Utils.loading(mcontext, getString(R.string.loading));
        // repeatPwd is sent as the new password; when newPwd is non-empty the earlier check
        // guarantees it equals newPwd.
        DevicesManage.getInstance().modifyPwd(DID, deviceVO.getUsername(), oldPwd, repeatPwd);
    }

    /**
     * Reuses the intent that opened this screen, so its extras such as DID are handed to
     * LiveViewActivity unchanged.
     */
    private void toDevice() {
        Intent intent = this.getIntent();
        int devType = intent.getIntExtra("devType", -1);
        intent.setClass(mcontext, LiveViewActivity.class);
        startActivityForResult(intent, 2);
    }

    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context arg0, Intent arg1) {
            // The dialog is closed before the result is examined, so every result value, including
            // unknown ones, ends the loading state.
            if (progressShow) {
                progressShow = false;
                pd.dismiss();

            }
            String action = arg1.getAction();
            if ("com.welteren.gcd10000.RET_MODIFY_PWD".equals(action)) {
                String result = arg1.getStringExtra("result");

                // "pwd" means the old password was rejected, while "usr" and "failed" both show
                // the generic failure message. Any other value shows nothing.
                if ("pwd".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.old_pwd_error));
                } else if ("usr".equals(result)) {
                    Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_failed));

                } else if ("failed".equals(result)) {

                    Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_failed));
                } else if ("ok".equals(result)) {
                    // In a local session the change is written to the in-memory list and the
                    // database at once. Otherwise it must also be recorded on the account server
                    // before success is reported.
                    if (isLocal) {
                        DeviceVO deviceVO = FList.getInstance().getDeviceVOById(DID);
                        deviceVO.setPassword(newPwd);
                        FList.getInstance().update(deviceVO);
                        DBManager.updateDevice(mcontext, deviceVO);
                        Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_success));
                        toDevice();
                        finish();
                    } else {
                        modifyPwd();
                    }
                }
            }
        }
    };

    /**
     * Runs from the receiver after the device has accepted the new password. It updates the
     * in-memory device entry first, then posts id, app key, account, DID, username, new password
     * and alias as JSON. The server reply is judged inside the Handler.
     */
    @SuppressLint("HandlerLeak")
	public void modifyPwd() {
        StringBuffer sb = new StringBuffer();
        sb.append("http://device-portal.example:8080/p6s/api/mgr/userDevice/modify");
        // An account missing from preferences is sent as an empty string.
        String account = session.getString("account", "");
        JSONObject json = new JSONObject();
        DeviceVO deviceVO = FList.getInstance().getDeviceVOById(DID);
        deviceVO.setPassword(newPwd);
        FList.getInstance().update(deviceVO);
        try {
            json.accumulate("id", deviceVO.getId());
            json.accumulate("sn", AppConfig.appKey);
            json.accumulate("account", account);
            json.accumulate("did", DID);
            json.accumulate("username", deviceVO.getUsername());
            json.accumulate("pwd", newPwd);
            json.accumulate("alias", deviceVO.getName());
        } catch (Exception e) {
        }
        // The Handler is created on the thread calling modifyPwd, here the receiver's, so
        // handleMessage can show toasts and finish the activity directly.
        HttpOperate.send(new Handler() {
            @Override
            public void handleMessage(Message msg) {

                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                // A what of -1 marks a failed request, and msg.obj is not read in that case.
                if (msg.what == -1) {
                    Toast.makeShort(mcontext, getString(R.string.server_data_exception));
                    return;
                }
                String result = msg.obj.toString();
                try {
                    JSONObject json = new JSONObject(result);
                    String code = json.getString("code");
                    String data = json.getString("data");
                    // Success needs both code "0" and data "1". A missing key or a body that is
                    // not JSON throws, which lands in the catch and shows the data-exception
                    // toast.
                    if ("0".equals(code) && "1".equals(data)) {
                        Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_success));
                        toDevice();
                        finish();
                    } else {
                        Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_failed));
                    }
                } catch (Exception e) {
                    Toast.makeShort(mcontext, getString(R.string.server_data_exception));
                }
            }
        }, sb.toString(), 2, json.toString());
    }
}
