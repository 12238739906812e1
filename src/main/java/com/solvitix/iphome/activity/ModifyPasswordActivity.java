/*
 * Lets a user change their login password. initView wires three masked fields and a save button.
 * onClick checks the entries in a fixed order and, when every check passes, shows a loading dialog
 * and starts ChangePasswordTask with the account stored in the default shared preferences. The
 * task posts a JSON body in the background, then on the UI thread dismisses the dialog and turns
 * the reply's "code" and "data" fields into a toast. On success it also removes "USER_ID", opens
 * LoginActivity, sets result 1000 and finishes. The progressShow flag, shared by onClick and the
 * task, stops the dialog from being dismissed twice.
 */
package com.solvitix.iphome.activity;

import com.welteren.core.utils.HttpOperate;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import app.config.AppConfig;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.MyLog;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyPassView;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

public class ModifyPasswordActivity extends BaseActivity implements View.OnClickListener{
	
    private static final String TAG = ModifyPasswordActivity.class.getSimpleName();
    Button btn_save;
    EditText et_old_pwd, et_new_pwd, et_re_new_pwd;
    String password_old, password_new,password_re_new;
    Context mContext;
    ProgressDialog pd;
    /**
     * Set to true before each request and cleared by onPostExecute, so the dialog in pd is
     * dismissed at most once per request.
     */
    boolean progressShow = true;
	private MyPassView mpv_level;
	private MyPassView mpv_level_enter;
	
    /**
     * Default shared preferences: onClick reads "account" from it, and onPostExecute removes
     * "USER_ID" from it after a successful change.
     */
    SharedPreferences session;
    
	public void initView() {
    	tv_page_title.setText(getString(R.string.modify_login_pwd));
    	
    	btn_save = (Button)findViewById(R.id.btn_save);
    	et_old_pwd = (EditText)findViewById(R.id.old_pwd);
        et_new_pwd = (EditText)findViewById(R.id.new_pwd);
        et_re_new_pwd = (EditText)findViewById(R.id.re_new_pwd);

        et_old_pwd.setTypeface(Typeface.DEFAULT);
        et_new_pwd.setTypeface(Typeface.DEFAULT);
        et_re_new_pwd.setTypeface(Typeface.DEFAULT);
        
        // Masks all three fields as password dots, whatever input type the layout gives them.
        et_old_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_re_new_pwd.setTransformationMethod(PasswordTransformationMethod.getInstance());
        et_new_pwd.setHint(getString(R.string.new_pwd) + ": " +getString(R.string.pwd_format));
        et_re_new_pwd.setHint(getString(R.string.re_new_pwd) + ": " +getString(R.string.pwd_format));
        
        mpv_level = (MyPassView)findViewById(R.id.mpv_level);
        // Binds the first strength view to the new-password field and the second to the
        // confirmation field.
        mpv_level.setEditextListener(et_new_pwd);
        
        mpv_level_enter = (MyPassView)findViewById(R.id.mpv_level_enter);
        mpv_level_enter.setEditextListener(et_re_new_pwd);
        
        btn_save.setOnClickListener(this);
	}
	
	@Override
    public void onClick(View v) {
       // A tap that Utils.isFastDoubleClick reports as a repeat is dropped, so it cannot start a
       // second task.
       if(Utils.isFastDoubleClick()){
    	   return;
       }
       
       switch(v.getId()){
           case R.id.btn_save:
               password_old = et_old_pwd.getText().toString();
               password_new = et_new_pwd.getText().toString();
               password_re_new = et_re_new_pwd.getText().toString();
               
               // The checks run in order, and each failure shows one toast and breaks out of the
               // switch, so only the first broken rule is reported. Blank checks use trim() but
               // the length checks count the raw text, so "  " counts as empty while " a" passes.
               if("".equals(password_old.trim())){
            	   Toast.makeShort(mContext, getString(R.string.input_old_pwd));
                   break;
               }
               if("".equals(password_new.trim())){
            	   Toast.makeShort(mContext, getString(R.string.input_new_pwd));
                   break;
               }
               // The limit is inclusive: 16 characters pass and 17 are rejected.
               if(password_old.length()>16){
            	   Toast.makeShort(mContext, getString(R.string.old_pwd_too_long));
            	   break;
               }
               // The strength check runs before the length check, so a weak password longer than
               // 16 characters gets the format message.
               if(Utils.isWeakPassword(password_new)){
            	   Toast.makeShort(mContext, getString(R.string.pwd_format_explain));
            	   break;
               }
               if(password_new.length()>16){
            	   Toast.makeShort(mContext, getString(R.string.new_pwd_too_long));
            	   break;
               }
               if("".equals(password_re_new.trim())){
            	   Toast.makeShort(mContext, getString(R.string.input_re_new_pwd));
                   break;
               }
               // This is an exact comparison, so case or a trailing space makes the two entries
               // differ.
               if(!password_re_new.equals(password_new)){
            	   Toast.makeShort(mContext, getString(R.string.pwd_inconsistence));
            	   break;
               }
               if(password_old.equals(password_new)){
            	   Toast.makeShort(mContext, getString(R.string.input_old_new_pwd));
                   break;
               }

               progressShow = true;
               pd =  Utils.loading(mContext,
                       getString(R.string.loading));
               // If no account is stored, an empty string is sent.
               String account = session.getString("account","");
               ChangePasswordTask changePasswordTask = new ChangePasswordTask(account, password_old, password_new, password_re_new);
               changePasswordTask.execute();
              break;
       }
    }
	
    @Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_modify_password);
        session = PreferenceManager.getDefaultSharedPreferences(this);
        mContext = this;
        initTitleView();
        initView();
	}
	
    class ChangePasswordTask extends AsyncTask {
    	
    	String account;
        String password;
        String newPassword;

        /**
         * The third argument is not kept. newPassword takes the fourth, the re-entered value,
         * which onClick has already checked is equal to the new password.
         */
        public ChangePasswordTask(String account, String password, String newPwd, String
                newPassword) {
        	this.account = account;
            this.password = password;
            this.newPassword = newPassword;
        }

        /**
         * Waits one second on the worker thread, then builds the request URL from the endpoint
         * path plus "/" and AppConfig.appKey. It returns HttpOperate.post's reply unchanged as the
         * result that onPostExecute receives.
         */
        @Override
        protected Object doInBackground(Object... params) {
            Utils.sleepThread(1000L);
            StringBuffer url = new StringBuffer();
          	url.append("http://erp.server.example:8080/p6s/api/mgr/terminal/modifyPwd").append("/").append(AppConfig.appKey);
          	JSONObject jsonObject = new JSONObject();
			// If building the JSON fails, the error is only logged and the request is still sent
			// with whatever keys were added.
			try {
				jsonObject.accumulate("account", account);
				jsonObject.accumulate("pwd", password);
				jsonObject.accumulate("npwd", newPassword);
			} catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
			}
			return HttpOperate.post(url.toString(), jsonObject.toString());
        }

        @Override
        protected void onPostExecute(Object result) {
            if (progressShow) {
                progressShow = false;
                pd.dismiss();
            }
            // A null reply shows the server-data toast and skips parsing.
            if (result == null) {
                Toast.makeShort(mContext, getString(R.string.server_data_exception));
                return;
            }
			try {
				// The literal reply "-7777" is compared before parsing, so it never reaches the
				// JSON parser.
				if("-7777".equals(result)){
					Toast.makeShort(mContext, getString(R.string.param_error));
					return;
				}
				// getString turns numbers into strings, so {"code":0,"data":1} gives code "0" and
				// flag "1", which is the success branch. A missing key throws, and that is only
				// logged. Any other code/data pair shows no toast.
				JSONObject jsonObject = new JSONObject(result.toString());
				String flag = jsonObject.getString("data");
				String code = jsonObject.getString("code");
				
				/**
				 * "code": 1,
				 * data:1 参数错误
				 * data:2老密码错误
				 * 
				 * "code": 0,
				 * "data": 1       修改密码成功
				 */
				if("1".equals(code)&&"1".equals(flag)){
					Toast.makeShort(mContext, getString(R.string.param_error));
				}else if("1".equals(code)&&"2".equals(flag)){
					Toast.makeShort(mContext, getString(R.string.old_pwd_error));
				}else if("0".equals(code)&&"1".equals(flag)){
					Toast.makeShort(mContext, getString(R.string.modify_pwd_success));
					// The USER_ID removal is committed synchronously before LoginActivity starts.
					session.edit().remove("USER_ID").commit();//退出
					Intent intent = new Intent(ModifyPasswordActivity.this, LoginActivity.class);
					startActivity(intent);
					// Result code 1000 tells the caller that the password changed.
					setResult(1000);
					finish();
				}
			} catch (Exception e) {
				MyLog.e(TAG, e.toString(), e);
			}
        }
    }
}
