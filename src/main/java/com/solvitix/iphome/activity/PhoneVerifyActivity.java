/*
 * Runs the last step of either phone sign-up or password reset, chosen by whether the "auth" extra
 * is empty. With no auth, a countdown runs and the user enters a verification code and a password.
 * With auth, the code row is hidden and only a new password is set. onCreate reads the extras,
 * builds the views, creates the handlers, then calls setUpView. That order is needed because the
 * timer task it starts posts to timerHandler at once. register validates the input and sends JSON
 * via HttpOperate.send with registerHandler, and repeatVerify asks for a fresh code with
 * verifyHandler. verifyTimerOut is shared by the timer thread, the handlers and repeatVerify.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyPassView;
import com.welteren.core.utils.Toast;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class PhoneVerifyActivity extends BaseActivity implements View.OnClickListener {
    private static final String TAG = PhoneVerifyActivity.class.getSimpleName();
    /**
     * Filled from the intent extras in onCreate. An empty auth means sign-up mode and a non-empty
     * one means reset mode.
     */
    private String phone, countryCode, auth;
    private EditText et_pwd, et_confirm_pwd, et_verify_code;
    private Button btn_register, btn_verify_code;
    private TextView tv_phone, tv_verify_info;
    /**
     * All three are created in initHandler on the UI thread, so their handleMessage calls can
     * touch views.
     */
    private Handler registerHandler, verifyHandler, timerHandler;
    /**
     * Set before each register request and cleared by registerHandler, so pd is dismissed only
     * once.
     */
    private boolean progressShow = true;
    private ProgressDialog pd;
    private Context mContext;
    private SharedPreferences session;
    /**
     * Created only in sign-up mode, where it ticks once a second and lowers verifyTimerOut
     * (starting at 180). onDestroy cancels it.
     */
    private Timer mtimer;
    // 验证码超时时间
    private int verifyTimerOut = 180;
    private LinearLayout ll_verify_code;
    private MyPassView mpv_level;
	private MyPassView mpv_level_enter;
    
    @SuppressLint("HandlerLeak")
	private void initHandler() {
        // Dismisses the dialog, then maps the status string from DataUtils.alert to a toast.
        // Results "2" to "5" are errors and "1" is success. Any other value gives no message here.
        registerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (progressShow) {
                    progressShow = false;
                    pd.dismiss();
                }
                String result = DataUtils.alert(mContext, msg);
                if ("2".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_format_error));
                    return;
                }
                if ("3".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_exist));
                    return;
                }
                if ("4".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_number_used));
                    return;
                }
                if ("5".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.vfcode_error));
                    return;
                }
                // The success text depends on the mode. The phone is saved under both "account"
                // and "accountLogin" before LoginActivity opens and this screen finishes.
                if ("1".equals(result)) {
                    int text_id = ResponseChecker.isEmpty(auth) ? R.string.registersuccess
                            : R.string.modify_pwd_success;
                    Toast.makeShort(mContext, getString(text_id));
                    // 登陆
                    session.edit().putString("account", phone).commit();
                    session.edit().putString("accountLogin", phone).commit();
                    Intent intent = new Intent(mContext, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }

            }
        };
        // Handles the reply to repeatVerify. Its error codes have different meanings from
        // registerHandler's, so "3" here means the number is in use, not that it exists.
        verifyHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                String result = DataUtils.alert(mContext, msg);
                if ("2".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_format_error));
                    return;
                }
                if ("3".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_number_used));
                    return;
                }
                if ("4".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.phone_minute_sended));
                    return;
                }
                if ("5".equals(result)) {
                    Toast.makeShort(mContext, getString(R.string.get_phone_code_too_times));
                    return;
                }
                if ("1".equals(result)) {
                    // Putting the counter back to 180 restarts the countdown display on the next
                    // timer tick, because the timer keeps running.
                    verifyTimerOut = 180;
                    Toast.makeShort(mContext, getString(R.string.verify_code_content, "+" + countryCode + " " + phone));
                }
            }
        };
        // msg.what holds the counter value from before the timer decremented it. For example, 180
        // shows "180s" while the field becomes 179. When a tick sends 0, the field has already
        // dropped to -1, so this resets it to 0 and the button reads resend. Each later tick then
        // sends 0 again.
        timerHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        if (verifyTimerOut < 0)
                            verifyTimerOut = 0;
                        btn_verify_code.setText(getString(R.string.resend));
                        break;
                    default:
                        btn_verify_code.setText(msg.what + "s");
                }
            }
        };
    }
    
    /**
     * The checks run in order and stop at the first failure. The phone length must be 6 to 15
     * characters inclusive. The length limit is checked before strength here, so a 17-character
     * password gets the length message.
     */
    private void register() {
        String new_pwd = et_pwd.getText().toString();
        String confirm_pwd = et_confirm_pwd.getText().toString();
        String verify_code = et_verify_code.getText().toString();
        if (new_pwd == null || "".equals(new_pwd)) {
        	Toast.makeShort(mContext, R.string.inputpassword);
            return;
        }
        // 验证手机
        if (phone.length() < 6 || phone.length() > 15) {
        	Toast.makeShort(mContext, R.string.phone_too_long);
            return;
        }

        if (new_pwd.length() > 16) {
        	Toast.makeShort(mContext, getString(R.string.password_length_error));
            return;
        }
        
        if (Utils.isWeakPassword(new_pwd)) {
        	Toast.makeShort(mContext, R.string.pwd_format_explain);
            return;
        }
        if (confirm_pwd == null || "".equals(confirm_pwd)) {
        	Toast.makeShort(mContext, R.string.reinputpassword);
            return;
        }
        if (!new_pwd.equals(confirm_pwd)) {
        	Toast.makeShort(mContext, R.string.differentpassword);
            return;
        }
        progressShow = true;
        pd = Utils.loading(mContext, getString(R.string.registering));
        StringBuffer url = new StringBuffer();
        JSONObject jsonObject = new JSONObject();
        try {
            // Sign-up posts phone, password and code to the vcode endpoint. Reset posts auth and
            // password to the rcode endpoint, with no code.
            if (ResponseChecker.isEmpty(auth)) {
                url.append("http://erp.server.example:8080/p6s/api/mgr/terminal/vcode").append("/").append(AppConfig.appKey);
                jsonObject.accumulate("phone", phone);
                jsonObject.accumulate("password", String.valueOf(new_pwd));
                jsonObject.accumulate("code", String.valueOf(verify_code));
            } else {
                url.append("http://erp.server.example:8080/p6s/api/mgr/terminal/rcode").append("/").append(AppConfig.appKey);
                jsonObject.accumulate("auth", auth);
                jsonObject.accumulate("password", new_pwd);
            }
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }

        // registerHandler is the handler given to HttpOperate.send for this request, and it
        // dismisses the dialog and reads the reply.
        HttpOperate.send(registerHandler, url.toString(), 1,
                jsonObject.toString());
    }

    /**
     * Does nothing while the countdown is still positive. After it ends, the field sits at 0 or
     * -1, and both let the request through. Only the phone is sent, without the country code.
     */
    private void repeatVerify() {
        if (verifyTimerOut > 0)
            return;
        StringBuffer url = new StringBuffer();
        url.append("http://erp.server.example:8080/p6s/api/mgr/terminal/code").append("/").append(AppConfig.appKey);
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.accumulate("phone", phone);
        } catch (Exception e) {
            MyLog.e(TAG, e.toString(), e);
        }

        HttpOperate.send(verifyHandler, url.toString(), 1,
                jsonObject.toString());
    }

	protected void initView() {
        showLeftOpreate();
        tv_page_title.setText(getString(R.string.wizard));
        hideRightOperate();

        ll_verify_code = (LinearLayout) findViewById(R.id.ll_verify_code);
        tv_phone = (TextView) findViewById(R.id.tv_phone);
        tv_verify_info = (TextView) findViewById(R.id.tv_verify_info);
        et_pwd = (EditText) findViewById(R.id.et_pwd);
        et_pwd.setTypeface(Typeface.DEFAULT);
        et_confirm_pwd = (EditText) findViewById(R.id.et_confirm_pwd);
        et_confirm_pwd.setTypeface(Typeface.DEFAULT);
        et_verify_code = (EditText) findViewById(R.id.et_verify_code);
        btn_register = (Button) findViewById(R.id.btn_register);
        btn_verify_code = (Button) findViewById(R.id.btn_verify_code);
        et_pwd.setHint(getString(R.string.new_pwd) + ":" +getString(R.string.pwd_format));
        et_confirm_pwd.setHint(getString(R.string.re_new_pwd) + ":" +getString(R.string.pwd_format));
        
        mpv_level = (MyPassView)findViewById(R.id.mpv_level);
        mpv_level.setEditextListener(et_pwd);
        
        mpv_level_enter = (MyPassView)findViewById(R.id.mpv_level_enter);
        mpv_level_enter.setEditextListener(et_confirm_pwd);
        
        btn_register.setOnClickListener(this);
        btn_verify_code.setOnClickListener(this);
    }

    /**
     * Repeat taps are dropped before either request is started.
     */
    @Override
	public void onClick(View v) {
        if(Utils.isFastDoubleClick()){
        	return;
        }
        switch (v.getId()) {
            case R.id.btn_register:
                register();
                break;
            case R.id.btn_verify_code:
                repeatVerify();
                break;
        }
    }

    @Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_phone_verify);
        mContext = this;
        session = PreferenceManager.getDefaultSharedPreferences(this);
        Intent intent = getIntent();
        countryCode = intent.getStringExtra("countryCode");
        phone = intent.getStringExtra("phone");
        auth = intent.getStringExtra("auth");
        initTitleView();
        initView();
        initHandler();
        setUpView();
    }

    /**
     * Cancelling the timer stops ticks from posting to timerHandler after the activity is gone.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mtimer != null)
            mtimer.cancel();
    }

    /**
     * 
     * @Title: setUpView
     * @Description: 初始化View 参数
     * @return void
     */
    protected void setUpView() {
        // Builds the display text as "+" + countryCode + " " + phone, for example "+44
        // 7700900123". The same text fills the info line.
        String phoneView = "+" + countryCode + " " + phone;
        tv_phone.setText(phoneView);
        tv_verify_info.setText(getString(R.string.verify_code_content, phoneView));
        // 忘记密码，隐藏验证码编辑框
        if(ResponseChecker.isEmpty(auth)){
            // The first tick fires at once, with no delay, and then once every second.
            mtimer = new Timer("timer_verify_code");
            mtimer.schedule(new TimerTask() {
                @Override
				public void run() {
                    Message msg = new Message();
                    // The post-decrement sends the current value and then lowers the shared
                    // counter on the timer thread.
                    msg.what = verifyTimerOut--;
                    timerHandler.sendMessage(msg);
                }
            }, 0, 1000);
        }else{
            // Reset mode starts no timer, so verifyTimerOut stays at 180 and repeatVerify would
            // return without sending anything.
            ll_verify_code.setVisibility(View.GONE);
            tv_verify_info.setVisibility(View.GONE);
            btn_register.setText(getString(R.string.ok));
        }
    }
}
