/*
 * Shows the login screen: it fills the account and password fields from the default shared
 * preferences, checks the typed values and posts them as JSON through HttpOperate, and the reply
 * comes back to a Handler on this activity. Two handlers split the work. mhandler reads the login
 * reply, stores the user id, cid and account keys in preferences and switches to MainBakActivity,
 * while mHandler shrinks the remember-password popup once its grow animation ends. The
 * remember-password toggle flips a stored boolean that initData reads on create and again on every
 * resume. thrid posts a third-party login through its own inline handler, which follows the same
 * store-and-switch path.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.global.Constants;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.ValidateUtil;

import org.json.JSONObject;

/**
 * A single onClick serves every view that initView registers, and it dispatches on the view id.
 */
@SuppressLint("ShowToast")
@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
public class LoginActivity extends Activity implements View.OnClickListener{

    private Button btn_login;
    private ImageView iv_my_logo;
    private ImageView iv_remember_pwd;
    private TextView tv_new;
    private LinearLayout ll_qq, ll_wechat;
    private Context mContext;
    private LinearLayout ll_forget_pwd,ll_function_operate;
    private static final String TAG = LoginActivity.class.getSimpleName();
    private EditText et_login;
    private EditText et_password;
    private SharedPreferences session;
    private String accountLogin, password;
    private LinearLayout ll_demo_center;
    private ImageView iv_qq_line;
    private ImageView iv_wechat_line;
    private ImageView iv_line;
    private TextView tv_local_device;
    private ProgressDialog pd;
    /**
     * Set to true just before each request is sent, and mhandler ignores any reply while it is
     * false. Only the handler inside thrid sets it back to false after dismissing pd.
     */
    private boolean progressShow = false;
    private int mMethod = 0;
    private RelativeLayout dialog_remember;
    /**
     * Message codes handled by mHandler. ANIMATION_END hides the remember-password popup and
     * ACCOUNT_NO_EXIST shows the user_exist toast.
     */
    public static final int ANIMATION_END = 2;
    public static final int ACCOUNT_NO_EXIST = 3;

    private static final int RESULT_LOGIN = -1;
    private static final int REQUEST_API = 11101;
    /**
     * Receives the loginVerify reply. It is a different object from mHandler (capital H), declared
     * further down, which only drives the popup.
     */
    private Handler mhandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        this.mContext = this;
        this.session = PreferenceManager.getDefaultSharedPreferences(this);
        // initView must run before initData because initData writes into the views it binds.
        // initHandler must run before any click, since webLogin passes mhandler as the reply
        // target.
        initView();
        initHandler();
        initData();
    }

    private void initData(){
        // The empty default leaves the field blank when nothing has been stored yet.
        accountLogin = session.getString("accountLogin", "");
        et_login.setText(accountLogin);
        // A missing key reads as true, so the saved password is restored unless the user has
        // turned the option off. When it is off, only the icon changes and the password field
        // keeps whatever it already holds.
        boolean rememberPwd = session.getBoolean("rememberPwd", true);
        if (rememberPwd) {
            password = session.getString("password", "");
            et_password.setText(password);
        } else {
            iv_remember_pwd.setImageDrawable(getResources().getDrawable(R.drawable.pwd_unremember));
        }
        // The stored int is used as a drawable resource id. A value of 0 or below keeps the
        // layout's own logo background.
        int myLogo = SessionManager.getInstance().getIntValue(mContext,"my_logo");
        if(myLogo > 0){
            iv_my_logo.setBackground(getResources().getDrawable(myLogo));
        }
    }

    @SuppressLint("HandlerLeak")
    private void initHandler(){
        mhandler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                // A reply that arrives when no login was started from this screen is dropped
                // before pd is touched.
                if (!progressShow) {
                    return;
                }
                pd.dismiss();
                try {

                    // DataUtils.alert turns the message into a reason string. "2" and "0" each get
                    // their own toast. Anything longer than one character is parsed as JSON, and a
                    // null or other single-character result only dismisses the dialog.
                    String reason = DataUtils.alert(LoginActivity.this,message);
                    if("2".equals(reason)){
                        Toast.makeShort(LoginActivity.this, getString(R.string.user_pwd_error));
                        return;
                    }else if("0".equals(reason)){
                        Toast.makeShort(LoginActivity.this, getString(R.string.login_fail));
                        return;
                    }
                    // Example: a reason of {"userId":"7","cid":"3"} stores USER_ID "7" and cid
                    // "3". It also stores the account and password fields filled by login() before
                    // moving on.
                    if(reason != null && reason.length() > 1){
                        JSONObject datas = new JSONObject(reason);
                        String userId = datas.optString("userId");
                        String cid = datas.optString("cid");
                        session.edit().putString("USER_ID", userId).commit();
                        session.edit().putString("cid", cid).commit();
                        session.edit().putString("account", accountLogin).commit();
                        session.edit().putString("accountLogin", accountLogin).commit();
                        session.edit().putString("password", password).commit();
                        // Removing thridName and thridId drops any earlier third-party identity,
                        // so only the account login stays in preferences.
                        session.edit().remove("thridName").commit();
                        session.edit().remove("thridId").commit();
                        // finish() takes this screen off the back stack, so Back from
                        // MainBakActivity does not return here. startActivity still works
                        // afterwards because finish only marks the activity to close.
                        finish();
                        startActivity(new Intent(LoginActivity.this, MainBakActivity.class));
                    }
                } catch (Exception e) {
                    // A malformed JSON reply is only logged. The dialog is already gone and no
                    // toast is shown.
                    MyLog.e(TAG, e.toString(), e);
                }
            }
        };
    }

    private void initView() {
        btn_login = (Button) findViewById(R.id.btn_login);
        iv_my_logo = (ImageView) findViewById(R.id.iv_my_logo);
        iv_remember_pwd = (ImageView) findViewById(R.id.iv_remember_pwd);
        tv_new = (TextView) findViewById(R.id.tv_new);
        ll_forget_pwd = (LinearLayout) findViewById(R.id.ll_forget_pwd);
        ll_function_operate = (LinearLayout) findViewById(R.id.ll_function_operate);
        ll_qq = (LinearLayout) findViewById(R.id.ll_qq);
        ll_wechat = (LinearLayout) findViewById(R.id.ll_wechat);
        iv_qq_line = (ImageView) findViewById(R.id.iv_qq_line);
        iv_wechat_line = (ImageView) findViewById(R.id.iv_wechat_line);
        iv_line = (ImageView) findViewById(R.id.iv_line);
        et_login = (EditText) findViewById(R.id.et_login);
        et_password = (EditText) findViewById(R.id.et_password);
        // Forces the default typeface on the password field so it matches the account field.
        et_password.setTypeface(Typeface.DEFAULT);
        dialog_remember = (RelativeLayout) findViewById(R.id.dialog_remember);
        //个别客户本地连接按钮特殊处理，去掉背景，去掉本地wifi连接
        tv_local_device = (TextView) findViewById(R.id.tv_local_device);
        if("ifabooa".equals(SessionManager.getInstance().getStringValue(mContext,"object_logo"))){
            tv_new.setBackground(null);
            tv_local_device.setVisibility(View.GONE);
            ll_function_operate.setBackground(getResources().getDrawable(R.drawable.border_ellipse_function));
        }
        ll_demo_center = (LinearLayout) findViewById(R.id.ll_demo_center);
        // A missing demoCenterHide key reads as false. Because the Chinese-locale branch below
        // hides the demo center anyway, this flag only changes anything on other locales.
        if(SessionManager.getInstance().getBooleanValue(this,"demoCenterHide", false)){
            ll_demo_center.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }
        // Each hide also hides the matching separator image, so no stray divider lines are left in
        // the row.
        if(Utils.isZh(this)){ //中文版演示中心不显示
            ll_demo_center.setVisibility(View.GONE);
            iv_line.setVisibility(View.GONE);
        }else{ //英文版第三方不显示
            ll_qq.setVisibility(View.GONE);
            iv_qq_line.setVisibility(View.GONE);
            ll_wechat.setVisibility(View.GONE);
            iv_wechat_line.setVisibility(View.GONE);
        }
        btn_login.setOnClickListener(this);
        iv_remember_pwd.setOnClickListener(this);
        tv_new.setOnClickListener(this);
        ll_forget_pwd.setOnClickListener(this);
        ll_demo_center.setOnClickListener(this);
        tv_local_device.setOnClickListener(this);
        ll_qq.setOnClickListener(this);
        ll_wechat.setOnClickListener(this);
    }

    private void login(){
        // The checks run in order: empty account, then account format, then empty password, and
        // only the first failure is shown. The password is only checked for being empty.
        accountLogin = et_login.getText().toString();
        password = et_password.getText().toString();
        if(ResponseChecker.isEmpty(accountLogin)){
            Toast.makeShort(this, getString(R.string.user_null));
            return;
        }else if(!ValidateUtil.check("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)", accountLogin)
                && !ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", accountLogin)){
            Toast.makeShort(this, getString(R.string.user_format));
            return;
        }else if(ResponseChecker.isEmpty(password)){
            Toast.makeShort(this, getString(R.string.pwd_null));
            return;
        }else{
            webLogin(accountLogin,password);
        }
    }

    @Override
    public void onClick(View v) {
        // Drops rapid repeat taps so a single tap cannot start two logins or open a screen twice.
        if (Utils.isFastDoubleClick()) {
            return;
        }
        switch (v.getId()) {
        case R.id.btn_login:
            login();
            break;
         case R.id.ll_qq:
            break;
        case R.id.ll_wechat:
            break;
        case R.id.iv_remember_pwd:
            rememberPwd();
            break;
        case R.id.tv_new:
            startActivity(new Intent(this, RegisterActivity.class));
            break;
        case R.id.ll_forget_pwd:
            startActivity(new Intent(this, ForgetPasswordActivity.class));
            break;
        case R.id.ll_demo_center:
            // The object_logo values "c365" and "P6S" each open WebVideoActivity with their own
            // fixed stream address and the demo_center title. The return skips the default
            // DemoCenterActivity launch below.
            String objectLogo = SessionManager.getInstance().getStringValue(mContext,"object_logo");
            MyLog.e(TAG,"objectLogo="+objectLogo);
            if(!ResponseChecker.isEmpty(objectLogo) && "c365".equals(objectLogo)){
                Intent intent = new Intent(LoginActivity.this, WebVideoActivity.class);
                intent.putExtra("url","http://live.videodemo.example");
                intent.putExtra("title", getString(R.string.demo_center));
                startActivity(intent);
                return;
            }
            else if(!ResponseChecker.isEmpty(objectLogo) && "P6S".equals(objectLogo)){
                Intent intent = new Intent(LoginActivity.this, WebVideoActivity.class);
                intent.putExtra("url","http://live.videodemo-two.example");
                intent.putExtra("title", getString(R.string.demo_center));
                startActivity(intent);
                return;
            }
            startActivity(new Intent(this, DemoCenterActivity.class));
            break;
        case R.id.tv_local_device:
            // Opens MainActivity directly, without any login request.
            startActivity(new Intent(this, MainActivity.class));
            break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Re-reads the stored account, password and logo each time the screen comes to the
        // foreground, so values written while it was hidden show up. On first start this repeats
        // the call made in onCreate.
        if(et_login!= null) {
            initData();
        }
    }

    private void webLogin(String account, String pwd) {
        // Must be set before the request goes out, otherwise mhandler would discard the reply.
        progressShow = true;
        pd = Utils.loading(mContext, getString(R.string.logining));
        JSONObject jsonData = new JSONObject();
        // The typed credentials are saved before the request is sent. A failed login therefore
        // still leaves them in the fields the next time initData runs.
        session.edit().putString("accountLogin", account).commit();
        session.edit().putString("password", pwd).commit();
        try {
            // accumulate on a fresh object acts like put for each key. If it throws, the error is
            // only logged and the request is still sent with whatever keys were added.
            jsonData.accumulate("account", account);
            jsonData.accumulate("password", pwd);
            jsonData.accumulate("mid", AppConfig.deviceKey);
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }
        // The endpoint path ends with AppConfig.appKey, and HttpOperate delivers the reply to
        // mhandler.
        StringBuilder sb = new StringBuilder("http://erp.cloudservice.example:8080/p6s/");
        sb.append("api/mgr/terminal/loginVerify/").append(AppConfig.appKey);
        HttpOperate.send(mhandler, sb.toString(), 1, jsonData.toString());
    }

    private void rememberPwd(){
        // Shows the state the user is switching to. Example: if the stored value is true, the
        // popup shows pwd_unremember with un_rem_pass and false is written. Pressing again shows
        // pwd_remember with rem_pass and writes true.
        boolean remember = session.getBoolean("rememberPwd", true);
        if(remember){
            TextView msgs = (TextView) dialog_remember.findViewById(R.id.dialog_text);
            ImageView iv_img = (ImageView) dialog_remember.findViewById(R.id.dialog_img);
            iv_img.setImageResource(R.drawable.pwd_unremember);
            msgs.setText(R.string.un_rem_pass);
            msgs.setGravity(Gravity.CENTER);
            dialog_remember.setVisibility(View.VISIBLE);
            // Grows the popup from 10% to full size around its own center over 200 ms.
            Animation animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    Message msg = new Message();
                    msg.what = ANIMATION_END;
                    // Waits 500 ms after the grow finishes before mHandler shrinks the popup, so
                    // it stays readable for half a second.
                    mHandler.sendMessageDelayed(msg, 500);
                }
            });
            dialog_remember.startAnimation(animation);
            iv_remember_pwd.setImageDrawable(getResources().getDrawable(R.drawable.pwd_unremember));
            remember = false;
        }else{
            TextView msgs = (TextView) dialog_remember.findViewById(R.id.dialog_text);
            ImageView iv_img = (ImageView) dialog_remember.findViewById(R.id.dialog_img);
            iv_img.setImageResource(R.drawable.pwd_remember);
            msgs.setText(R.string.rem_pass);
            msgs.setGravity(Gravity.CENTER);
            dialog_remember.setVisibility(View.VISIBLE);
            Animation animation = new ScaleAnimation(0.1f, 1.0f, 0.1f, 1.0f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                    ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
            animation.setDuration(200);
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }
                @Override
                public void onAnimationRepeat(Animation animation) {
                }
                @Override
                public void onAnimationEnd(Animation animation) {
                    Message msg = new Message();
                    msg.what = ANIMATION_END;
                    mHandler.sendMessageDelayed(msg, 500);
                }
            });
            dialog_remember.startAnimation(animation);
            iv_remember_pwd.setImageDrawable(getResources().getDrawable(R.drawable.pwd_remember));
            remember = true;
        }
        // commit writes synchronously, so the next initData call already sees the new value.
        session.edit().putBoolean("rememberPwd", remember).commit();
    }
    
    /**
     * Returning false from the callback lets the Handler fall through to its own handleMessage,
     * which does nothing here.
     */
    private Handler mHandler = new Handler(new Handler.Callback() {
        @SuppressWarnings("deprecation")
        @Override
        public boolean handleMessage(Message msg) {
            switch (msg.what) {
            case ANIMATION_END:
                // Shrinks the popup from full size back to 10% around its center over 300 ms and
                // marks it GONE in the same step.
                Animation animation = new ScaleAnimation(1.0f, 0.1f, 1.0f, 0.1f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f,
                        ScaleAnimation.RELATIVE_TO_SELF, 0.5f);
                animation.setDuration(300);
                dialog_remember.startAnimation(animation);
                dialog_remember.setVisibility(View.GONE);
                break;
            case ACCOUNT_NO_EXIST:
                Toast.makeShort(mContext, R.string.user_exist);
                break;
            }
            return false;
        }
    });

    @SuppressLint("HandlerLeak")
    private void thrid(String thridId, String name, String sex) {
        try {
            progressShow = true;
            pd = Utils.loading(mContext, mContext.getString(R.string.loading));
            StringBuilder sb = new StringBuilder("http://erp.cloudservice.example:8080/p6s/");
            sb.append("api/mgr/terminal/thrid/").append(AppConfig.appKey);
            JSONObject jsonData = new JSONObject();
            jsonData.accumulate("account", thridId);
            jsonData.accumulate("attr2", name);
            jsonData.accumulate("city", sex);
            jsonData.accumulate("source", "1");
            jsonData.accumulate("mid", AppConfig.deviceKey);
            HttpOperate.send(new Handler() {
                @Override
                public void handleMessage(Message message) {
                    // Resetting the flag means a second reply cannot dismiss pd again.
                    if (progressShow) {
                        progressShow = false;
                        pd.dismiss();
                    }
                    // A null reply or "-1" gets the server_data_exception toast before any parsing
                    // is attempted.
                    if (message.obj == null || "-1".equals(message.obj)) {
                        Toast.makeShort(mContext,  mContext.getString(R.string.server_data_exception));
                        return;
                    }
                    try {
                        String reason = DataUtils.alert(mContext,message);
                        if("2".equals(reason)){
                            Toast.makeShort(mContext, mContext.getString(R.string.enterprise_serial_error));
                            return;
                        }else if("0".equals(reason)){
                            Toast.makeShort(mContext, mContext.getString(R.string.login_thrid_fail));
                            return;
                        }
                        // On success this stores the same user id and cid as a normal login. For
                        // account, thridId and thridName it takes the openid and name held in
                        // Constants rather than the arguments passed to this method, and no
                        // password is saved.
                        if(reason != null && reason.length() > 1){
                            JSONObject datas = new JSONObject(reason);
                            String userId = datas.optString("userId");
                            String cid = datas.optString("cid");
                            session.edit().putString("USER_ID", userId).commit();
                            session.edit().putString("cid", cid).commit();
                            session.edit().putString("account", Constants.QQ.openid).commit();
                            session.edit().putString("thridId", Constants.QQ.openid).commit();
                            session.edit().putString("thridName", Constants.QQ.name).commit();
                            finish();
                            startActivity(new Intent(LoginActivity.this, MainBakActivity.class));
                        }
                    } catch (Exception e) {
                        MyLog.e(TAG, e.toString(), e);
                    }
                }
            }, sb.toString(), 2, jsonData.toString());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Only passes the result on to the superclass; no request code is checked here.
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
