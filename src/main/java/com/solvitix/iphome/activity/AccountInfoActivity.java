/*
 * Shows the signed-in account from the default shared preferences, placing it in an email row or a
 * phone row, and offers a password-change screen. initView fills the account row and hides the
 * password option for third-party logins. loadAccountInfo fills the email and phone rows, both at
 * creation and on every resume. A result code of 1000 coming back from the password screen is
 * passed up to the caller and closes this screen.
 */
package com.solvitix.iphome.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.ValidateUtil;

public class AccountInfoActivity extends BaseActivity implements View.OnClickListener
{
	Context mContext;
	RelativeLayout change_phone,change_email,change_3c, modify_login_pwd;
	TextView email_text;
	TextView phone_text;
	TextView three_number_text;
	private SharedPreferences session;
	/**
	 * imageHight and imageMarginLeft are read from dimension resources in initView.
	 */
	int imageHight,imageMarginLeft,textMarginLeft;
	View v_modify_login_pwd;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_account);
		session = PreferenceManager.getDefaultSharedPreferences(this);
		mContext = this;
		initTitleView();
		initView();
		loadAccountInfo(); 
	}

	public void initView(){
		imageHight = (int) getResources().getDimension(R.dimen.dialog_image_info);
		imageMarginLeft = (int) getResources().getDimension(R.dimen.dialog_image_margin_left_info);
		change_3c = (RelativeLayout) findViewById(R.id.change_3c);
		change_email = (RelativeLayout) this.findViewById(R.id.change_email);
		change_phone = (RelativeLayout) this.findViewById(R.id.change_phone);
		three_number_text = (TextView) findViewById(R.id.three_number_text);
		email_text = (TextView) findViewById(R.id.email_text);
		phone_text = (TextView) findViewById(R.id.phone_text);
		modify_login_pwd= (RelativeLayout) findViewById(R.id.modify_login_pwd);
		v_modify_login_pwd = findViewById(R.id.v_modify_login_pwd);

		tv_page_title.setText(getString(R.string.account_info));
		modify_login_pwd.setOnClickListener(this);
		change_3c.setOnClickListener(this);
		change_email.setOnClickListener(this);
		change_phone.setOnClickListener(this);
		String account = session.getString("account", "");
		String thridId = session.getString("thridId","");
		String thridName = session.getString("thridName","");
		// Third-party login: show its name and hide password change
		if(!ResponseChecker.isEmpty(thridId) && !ResponseChecker.isEmpty(thridName)){
			account=thridName;
			modify_login_pwd.setVisibility(View.GONE);
			v_modify_login_pwd.setVisibility(View.GONE);
		}
		three_number_text.setText(account);
		
	}
	
	void loadAccountInfo(){	
		String account = session.getString("account", "");
		boolean isEmail = ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", account);
		String email = isEmail ? account : "";
		String mobile = isEmail ? "" : account;
		if(!email.equals("")){
			email_text.setText(email);
		}else{
			email_text.setText(R.string.unbound);
		}
		// A non-email account is shown as a phone number with a "+86-" prefix, so "12345" displays
		// as "+86-12345". Both "0" and an empty value count as unbound.
		if(mobile.equals("0") || mobile.equals("")){
			phone_text.setText(R.string.unbound);
		}else{
			phone_text.setText("+86-" + mobile);
		}
	}
	
	/**
	 * measure(0, 0) uses an unspecified size, so each view reports its natural size. Margins are
	 * fractions of the parent: with a parent 400 wide and 50 high, the text's left margin is 120
	 * and the image's top margin is 30.
	 */
	void addImageAndTextView(LinearLayout parent,RelativeLayout child,String Content){
		parent.measure(0, 0);
		child.measure(0, 0);
		int hight = parent.getMeasuredHeight();
		int wight = parent.getMeasuredWidth();
		ImageView imageView = new ImageView(this);
		imageView.setImageResource(R.drawable.mydevice_info);
		Log.i("layoutinfo", "h"+hight+"---->w"+wight);
		imageView.measure(0, 0);
		
		RelativeLayout.LayoutParams paramsImage=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsImage.topMargin=(int)(hight*0.6);		
		paramsImage.leftMargin = (int)(wight*0.07);
		TextView textView = new TextView(mContext);
		textView.setText(Content);	
		textView.setTextColor(Color.BLACK);
		RelativeLayout.LayoutParams paramsText=new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,ViewGroup.LayoutParams.WRAP_CONTENT);
		paramsText.topMargin=8;		
		paramsText.leftMargin = (int)(wight*0.3);
		child.addView(textView,paramsText);
		
	}
	
	@Override
	public void onResume(){
		
		super.onResume();
		// Refreshes the rows after returning from another screen, since the stored account may
		// have changed there.
		loadAccountInfo();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// 1000 is passed to this screen's caller and this screen closes; any other result goes to
		// the default handling.
		if(resultCode == 1000){
			setResult(resultCode);
			finish();
		}else{
			super.onActivityResult(requestCode, resultCode, data);
		}
	}
	
	
	@Override
	public void onClick(View v) {
		// Ignores a click that comes too soon after the previous one, so a double tap does not
		// open the screen twice.
		if(Utils.isFastDoubleClick()){
			return;
		}
		if (v.getId() == R.id.modify_login_pwd) {
			// Started with request code 1000; the result code is the one onActivityResult checks.
			startActivityForResult(new Intent(this, ModifyPasswordActivity.class), 1000);
		}
	}

	
	
}
