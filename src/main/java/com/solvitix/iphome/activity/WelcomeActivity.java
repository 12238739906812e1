/*
 * Shows the privacy policy and, once the user accepts it, runs a chain of runtime permission
 * requests before deciding which screen comes next. The policy appears either in a WebView that
 * loads a locale-chosen page or as a TextView with a link to HelpActivity, depending on
 * Utils.g_current_oem. OK stores the privacyPolicy flag. Then storage, camera, phone and power
 * each request their permission group and pass on, through onRequestPermissionsResult, to the next
 * step, ending in initLogin. initLogin either opens MainActivity directly or starts a timed server
 * login whose answer arrives in one of two handlers, and the shared isLogin flag lets only the
 * first answer act.
 */
package com.solvitix.iphome.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.util.Log;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.HttpOperate;
import com.welteren.core.utils.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/**
 * 隐私政策
 */
public class WelcomeActivity extends BaseActivity implements View.OnClickListener{
    public static final String IS_FIRST_START = "is_first_start";
    private static final String TAG = WelcomeActivity.class.getSimpleName();
    private CheckBox cb_agree;
    private TextView policy_textview;
    private WebView wv_content;
    private Button btn_cancel;
    private Button btn_ok;
    /**
     * Default shared preferences, set in onCreate. Holds USER_ID, cid, thridId, account, password
     * and privacyPolicy for the accept-and-login flow.
     */
    protected SharedPreferences session;
    AlertDialog alertDialog;
    /**
     * Set by whichever handler takes the first login answer. It is volatile because the Timer
     * thread reads it to decide whether to post a timeout. Once it is true, both handlers drop
     * every later message.
     */
    private volatile boolean isLogin = false;
    private Context mContext;
    private Handler mhandler;

    @SuppressLint("HandlerLeak")
    Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            try {
                if(isLogin) return;
                isLogin = true;
                // what == -1 is the timeout from initLogin's timer. The stored identity is
                // cleared, so a later initLogin finds no USER_ID and goes straight to
                // MainActivity.
                if(msg.what == -1 ){
                    session.edit().remove("thridId").commit();
                    session.edit().remove("thridName").commit();
                    session.edit().remove("USER_ID").commit();
                    session.edit().remove("cid").commit();
                    Toast.makeShort(WelcomeActivity.this,getString(R.string.server_data_exception));
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();

                    return;
                }
                if(msg.what == 0 ){
                    Toast.makeShort(WelcomeActivity.this,getString(R.string.login_fail));
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();

                    return;
                }

                // The result is read as a string: the one-character codes 2 and 0 mean failures,
                // and any longer text is parsed as JSON on success.
                String errorcode = DataUtils.alert(WelcomeActivity.this,msg);

                if("2".equals(errorcode)){  // 密码错误
                    Toast.makeShort(WelcomeActivity.this,getString(R.string.user_pwd_error));
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    return;
                }

                if("0".equals(errorcode)){  // 登陆失败
                    Toast.makeShort(WelcomeActivity.this,getString(R.string.login_fail));
                    startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                    finish();
                    return;
                }
                // getString throws when userId is missing, which falls into the catch and ends on
                // LoginActivity.
                if(errorcode != null && errorcode.length() > 1){
                    JSONObject json = new JSONObject(errorcode);
                    String userId =  json.getString("userId");
                    session.edit().putString("USER_ID", userId).commit();
                    startActivity(new Intent(WelcomeActivity.this, MainBakActivity.class));
                    finish();
                }
            }catch (Exception e){
                startActivity(new Intent(WelcomeActivity.this, LoginActivity.class));
                finish();

                MyLog.e("", e.toString(), e);
            }
        }
    };

    @SuppressLint("HandlerLeak")
    private Handler mThridHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (isLogin) return;
                isLogin = true;
            Object obj = msg.obj;
            if (obj == null || "-1".equals(obj)) {
                Toast.makeShort(mContext,
                        mContext.getString(R.string.server_data_exception));
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
                return;
            }
            try {
                String errorcode = DataUtils.alert(mContext,msg);
                if ("2".equals(errorcode)) {
                    Toast.makeShort(mContext,
                            mContext.getString(R.string.enterprise_serial_error));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else if ("0".equals(errorcode)) {
                    Toast.makeShort(mContext,
                            mContext.getString(R.string.login_thrid_fail));
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                } else if (errorcode != null && errorcode.length() > 1) {
                    JSONObject json = new JSONObject(errorcode);
                    String userId = json.optString("userId");
                    String cid = json.optString("cid");
                    session.edit().putString("USER_ID", userId).commit();
                    session.edit().putString("cid", cid).commit();
                    // finish() only schedules the end of this activity, so MainBakActivity is
                    // still started.
                    finish();
                    startActivity(new Intent(mContext, MainBakActivity.class));
                } else {
                    startActivity(new Intent(mContext, LoginActivity.class));
                    finish();
                }
            } catch (Exception e) {
                MyLog.e(TAG, e.toString(), e);
                startActivity(new Intent(mContext, LoginActivity.class));
                finish();
            }
        }
    };
    /**
     * Request codes that tell onRequestPermissionsResult which step of the chain is answering.
     */
    private int STORAGE  = 1001;
    private int PHONE  = 1002;
    private int CAMERA  = 1003;
    private int POWER  = 1004;

    /**
     * Second step. It checks only CAMERA, and if that is missing it requests it together with
     * settings, wake, overlay and launcher-badge permissions. Otherwise it moves straight to
     * phone().
     */
    private void camera() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.CAMERA
                    ,Manifest.permission.WRITE_SETTINGS
                    ,Manifest.permission.WAKE_LOCK
                    ,Manifest.permission.SYSTEM_ALERT_WINDOW
                    ,"android.permission.OVERRIDE_WIFI_CONFIG"
                    ,"android.permission.RECEIVE_USER_PRESENT"

                    ,"com.sec.android.provider.badge.permission.READ"
                    ,"com.sec.android.provider.badge.permission.WRITE"

                    ,"com.htc.launcher.permission.READ_SETTINGS"
                    ,"com.htc.launcher.permission.UPDATE_SHORTCUT"

                    ,"com.sonyericsson.home.permission.BROADCAST_BADGE"
                    ,"com.sonymobile.home.permission.PROVIDER_INSERT_BADGE"

                    ,"com.anddoes.launcher.permission.UPDATE_COUNT"

                    ,"com.majeur.launcher.permission.UPDATE_BADGE"

                    ,"com.huawei.android.launcher.permission.CHANGE_BADGE"
                    ,"com.huawei.android.launcher.permission.READ_SETTINGS"
                    ,"com.huawei.android.launcher.permission.WRITE_SETTINGS"

                    ,"android.permission.READ_APP_BADGE"

                    ,"com.oppo.launcher.permission.READ_SETTINGS"
                    ,"com.oppo.launcher.permission.WRITE_SETTINGS"
            },CAMERA);

        } else {
            phone();
        }
    }

    /**
     * Needs the views found by initView. For g_oem_urmetview, one policy address is used when
     * Utils.isIT is true and another otherwise; both isZh branches assign the same address.
     */
    private void initData() {
        String url = "";

        if (Utils.g_current_oem == Utils.g_oem_urmetview) {
            if (Utils.g_current_oem == Utils.g_oem_urmetview) {
                if (Utils.isIT(this)) {
                    url = "https://www.oem-partner.example/it-it/Informativa-privacy-e-cookie";
                } else {
                    Boolean isZh = Utils.isZh(this);
                    if (isZh) {
                        url = "https://www.oem-partner.example/en-us/Cookies-and-Privacy-policy";
                    } else {
                        url = "https://www.oem-partner.example/en-us/Cookies-and-Privacy-policy";
                    }
                }
            } else if (Utils.g_current_oem == Utils.g_oem_iphome) {
                url = "http://www.vendor-site.example/cn/nd.jsp?id=15#_jcp=1&_np=207_0";
            }

            wv_content.getSettings().setJavaScriptEnabled(true);
            wv_content.getSettings().setDomStorageEnabled(true);
            wv_content.getSettings().setSupportMultipleWindows(true);
            wv_content.getSettings().setLoadWithOverviewMode(true);
            wv_content.getSettings().setUseWideViewPort(true);
            // Links clicked inside the page load in this same WebView. SSL errors are logged and
            // then passed to the default handling, which cancels the load.
            wv_content.setWebViewClient(new WebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    view.loadUrl(url);
                    return true;
                }

                @Override
                public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
                    Log.d(TAG, "error is " + error.toString());
                    super.onReceivedSslError(view, handler, error);
                }
            });
            wv_content.loadUrl(url);
            policy_textview.setVisibility(View.GONE);
        } else if (Utils.g_current_oem == Utils.g_oem_iphome) {
            // For g_oem_iphome the policy is static text. The checkbox is made fully transparent
            // instead of removed, so it keeps its space in the layout, and onClick does not read
            // it for this OEM.
            wv_content.setVisibility(View.GONE);
            findViewById(R.id.cb_agree).setAlpha(0);

            String helpLink;
            String linkString = getString(R.string.lu_privacy_dialog_tip1);
            helpLink = getString(R.string.lu_privacy_dialog_key_privacy);
            SpannableString spanableInfo = new SpannableString(linkString);
            URLSpan span1 = new URLSpan("") {
                @Override
                public void onClick(View widget) {

                    startActivity(new Intent(WelcomeActivity.this, HelpActivity.class));
                }
            };
            // The link covers the last occurrence of the key phrase. For example, the text "Read
            // the Privacy Policy" with the key "Privacy Policy" gives mpos 9 and a span from 9 to
            // 23. If the phrase is absent, mpos is -1, setSpan throws, and the catch leaves the
            // text without a link.
            int mpos = linkString.lastIndexOf(helpLink);
            try {
                spanableInfo.setSpan(span1, mpos, mpos + helpLink.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            } catch (Exception e) {

            }
            policy_textview.setText(spanableInfo);
            // LinkMovementMethod lets the URLSpan receive clicks. span1's onClick ignores its
            // empty URL and opens HelpActivity.
            policy_textview.setMovementMethod(LinkMovementMethod.getInstance());
        }


    }

    /**
     * End of the permission chain, with checks in this order. A stored object_logo equal to CAY
     * goes to MainActivity. No network (getAPNType -1) clears USER_ID and cid and goes to
     * MainActivity. No stored USER_ID also goes to MainActivity. Otherwise a background login is
     * tried.
     */
    private void initLogin() {

        String objectName =SessionManager.getInstance().getStringValue(this,"object_logo");
        if(!ResponseChecker.isEmpty(objectName)){
             if("CAY".equals(objectName)){
                 startActivity(new Intent(this, MainActivity.class));
                 finish();
                 return;
             }
        }

        final String userId = session.getString("USER_ID", "");
        final String thirdId = session.getString("thridId", "");
        final String account = session.getString("account", "");
        final String password = session.getString("password", "");
        /** 隐私策略 */
        boolean privacyPolicy = session.getBoolean("privacyPolicy", false);
        if(HttpOperate.getAPNType(this) == -1){    // 离线
            session.edit().remove("USER_ID").commit();
            session.edit().remove("cid").commit();
            Toast.makeShort(this, getString(R.string.server_data_exception));
            startActivity(new Intent(this, MainActivity.class));
            finish();
            return;
        }

        if (ResponseChecker.isEmpty(userId)) {
            startActivity(new Intent(WelcomeActivity.this, MainActivity.class));
            finish();
        } else {
            // first run logs in, the next run (5 s later) reports a timeout if no answer arrived
            final Timer timer = new Timer("timer_default_login");
            // schedule(task, 0, 5000) runs the task at once and again after 5 s. Run 0 uses the
            // stored third-party id if there is one, else account and password. Run 1 posts -1
            // only if no handler has set isLogin, so a reply at 4 s wins and one at 6 s is
            // dropped.
            timer.schedule(new TimerTask() {
                int runCount = 0;
                @Override
                public void run() {
                    if(runCount++ == 0){
                        if(!ResponseChecker.isEmpty(thirdId)) thrid(thirdId);
                        else login(account, password);
                    }else{
                        timer.cancel();
                        if(isLogin) return;
                        mHandler.sendEmptyMessage(-1);
                    }

                }
            }, 0, 5000);
            return;
        }
    }

    /**
     * Runs after initTitleView in onCreate and before initData, which uses wv_content and
     * policy_textview found here.
     */
    private void initView() {
        tv_page_title.setText(getString(R.string.privacy_policy));
        hideLeftOpreate();
        btn_ok = (Button) findViewById(R.id.btn_ok);
        btn_cancel = (Button) findViewById(R.id.btn_cancel);
        wv_content = (WebView) findViewById(R.id.wv_content);
        policy_textview = (TextView) findViewById(R.id.policy_textview);
        cb_agree = (CheckBox) findViewById(R.id.cb_agree);
        btn_ok.setOnClickListener(this);
        btn_cancel.setOnClickListener(this);
    }

    /**
     * Posts account, password and AppConfig.deviceKey as JSON to the loginVerify path for
     * AppConfig.appKey, and the reply comes back through mHandler. A JSON error while building is
     * only logged, and any fields already added are still sent.
     */
    @SuppressLint("HandlerLeak")
    private void login(String account,String password) {
        JSONObject json = new JSONObject();
        try {
            json.accumulate("account", account);
            json.accumulate("password", password);
            json.accumulate("mid", AppConfig.deviceKey);
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }
        String url = "http://api.platform.example:8080/p6s/api/mgr/terminal/loginVerify/" + AppConfig.appKey;
        HttpOperate.send(mHandler, url, 1, json.toString());

    }

    /**
     * Third step. It checks only RECORD_AUDIO, and if that is missing it requests the whole group;
     * the result then goes to initLogin, skipping power(). If it is already granted, power() runs
     * directly.
     */
    private void phone() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.RECORD_AUDIO
                    ,Manifest.permission.DISABLE_KEYGUARD
                    ,Manifest.permission.CHANGE_WIFI_MULTICAST_STATE
                    ,Manifest.permission.VIBRATE
                    ,Manifest.permission.CHANGE_CONFIGURATION
                    ,Manifest.permission.MOUNT_UNMOUNT_FILESYSTEMS
                    ,Manifest.permission.MODIFY_AUDIO_SETTINGS
                    ,Manifest.permission.RECEIVE_BOOT_COMPLETED
                    ,Manifest.permission.KILL_BACKGROUND_PROCESSES

                    ,Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS

            },PHONE);

        } else {
            power();
        }
    }

    /**
     * Once the battery-optimization permission is granted, it shows the exemption screen if needed
     * and starts the login at once, so initLogin runs while that system screen is in front.
     */
    private void power() {
        if(ContextCompat.checkSelfPermission(this,Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS) != PackageManager.PERMISSION_GRANTED ){
            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.REQUEST_IGNORE_BATTERY_OPTIMIZATIONS},POWER);
        }else{
            powerHandler();
            initLogin();
        }
    }

    /**
     * First step, reached only on Android M and above. It checks READ_EXTERNAL_STORAGE and
     * requests the storage, network, Wi-Fi and overlay group, or goes to camera() if that is
     * already granted.
     */
    private void storage() {
        if (ContextCompat.checkSelfPermission(
                this,
                Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {

            ActivityCompat.requestPermissions(this,new String[]{Manifest.permission.INTERNET,
                            Manifest.permission.ACCESS_NETWORK_STATE,
                            Manifest.permission.ACCESS_WIFI_STATE,
                            Manifest.permission.WRITE_EXTERNAL_STORAGE,
                            Manifest.permission.READ_EXTERNAL_STORAGE,
                            Manifest.permission.CHANGE_WIFI_STATE,
                            Manifest.permission.WAKE_LOCK,
                            Manifest.permission.DISABLE_KEYGUARD,
                            Manifest.permission.SYSTEM_ALERT_WINDOW,
                            "android.permission.SYSTEM_OVERLAY_WINDOW",
                            "android.permission.DEVICE_POWER",
                            Manifest.permission.WRITE_SETTINGS},
                    STORAGE);
        }else{
            camera();
        }
    }

    @SuppressLint("HandlerLeak")
    private void thrid(String code) {
        try {
            String url = "http://api.platform.example:8080/p6s/api/mgr/terminal/thrid/" + AppConfig.appKey;
            JSONObject json = new JSONObject();

            json.accumulate("account", code);
            json.accumulate("source", "1");
            json.accumulate("mid", AppConfig.deviceKey);

            HttpOperate.send(mThridHandler, url.toString(), 2, json.toString());
        } catch (Exception e) {
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                if(Utils.g_current_oem == Utils.g_oem_urmetview){
                        if (cb_agree.isChecked()) {
                            session.edit().putBoolean("privacyPolicy", true).commit();
                        } else {
                            break;
                        }
                }else if(Utils.g_current_oem == Utils.g_oem_iphome){
                        session.edit().putBoolean("privacyPolicy", true).commit();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    storage();
                }else{
                    initLogin();
                }
                break;
            // Closes the screen without storing acceptance.
            case R.id.btn_cancel:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome);
        session = PreferenceManager.getDefaultSharedPreferences(this);
        mContext = this;
        initTitleView();
        initView();
        initData();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if(requestCode == STORAGE){
            camera();
        }
        if(requestCode == CAMERA){
            phone();
        }
        if(requestCode == PHONE){
            initLogin();
        }
        if(requestCode == POWER){
            power();
        }
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }



    // 加入白名单
    @TargetApi(Build.VERSION_CODES.M)
    protected void powerHandler() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M ) {
            PowerManager pm = (PowerManager) getSystemService(POWER_SERVICE);
            if(pm!= null && !pm.isIgnoringBatteryOptimizations(getPackageName())){
                Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
                intent.setData(Uri.parse("package:"+getPackageName()));
                startActivity(intent);
            }
        }

    }
}
