/*
 * Screen for adding a new device or editing an existing one. Depending on the isLocal preference,
 * it works either through HTTP calls to a server or directly on the local database and the
 * in-memory FList. onCreate reads the intent and preferences, builds the views, and, when a DID is
 * passed with lan 0, loads that DeviceVO and switches to edit mode. The submit button then routes
 * to one of four paths chosen by isModify and isLocal. The server paths validate input, show a
 * loading dialog and post a JSON body; mhandler parses the reply and uses operateType to decide
 * whether to insert into or update FList. Each successful add or modify returns the DID with
 * RESULT_OK and finishes.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.scan.CaptureActivity;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.QRCodeUtil;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

/**
 * 功能:设备新增、编辑
 *
 */
public class DeviceAddActivity extends BaseActivity implements View.OnClickListener {

    private static final String TAG = DeviceAddActivity.class.getSimpleName();
    private SharedPreferences session;
    private Context mcontext;
    private AlertDialog dialog;
    private Handler mhandler;
    private ProgressDialog loading;
    private ImageView iv_qr_code;
    /**
     * Text fields read at submit time; their contents, not the DeviceVO, are the source of the
     * values sent or saved.
     */
    private EditText et_device_id , et_device_name , et_device_username , et_device_password;
    private Button btn_submit;
    /**
     * DID is the device id passed in by the intent, and name is the default nickname derived from
     * an id and shown as a hint.
     */
    private String DID , name;
    private LinearLayout ll_device_id , ll_device_username , ll_device_password;
    private TextView tv_id_line , tv_username_line , tv_password_line;
    // 执行操作类型 0:新增 1:修改
    private int lan = 0 , operateType = 0;
    /**
     * progressShow tells mhandler whether a loading dialog is open and must be dismissed;
     * isRegFilter lets onDestroy skip unregistering a receiver that was never registered.
     */
    private boolean isRegFilter = false , progressShow = false , isLocal = false;
    // 新增设备类型 1:DB, 2:IPC, 3/4:NVR
    private int addType = 0;
    /**
     * Holds the device being added or edited; it is shared by the submit paths, the HTTP reply
     * handler and the broadcast receiver, so all of them act on the same object.
     */
    private DeviceVO deviceVO;

    // 是否是编辑
    private boolean isModify;
    /**
     * Listens for the password-change result broadcast; only the exact result "ok" resends the
     * modify request for the current deviceVO, and any other result is only logged.
     */
    BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (action.equals("com.welteren.gcd10000.RET_MODIFY_PWD")) {
                String result = intent.getStringExtra("result");
                MyLog.e(TAG, "retModifyPwd:" + result);
                if ("ok".equals(result)) {
                    modifyOperate(deviceVO);
                }
            }
        }
    };

    /**
     * 功能:初始化控件
     *
     */
    private void initView() {

        // The ID and password rows are always shown here; onCreate may hide the ID row again for
        // shared devices.
        ll_device_id = findViewById(R.id.ll_device_id);
        ll_device_id.setVisibility(View.VISIBLE);
        ll_device_username = findViewById(R.id.ll_device_username);
        ll_device_password = findViewById(R.id.ll_device_password);
        ll_device_password.setVisibility(View.VISIBLE);

        iv_qr_code = findViewById(R.id.iv_qr_code);
        et_device_id = findViewById(R.id.et_device_id);
        et_device_name = findViewById(R.id.et_device_name);
        et_device_username = findViewById(R.id.et_device_username);
        et_device_username.setText("admin");
        et_device_password = findViewById(R.id.et_device_password);
        tv_id_line = findViewById(R.id.tv_id_line);
        tv_id_line.setVisibility(View.VISIBLE);
        tv_username_line = findViewById(R.id.tv_username_line);
        tv_password_line = findViewById(R.id.tv_password_line);
        tv_password_line.setVisibility(View.VISIBLE);
        btn_submit = findViewById(R.id.btn_submit);

        iv_qr_code.setOnClickListener(this);
        btn_submit.setOnClickListener(this);

        // Derives a default nickname from the typed id whenever focus changes in either direction.
        // For example, "ABCDEF-123456-XYZWV" (dashed) gives characters 7 to 12, "123456", and
        // "ABCDEF123456XYZWV" gives characters 6 to 11, also "123456". The 13-character minimum
        // keeps both substrings in range, and the hint is set only while the name field is empty.
        et_device_id.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                String id = et_device_id.getText().toString();
                if (!ResponseChecker.isEmpty(id) && id.length() >= 13) {
                    if (id.contains("-")) {
                        name = id.substring(7, 13);
                    } else {
                        name = id.substring(6, 12);
                    }

                    if (ResponseChecker.isEmpty(et_device_name.getText().toString())) {
                        et_device_name.setHint(name);
                    }
                }
            }
        });

        // addType must already be set by onCreate before initView runs, or doorbells would not get
        // this prefilled password.
        if (addType == Constants.AddType.DOORBELL) {
            et_device_password.setText("admin");
        }

        // Registering here ties the receiver's lifetime to the view setup, so onDestroy relies on
        // isRegFilter to unregister it.
        regFilter();

    }

    /**
     * @Description: 验证设备是否在列表中已存在
     * @param did 设备id
     * @return boolean
     */
    private boolean isExistDevice(String did) {
        // Short ids of 9 or 10 characters are looked up with isDeviceVO. Longer ids are checked in
        // both their dashed and undashed forms, so the same device typed either way counts as
        // existing.
        if (did.length() == 10 || did.length() == 9) {
            DeviceVO devVO = FList.getInstance().isDeviceVO(did);
            return devVO != null ? true : false;
        }
        String newDid = "";
        if (did.contains("-")) {
            String[] dids = did.split("-");
            for (String s : dids) {
                newDid += s;
            }
        } else {
            // Inserts dashes after the 6th and 12th characters, for example "ABCDEF123456XYZWV"
            // becomes "ABCDEF-123456-XYZWV". This needs at least 12 characters, which the callers'
            // length check (17 or 19) guarantees.
            newDid = did.substring(0, 6) + "-" + did.substring(6, 12) + "-" + did.substring(12);
        }
        boolean isExist = FList.getInstance().isLocalDevice(did);
        boolean isExist2 = FList.getInstance().isLocalDevice(newDid);
        return isExist || isExist2;
    }

    /**
     * 功能:新增设备
     * @return void
     *
     */
    private void addDevice() {
        // Marks the pending request as an add, so mhandler inserts the new device into FList
        // instead of updating it.
        operateType = 0;
        String id = et_device_id.getText().toString();
        String name = et_device_name.getText().toString();
        String username = et_device_username.getText().toString();
        String password = et_device_password.getText().toString();

        // The checks run in order and stop at the first failure with a toast: empty id, a length
        // other than 19, 17, 10 or 9, an empty username, then a duplicate already in FList.
        if (ResponseChecker.isEmpty(id)) {
            Toast.makeShort(this, getString(R.string.device_id_valid));
            return;
        }

        // 校验设备ID长度
        if (id.length() != 19 && id.length() != 17 && id.length() != 10 && id.length() != 9) {
            Toast.makeShort(this, getString(R.string.device_id_length));
            return;
        }

        if (ResponseChecker.isEmpty(username)) {
            Toast.makeShort(this, getString(R.string.device_username_valid));
            return;
        }

        if (isExistDevice(id)) {
            Toast.makeShort(this, getString(R.string.device_exists, ""));
            return;
        }

        // The dialog is opened before the request, and the flag makes mhandler close it when any
        // reply arrives.
        progressShow = true;
        loading = Utils.loading(mcontext, getString(R.string.loading));

        // Falls back to the hint that the id focus listener or the scan result filled in; onClick
        // clears the id focus first so that hint is current.
        if (ResponseChecker.isEmpty(name)) {
            // 新增设备的时候默认昵称
            name = et_device_name.getHint().toString();
        }

        Log.i(TAG, "add device info");
        deviceVO = new DeviceVO();
        deviceVO.setUserId(session.getString("USER_ID", ""));
        deviceVO.setDid(id);
        deviceVO.setName(name);
        deviceVO.setUsername(username);
        deviceVO.setPassword(password);
        // Maps addType to a type string: doorbell to "DB", 4G camera to "IPC", either NVR kind to
        // "NVR". Any other addType leaves the type unset.
        if (addType == Constants.AddType.DOORBELL) {
            deviceVO.setDtype("DB");
        } else if (addType == Constants.AddType.CAMERA4G) {
            // ipc相机新增设备
            deviceVO.setDtype("IPC");
        } else if (addType == Constants.AddType.DVRNVR || addType == Constants.AddType.WIFINVR) {
            // nvr类型设备新增
            deviceVO.setDtype("NVR");
        }

        addOperate(deviceVO);
    }

    /**
     * 功能:获取二维码
     * @return void
     *
     */
    private void getQRCode() {
        // Request code 300 is what onActivityResult matches to recognise the scan result.
        Intent intent = new Intent(this, CaptureActivity.class);
        startActivityForResult(intent, 300);
    }

    /**
     * 功能:处理http响应的消息
     * @return void
     *
     */
    @SuppressLint("HandlerLeak")
    private void initHandler() {
        // Receives the reply posted by HttpOperate.send for both add and modify requests. A what
        // of -1 means the request failed; otherwise obj holds a JSON string with "code" and "data"
        // fields.
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                // Closes the loading dialog first, so it disappears on every reply, including
                // errors.
                if (progressShow) {
                    progressShow = false;
                    loading.dismiss();
                }

                // 系统出现异常
                if (msg.what == -1) {
                    Toast.makeShort(mcontext, R.string.server_data_exception);
                    return;
                }

                String result = msg.obj.toString();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String code = jsonObject.getString("code");
                    String data = jsonObject.getString("data");

                    // A code of "1" with data "2" means the device already exists, and data "3"
                    // means the id format was rejected. Both end with a toast and keep the screen
                    // open.
                    if ("1".equals(code) && "2".equals(data)) {
                        Toast.makeShort(mcontext, getString(R.string.device_exists, ""));
                        return;
                    }

                    if ("1".equals(code) && "3".equals(data)) {
                        Toast.makeShort(mcontext, getString(R.string.device_id_format, ""));
                        return;
                    }

                    // Success is code "0" with data other than "0". For an add, data holds the new
                    // server id, for example "57" becomes id 57. Any other combination closes the
                    // dialog and nothing else happens.
                    if ("0".equals(code) && !"0".equals(data)) {
                        if (operateType == 0) {
                            // 新增
                            deviceVO.setId(Integer.parseInt(data));
                            // FList is updated only after the server confirms, so the list never
                            // holds a device the server refused.
                            FList.getInstance().insert(deviceVO);
                            Toast.makeShort(mcontext, getString(R.string.add_device_success));
                        } else {
                            // 修改
                            FList.getInstance().update(deviceVO);
                            Toast.makeShort(mcontext, getString(R.string.modify_device_success));
                        }

                        // Returns the device id so the caller can find the added or edited entry.
                        Intent intent = new Intent();
                        intent.putExtra("DID", deviceVO.getDid());
                        setResult(RESULT_OK, intent);
                        finish();
                    }
                } catch (Exception e) {
                    MyLog.e(TAG, e.toString(), e);
                    Toast.makeShort(mcontext, R.string.server_data_exception);
                }
            }
        };
    }

    /**
     * Result code 200 from request 300 carries the scanned id in the "content" extra. Setting the
     * text does not fire the focus listener, so the default-name hint is derived here with the
     * same 13-character rule.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == 200 && 300 == requestCode) {// 扫描二维码回传

            if (null != et_device_id) {
                String id = data.getStringExtra("content");
                et_device_id.setText(id);
                if (!ResponseChecker.isEmpty(id) && id.length() >= 13) {
                    String hintName;
                    if (id.contains("-")) {
                        hintName = id.substring(7, 13);
                    } else {
                        hintName = id.substring(6, 12);
                    }

                    et_device_name.setHint(hintName);
                }
            }

        } else if (300 == requestCode && resultCode != RESULT_CANCELED) {// 其他扫描结果回传
            // Any other non-cancelled scan result is passed straight back to this screen's caller,
            // and this screen closes.
            setResult(RESULT_OK, data);
            finish();
        }
    }

    /**
     * 功能:点击事件回调
     * @return void
     *
     */
    @Override
    public void onClick(View v) {

        // Drops repeated taps so that one press cannot send the same add or modify request twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }

        switch (v.getId()) {
        case R.id.iv_qr_code:
            if (isModify) {
                // In edit mode the QR icon shows the current DID as a QR code in a dialog instead
                // of starting a scan.
                Bitmap image = QRCodeUtil.createQRCode(DID);
                dialog = Utils.dialog(DeviceAddActivity.this, getString(R.string.qrcode), image,
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                            }
                        });
            } else {
                // 扫描二维码
                getQRCode();
            }

            break;
        case R.id.btn_submit:
            et_device_id.clearFocus(); // the id's focus listener gives the default name
            if (isModify) {
                if (isLocal) {
                    modifyLocalDevice();
                } else {
                    modifyDevice();
                }

            } else {
                if (isLocal) {
                    addLocalDevice();
                } else {
                    addDevice();
                }
            }

            break;

        default:
            break;
        }
    }

    /**
     * 功能:更新设备信息
     * @return void
     *
     */
    private void modifyDevice() {

        // Marks the pending request as a modify, so mhandler updates FList instead of inserting.
        // This path requires deviceVO to have been loaded in onCreate.
        operateType = 1;
        String name = et_device_name.getText().toString();
        String password = et_device_password.getText().toString();
        String username = et_device_username.getText().toString();

        if (ResponseChecker.isEmpty(name)) {
            // 编辑设备的默认昵称
            name = et_device_name.getHint().toString();
        }

        progressShow = true;
        loading = Utils.loading(mcontext, getString(R.string.loading));
        Log.i(TAG, "update device info");
        // The shared deviceVO is changed before the server replies, so mhandler's update and a
        // later broadcast resend both use these new values.
        deviceVO.setName(name);
        deviceVO.setPassword(password);
        deviceVO.setUsername(username);
        modifyOperate(deviceVO);

    }

    /**
     * 功能:设备新增页面初始化
     * @return void
     *
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters here. DID and name are read first, then preferences and addType, then
        // the views, then the handler, and only then is an existing device loaded into the fields.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_device_add);
        String title = getString(R.string.add_device);
        Intent intent = getIntent();
        mcontext = this;
        DID = intent.getStringExtra("DID");

        // Ids of 13 or more characters use the same substring rule as the focus listener, while 9-
        // or 10-character ids are used whole as the name. For example, "ABC123456" becomes the
        // name "ABC123456".
        if (!ResponseChecker.isEmpty(DID)) {
            if (DID.length() >= 13) {
                if (DID.contains("-")) {
                    name = DID.substring(7, 13);
                } else {
                    name = DID.substring(6, 12);
                }
            }

            // 9或10位ID直接作为名称
            if (DID.length() == 10 || DID.length() == 9) {
                name = DID;
            }
        }

        isModify = intent.getBooleanExtra("isModify", false);
        session = PreferenceManager.getDefaultSharedPreferences(this);
        // isLocal selects local storage instead of server calls for every submit on this screen.
        isLocal = session.getBoolean("isLocal", false);
        if (addType == 0) {
            addType = session.getInt("addType", 0);
        }
        // The stored "addType" preference is the default, and an "addType" intent extra overrides
        // it.
        addType = intent.getIntExtra("addType", addType);
        initTitleView();

        hideRightOperate();
        initView();
        initHandler();

        // 更新设备
        if (!ResponseChecker.isEmpty(DID)) {
            lan = intent.getIntExtra("lan", 0);
            // Only lan 0 turns this into an edit screen that loads the device from FList. Any
            // other lan value just prefills the id below.
            if (lan == 0) {
                title = getString(R.string.modify_device);
                deviceVO = FList.getInstance().getDeviceVOById(DID);
                if (deviceVO != null) {
                    if (!ResponseChecker.isEmpty(deviceVO.getDtype())) {
                        // A type of "2" marks a device that modifyOperate sends to the
                        // share-modify endpoint; for it the ID row is hidden.
                        if ("2".equals(deviceVO.getDtype())) {
                            ll_device_id.setVisibility(View.GONE);
                            tv_id_line.setVisibility(View.GONE);
                        }
                    }
                    iv_qr_code.setVisibility(View.VISIBLE);
                    String deviceName = deviceVO.getName();
                    String password = deviceVO.getPassword();
                    String username = deviceVO.getUsername();
                    et_device_id.setText(deviceVO.getDid());
                    et_device_id.setTextIsSelectable(true);
                    // TYPE_NULL stops the keyboard from editing the id, while setTextIsSelectable
                    // still lets it be selected and copied.
                    et_device_id.setInputType(InputType.TYPE_NULL);
                    et_device_name.setText(deviceName);
                    et_device_password.setText(password);
                    et_device_username.setText(username);
                }
            }
        }

        tv_page_title.setText(title);
        if (!ResponseChecker.isEmpty(name)) {
            et_device_name.setHint(name);
        }

        if (!ResponseChecker.isEmpty(DID)) {
            et_device_id.setText(DID);
            // Focus goes to the password field when the stored password is flagged as FALSE, so
            // the user can correct it; otherwise it goes to the name field.
            if (deviceVO != null && deviceVO.getValidPwd() != null && deviceVO.getValidPwd() == Constants.DevicePwd.FALSE) {
                et_device_password.requestFocus();
            } else {
                et_device_name.requestFocus();
            }
        }

    }

    /**
     * 功能:解绑接收者
     * @return void
     *
     */
    @Override
    protected void onDestroy() {
        // Unregistering a receiver that was never registered throws IllegalArgumentException, so
        // the flag guards this call.
        if (isRegFilter) {
            unregisterReceiver(receiver);
        }
        super.onDestroy();
    }

    /**
     * The receiver is registered as not exported, so only broadcasts from within the app reach it.
     */
    public void regFilter() {
        isRegFilter = true;
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.welteren.gcd10000.RET_MODIFY_PWD");
        PublicFunction.registerNotExported(this, receiver, filter);
    }

    /**
     * 功能:新增设备
     * @param deviceVO 设备对象
     * @return void
     *
     */
    private void addOperate(DeviceVO deviceVO) {
        // 设备新增
        String method = "ifabooa".equals(SessionManager.getInstance().getStringValue(mcontext, "object_logo"))
                ? "http://api.vendor.example:8080/p6s/api/mgr/userDevice/addNewDevice"
                : "http://api.vendor.example:8080/p6s/api/mgr/userDevice/addDevice";
        // The endpoint depends on whether the session's "object_logo" value equals a fixed tag.
        // The URL ends in "?" with no parameters because the data goes in the JSON body, and the
        // reply is delivered to mhandler.
        StringBuffer sb = new StringBuffer().append(method).append("?");
        JSONObject jsonObje = new JSONObject();
        try {
            jsonObje.accumulate("sn", AppConfig.appKey);
            jsonObje.accumulate("account", session.getString("account", ""));
            jsonObje.accumulate("did", deviceVO.getDid());
            jsonObje.accumulate("username", deviceVO.getUsername());
            jsonObje.accumulate("pwd", deviceVO.getPassword());
            jsonObje.accumulate("alias", deviceVO.getName());
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }
        // 发送http请求
        HttpOperate.send(mhandler, sb.toString(), 2, jsonObje.toString());
    }

    /**
     * Edits a locally stored device with no network call, writing the database first and then
     * FList, so there is no loading dialog. It requires deviceVO loaded by onCreate, and the DID
     * it returns is the one from the intent.
     */
    private void modifyLocalDevice() {
        String name = et_device_name.getText().toString();
        String password = et_device_password.getText().toString();
        String username = et_device_username.getText().toString();

        if (ResponseChecker.isEmpty(name)) {
            // 编辑设备的默认昵称
            name = et_device_name.getHint().toString();
        }

        Log.i(TAG, "update device info");
        deviceVO.setName(name);
        deviceVO.setPassword(password);
        deviceVO.setUsername(username);
        DBManager.updateDevice(mcontext, deviceVO);
        FList.getInstance().update(deviceVO);
        Toast.makeShort(mcontext, getString(R.string.modify_device_success));
        Intent intent = new Intent();
        intent.putExtra("DID", DID);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * Runs the same input checks, in the same order, as addDevice, then stores the device locally
     * with user id "-1" instead of the session user.
     */
    private void addLocalDevice() {
        String id = et_device_id.getText().toString();
        String name = et_device_name.getText().toString();
        String username = et_device_username.getText().toString();
        String password = et_device_password.getText().toString();

        if (ResponseChecker.isEmpty(id)) {
            Toast.makeShort(this, getString(R.string.device_id_valid));
            return;
        }

        // 校验设备ID长度
        if (id.length() != 19 && id.length() != 17 && id.length() != 10 && id.length() != 9) {
            Toast.makeShort(this, getString(R.string.device_id_length));
            return;
        }

        if (ResponseChecker.isEmpty(username)) {
            Toast.makeShort(this, getString(R.string.device_username_valid));
            return;
        }

        if (isExistDevice(id)) {
            Toast.makeShort(this, getString(R.string.device_exists, ""));
            return;
        }

        if (ResponseChecker.isEmpty(name)) {
            // 新增设备的时候默认昵称
            name = et_device_name.getHint().toString();
        }

        // The data type depends only on id length: 9- or 10-character ids get one tag and all
        // other accepted lengths get the other.
        String dtype = "cayvis";
        if (id.length() == 10 || id.length() == 9) {
            dtype = "wifikit";
        }
        Log.i(TAG, "add device info");
        deviceVO = new DeviceVO();
        deviceVO.setUserId("-1");
        deviceVO.setDid(id);
        deviceVO.setName(name);
        deviceVO.setUsername(username);
        deviceVO.setPassword(password);
        deviceVO.setDataType(dtype);
        if (addType == Constants.AddType.DOORBELL) {
            deviceVO.setDevType("DB");
        }

        // The database row is written before FList so that the in-memory list mirrors what was
        // saved.
        DBManager.addDevice(mcontext, deviceVO);

        FList.getInstance().insert(deviceVO);
        Toast.makeShort(mcontext, getString(R.string.add_device_success));

        Intent intent = new Intent();
        intent.putExtra("DID", id);
        setResult(RESULT_OK, intent);
        finish();
    }

    /**
     * 功能:修改设备
     * @param deviceVO 设备对象
     * @return void
     *
     */
    private void modifyOperate(DeviceVO deviceVO) {
        // 分享设备更新
        if (!ResponseChecker.isEmpty(this.deviceVO.getDtype()) && "2".equals(this.deviceVO.getDtype())) {
            // Devices typed "2" go to the share-modify endpoint. That body identifies the user as
            // "shareAccount", sends the password under "password" and omits "id". The branch reads
            // the field deviceVO, which is the object both callers pass in.
            StringBuffer sb = new StringBuffer().append(
                    "http://api.vendor.example:8080/p6s/api/mgr/shareDev/modifyShare");
            JSONObject jsonObje = new JSONObject();
            try {
                jsonObje.accumulate("sn", AppConfig.appKey);
                jsonObje.accumulate("shareAccount", session.getString("account", ""));
                jsonObje.accumulate("did", deviceVO.getDid());
                jsonObje.accumulate("username", deviceVO.getUsername());
                jsonObje.accumulate("password", deviceVO.getPassword());
                jsonObje.accumulate("alias", deviceVO.getName());
            } catch (Exception e) {
                MyLog.e(TAG, e.toString(), e);
            }
            // 发送http请求
            HttpOperate.send(mhandler, sb.toString(), 2, jsonObje.toString());
        } else {
            // 设备修改
            StringBuffer sb = new StringBuffer().append("http://api.vendor.example:8080/p6s/api/mgr/userDevice/modify");
            JSONObject jsonObje = new JSONObject();
            try {
                // The general modify sends the server id as a string together with the account,
                // and the password under "pwd". The reply reaches mhandler, where operateType 1
                // leads to an FList update.
                jsonObje.accumulate("id", String.valueOf(deviceVO.getId()));
                jsonObje.accumulate("sn", AppConfig.appKey);
                jsonObje.accumulate("account", session.getString("account", ""));
                jsonObje.accumulate("did", deviceVO.getDid());
                jsonObje.accumulate("username", deviceVO.getUsername());
                jsonObje.accumulate("pwd", deviceVO.getPassword());
                jsonObje.accumulate("alias", deviceVO.getName());
            } catch (Exception e) {
                MyLog.e(TAG, e.toString(), e);
            }
            // 发送http请求
            HttpOperate.send(mhandler, sb.toString(), 2, jsonObje.toString());
        }
    }
}
