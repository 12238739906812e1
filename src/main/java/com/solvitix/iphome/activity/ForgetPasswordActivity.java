/*
 * Runs the forgotten-password screen, which offers recovery by phone code or by email; outside
 * Simplified Chinese only the email path is shown. Clicks go through onClick to a submit method
 * that checks the input locally, then starts an AsyncTask that waits one second, posts JSON to the
 * server and maps the status string from DataUtils.alert to a toast or a next step. A one-second
 * Timer feeds timerHandler, which counts verifyTimerOut down on the UI thread and drives the
 * resend button label, so a successful code request blocks resending until the countdown ends. A
 * broadcast receiver for country choice rewrites the country name and the "+code" label that the
 * phone paths read back.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;
import app.config.AppConfig;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.DataUtils;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.ValidateUtil;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

/** 忘记密码 */

public class ForgetPasswordActivity extends BaseActivity implements View.OnClickListener {
	private static final String TAG = ForgetPasswordActivity.class.getSimpleName();
	private Context mContext;
	/**
	 * Country name and dial-code label; both writers of the code label prefix "+", and the phone
	 * paths strip that first character.
	 */
	private TextView dfault_count, dfault_name;
	private LinearLayout ll_phone, ll_email, ll_email_find, ll_phone_find, ll_cut_operate, ll_cut_operate_line;
	private TextView tv_phone;
	private TextView tv_email;
	private EditText et_phone_find, et_email_find, et_verify_code;
	private Button btn_resend_code, btn_phone_next, btn_email_next;
	/**
	 * Marks the phone tab as unselected: grey text and a white underline. The three siblings below
	 * pair phone/email with selected/unselected, and each tab click in onClick calls one of each
	 * so only one tab looks active.
	 */
	void phoneChangeGray(){
		tv_phone.setTextColor(getResources().getColor(R.color.radar_hui));
		v_phone_line.setBackgroundColor(getResources().getColor(R.color.white));
	}
	void phoneChangeRed(){
		tv_phone.setTextColor(getResources().getColor(R.color.title_color));
		v_phone_line.setBackgroundColor(getResources().getColor(R.color.title_color));
	}
	void emailChangeGray(){
		tv_email.setTextColor(getResources().getColor(R.color.radar_hui));
		v_email_line.setBackgroundColor(getResources().getColor(R.color.white));
	}
	void emailChangeRed(){
		tv_email.setTextColor(getResources().getColor(R.color.title_color));
		v_email_line.setBackgroundColor(getResources().getColor(R.color.title_color));
	}
	private View v_phone_line, v_email_line;

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ll_phone:
			phoneChangeRed();
			emailChangeGray();
			ll_phone_find.setVisibility(View.VISIBLE);
			ll_email_find.setVisibility(View.GONE);
			break;
		case R.id.ll_email:
			phoneChangeGray();
			emailChangeRed();
			ll_phone_find.setVisibility(View.GONE);
			ll_email_find.setVisibility(View.VISIBLE);
			break;
		case R.id.country://国家
			Intent intent = new Intent(mContext,SearchListActivity.class);
			startActivity(intent);
			break;
		case R.id.btn_resend_code://重新获取验证码
			// While the countdown runs (verifyTimerOut above zero) resend taps are ignored; the
			// idle value is 0.
			if(verifyTimerOut > 0){
				return;
			}
			getPhoneCode();
			break;
		case R.id.btn_phone_next://手机找回
			phoneSubmit();
			break;
		case R.id.btn_email_next://邮箱找回
			emailSubmit();
			break;
		default:
			break;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_forget_password);
		// mContext must be set before initView, which passes it to
		// SearchListActivity.getNameByCode.
		mContext = this;
		initTitleView();
		initView();
		// Runs after initView because the timer handler writes to btn_resend_code.
		setUpView();
	}

	protected void initView() {
		showLeftOpreate();
		tv_page_title.setText(getString(R.string.forget_pwd));
		hideRightOperate();
		ll_cut_operate = (LinearLayout) findViewById(R.id.ll_cut_operate);
		ll_cut_operate_line = (LinearLayout) findViewById(R.id.ll_cut_operate_line);
		ll_phone = (LinearLayout) findViewById(R.id.ll_phone);
		ll_email = (LinearLayout) findViewById(R.id.ll_email);
		tv_phone = (TextView) findViewById(R.id.tv_phone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		v_phone_line = findViewById(R.id.v_phone_line);
		v_email_line = findViewById(R.id.v_email_line);
		ll_phone_find = (LinearLayout) findViewById(R.id.ll_phone_find);
		ll_email_find = (LinearLayout) findViewById(R.id.ll_email_find);
		ll_phone.setOnClickListener(this);
		ll_email.setOnClickListener(this);
		et_phone_find = (EditText) findViewById(R.id.et_phone_find);
		et_email_find = (EditText) findViewById(R.id.et_email_find);
		et_verify_code = (EditText) findViewById(R.id.et_verify_code);
		btn_resend_code = (Button) findViewById(R.id.btn_resend_code);
		btn_phone_next = (Button) findViewById(R.id.btn_phone_next);
		btn_email_next = (Button) findViewById(R.id.btn_email_next);
		dfault_name = (TextView) findViewById(R.id.name);
		dfault_count = (TextView) findViewById(R.id.count);
		// Defaults to dial code 86, and the shown name is looked up from that same numeric code.
		dfault_count.setText("+86");
		String name = SearchListActivity.getNameByCode(mContext, 86);
		dfault_name.setText(name);
		btn_resend_code.setOnClickListener(this);
		btn_phone_next.setOnClickListener(this);
		btn_email_next.setOnClickListener(this);
		findViewById(R.id.country).setOnClickListener(this);
		// Outside Simplified Chinese the phone form and its tab switcher are hidden, leaving email
		// as the only recovery path.
		if(!Utils.isZh(this)){//不是简体中文
			ll_phone_find.setVisibility(View.GONE);
			ll_cut_operate.setVisibility(View.GONE);
			ll_cut_operate_line.setVisibility(View.GONE);
			ll_email_find.setVisibility(View.VISIBLE);
		}
	}

	@SuppressLint("HandlerLeak")
	protected void setUpView() {
		regFilter();
		// Created on the UI thread, so handleMessage runs there even though the Timer posts from
		// its own thread.
		timerHandler = new Handler(){
			@Override
			public void handleMessage(Message msg) {
				// Post-decrement: time2Go is the value before this tick. Traced from 180 after a
				// successful request: ticks show "180 s", "179 s" ... "1 s", then time2Go is 0,
				// the counter is reset from -1 to 0 and the label returns to the get-code text.
				int time2Go = verifyTimerOut--;
				// When idle the counter is 0, so each second it drops to -1, is reset here and the
				// label is set again.
				if(time2Go <= 0){
					verifyTimerOut = 0;
					//超时可获取验证码
					btn_resend_code.setText(getString(R.string.get_verify_code));
					return;
				}
				btn_resend_code.setText(time2Go + " s");
			}
		};
		// Ticks every 1000 ms with no initial delay until onDestroy cancels it.
		mtimer = new Timer("timer_verify_code");
		mtimer.schedule(new TimerTask() {
			@Override
			public void run() {
				Message msg = new Message();
				msg.what = 0;
				timerHandler.sendMessage(msg);
			}
		}, 0, 1000);
	}

	private void emailSubmit(){
		String email = et_email_find.getText().toString();
		if(email == null || "".equals(email)){
			Toast.makeShort(mContext, R.string.input_email);
			return;
		}

		if(!ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", email)){
			Toast.makeShort(mContext, R.string.email_format_error);
			return;
		}
		// progressShow gates EmailCodeTask.onPostExecute, which dismisses pd only while it is
		// true.
		progressShow = true;
		pd = Utils.loading(mContext, getString(R.string.data_loading));
		EmailCodeTask emailCodeTask = new EmailCodeTask(email);
		emailCodeTask.execute();
	}

	private void phoneSubmit(){
		String countryCode = dfault_count.getText().toString();
		String phone = et_phone_find.getText().toString();
		String verifyCode = et_verify_code.getText().toString();

		if(phone == null || "".equals(phone)){
			Toast.makeShort(mContext, R.string.input_phone);
			return;
		}
		// Length bounds 6 to 15 are checked before the pattern, so input of the wrong size gets
		// the length message.
		if(phone.length() < 6 || phone.length() > 15){
			Toast.makeShort(mContext, R.string.phone_too_long);//电话号码长度有误
			return;
		}
		// Accepts either 11 digits or a 7–8 digit number with an optional 3–4 digit prefix and a
		// 1–4 digit suffix, each joined by hyphens.
		if(!ValidateUtil.check("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)", phone)){//电话号码不合法
			Toast.makeShort(mContext, R.string.phone_format_error);
			return;
		}


		if(ResponseChecker.isEmpty(verifyCode)){
			Toast.makeShort(mContext, R.string.verify_code_null);
			return;
		}
		// Drops the leading "+", e.g. "+86" becomes "86"; every writer of the label starts it with
		// that sign.
		String phoneNum = countryCode.substring(1, countryCode.length());
		progressShow = true;
		pd = Utils.loading(mContext, getString(R.string.data_loading));
		// Unlike getPhoneCode, this path shows the loading dialog, and VerifyPhoneCodeTask
		// dismisses it.
		VerifyPhoneCodeTask verifyPhoneCodeTask = new VerifyPhoneCodeTask(phoneNum, phone, verifyCode);
		verifyPhoneCodeTask.execute();
	}
	/**
	 * 提交手机号码发送验证码
	 */
	private void getPhoneCode(){
		// Only emptiness and length are checked here, not the pattern phoneSubmit uses; a server
		// status of 2 reports a bad format.
		String phone = et_phone_find.getText().toString();
		if(phone == null || "".equals(phone)){
			Toast.makeShort(mContext, R.string.input_phone);
			return;
		}
		if(phone.length() < 6 || phone.length() > 15){
			Toast.makeShort(mContext, R.string.phone_too_long);
			return;
		}

		String countryCode = dfault_count.getText().toString();
		String countryCodeLocal = countryCode.substring(1, countryCode.length());
		// No progress dialog is shown; success shows only as the countdown that
		// PhoneCodeTask.onPostExecute starts.
		PhoneCodeTask phoneCodeTask = new PhoneCodeTask(countryCodeLocal, phone);
		phoneCodeTask.execute();
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Unregisters only if regFilter ran, because unregistering a receiver that was never
		// registered throws.
		if(myreceiverIsReg) mContext.unregisterReceiver(mReceiver);
		// Stops the tick thread so no further messages reach this screen's views.
		if(mtimer!=null) mtimer.cancel();
	}

	boolean myreceiverIsReg = false;
	/**
	 * Called once from setUpView; the flag is set before registration.
	 */
	public void regFilter() {
		myreceiverIsReg = true;
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction("com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE");
		PublicFunction.registerNotExported(mContext, mReceiver, intentFilter);
	}
	BroadcastReceiver mReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			final String action = intent.getAction();
			// info holds the country name at index 0 and its numeric dial code at index 1; the
			// code is stored with a "+" prefix for the phone paths to strip.
			if(action.equals("com.welteren.gcd10000.ACTION_COUNTRY_CHOOSE")) {//国家选择回调
				String[] info = intent.getStringArrayExtra("info");
				dfault_name.setText(info[0]);
				dfault_count.setText("+" + info[1]);
			}
		}
	};
	/**
	 * Posts the phone number with a fixed type field to request a code; only status 1 starts the
	 * 180-second resend lock.
	 */
	class PhoneCodeTask extends AsyncTask{
		// 手机号码
		String phone;

		public PhoneCodeTask(String countryCode, String phone){
			this.phone = phone;
		}

		@Override
		protected Object doInBackground(Object... params) {
			// Each task waits one second on its background thread before posting.
			Utils.sleepThread(1 * 1000);

			StringBuffer sb = new StringBuffer().append("http://erp.service.example:8080/p6s/api/mgr/terminal/code").append("/").append(AppConfig.appKey);
			JSONObject jsonObj = new JSONObject();

			try {
				jsonObj.accumulate("phone", phone);
				jsonObj.accumulate("type", 2);
			}catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
			}
			// The return of HttpOperate.post becomes result, and onPostExecute treats null as a
			// server failure.
			return HttpOperate.post(sb.toString(), jsonObj.toString());
		}

		@Override
		protected void onPostExecute(Object result) {
			if(result == null){
				Toast.makeShort(mContext,getString(R.string.server_data_exception));
			}else{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				// DataUtils.alert turns the response into a status string; 2, 3, 4, 5 and 7 each
				// show a message and stop, and only 1 starts the countdown.
				String alertText = DataUtils.alert(mContext, msg);
				if("2".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.phone_format_error));
					return;
				}else if("3".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.phone_exist));
					return;
				}else if("4".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.phone_minute_sended));
					return;
				}else if("5".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.get_phone_code_too_times));
					return;
				}else if("7".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.get_vfcode_timeout));
					return;
				}
				if("1".equals(alertText)){//成功

					// 180 one-second ticks, so resending unlocks after about three minutes.
					verifyTimerOut = 180;
				}
			}
		}
	}
	/**
	 * Sends the phone and entered code to the server; a 36-character reply is taken as the auth
	 * token and passed, with the phone and bare country code, to PhoneVerifyActivity.
	 */
	class VerifyPhoneCodeTask extends AsyncTask{
		private String countryCode;
		private String phone;
		private String verifyCode;

		public VerifyPhoneCodeTask(String countryCode, String phone, String verifyCode){
			this.countryCode = countryCode;
			this.phone = phone;
			this.verifyCode = verifyCode;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Utils.sleepThread(1 * 1000);
			StringBuffer sb = new StringBuffer().append("http://erp.service.example:8080/p6s/api/mgr/terminal/fcode").append("/").append(AppConfig.appKey);
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.accumulate("phone", phone);
				jsonObj.accumulate("code", verifyCode);
			}catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
			}
			return HttpOperate.post(sb.toString(), jsonObj.toString());
		}

		@Override
		protected void onPostExecute(Object result) {
			// Skips all handling, including dismissing pd, when progressShow is false.
			if(!progressShow) return;
			pd.dismiss();
			if(result == null){
				Toast.makeShort(mContext,getString(R.string.server_data_exception));
			}else{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				String alertText = DataUtils.alert(mContext, msg);
				if("2".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.phone_format_error));
					return;
				}else if("3".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.phone_exist));
					return;
				}else if("4".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.vfcode_timeout));
					return;
				}else if("5".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.vfcode_error));
					return;
				}
				// Any reply not matched above that is 36 characters long is treated as the token;
				// other replies do nothing.
				if(alertText != null && alertText.length() == 36){//auth
					Intent intent = new Intent(mContext, PhoneVerifyActivity.class);
					intent.putExtra("auth", alertText);
					intent.putExtra("phone", phone);
					intent.putExtra("countryCode", countryCode);
					startActivity(intent);
				}
			}
		}
	}
	/**
	 * Posts the email address; status 2 or 3 shows an error, and status 1 shows a sent notice and
	 * closes the screen.
	 */
	class EmailCodeTask extends AsyncTask{
		private String email;

		public EmailCodeTask(String email){
			this.email = email;
		}

		@Override
		protected Object doInBackground(Object... params) {
			Utils.sleepThread(1 * 1000);
			StringBuffer sb = new StringBuffer().append("http://erp.service.example:8080/p6s/api/mgr/terminal/sendmsg").append("/").append(AppConfig.appKey);
			JSONObject jsonObj = new JSONObject();
			try {
				jsonObj.accumulate("email", email);
			}catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
			}
			return HttpOperate.post(sb.toString(), jsonObj.toString());
		}

		@Override
		protected void onPostExecute(Object result) {
			if(!progressShow) return;
			pd.dismiss();
			if(result == null){
				Toast.makeShort(mContext,getString(R.string.server_data_exception));
			}else{
				Message msg = new Message();
				msg.what = 1;
				msg.obj = result;
				String alertText = DataUtils.alert(mContext, msg);
				if("2".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.email_format_error));
					return;
				}else if("3".equals(alertText)){
					Toast.makeShort(mContext,getString(R.string.email_exist));
					return;
				}
				// On success the screen finishes, which ends the recovery flow here.
				if("1".equals(alertText)){//成功
					Toast.makeShort(mContext,getString(R.string.email_sended));
					ForgetPasswordActivity.this.finish();
				}
			}
		}
	}
	private Handler timerHandler;
	private Timer mtimer;
	private ProgressDialog pd;
	/**
	 * Starts true and is set true again before each dialog; the verify and email tasks check it
	 * before touching pd.
	 */
	private boolean progressShow = true;
	/**
	 * Seconds left in the resend lock; 0 means a code may be requested. PhoneCodeTask and the
	 * timer handler write it, both on the UI thread.
	 */
	private int verifyTimerOut = 0;
}
