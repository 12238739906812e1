/*
 * Changes a device's login password. submit checks the three password fields and sends the change
 * through DevicesManage, and the reply comes back as a broadcast. On an ok reply, the isLocal
 * preference picks the next step. In local mode the new password is written into the cached device
 * list and the database and the activity closes. Otherwise modifyPwd also posts the change to a
 * web service and closes the activity on a success response. setUpView sets DID and deviceVO and
 * submit sets newPwd; the receiver and modifyPwd read them later.
 */
package com.solvitix.iphome.fragment.device;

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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.db.DBManager;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.solvitix.iphome.widget.MyPassView;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import org.json.JSONObject;

public class SecuritySetFragment extends BaseFragment implements View.OnClickListener {	
	private boolean isRegFilter = false;
	private boolean progressShow = false;
	private ProgressDialog pd;
	private DeviceVO deviceVO;
	private EditText et_old_pwd, et_new_pwd, et_enter_new_pwd;
	private MyPassView mpv_level, mpv_level_enter;
	private Button btn_submit;
	private String DID;
	private String newPwd;
	private Context mcontext;
	private boolean isLocal;
	private SharedPreferences session;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			// Only one action is registered, so every reply ends the loading state before its
			// result is read.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}
			String action = arg1.getAction();
			if ("com.welteren.gcd10000.RET_MODIFY_PWD".equals(action)) {
				String result = arg1.getStringExtra("result");
				if ("pwd".equals(result)) {
					Toast.makeShort(mcontext, getString(R.string.old_pwd_error));
				} else if ("usr".equals(result)) {
					// no message for this result
				} else if ("failed".equals(result)) {
					Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_failed));
				} else if ("ok".equals(result)) {
					// isLocal comes from the shared preferences read in initView.
					if(isLocal){
						DeviceVO deviceVO = FList.getInstance().getDeviceVOById(DID);
						deviceVO.setPassword(newPwd);
						FList.getInstance().update(deviceVO);
						DBManager.updateDevice(mcontext, deviceVO);
						Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_success));
						getActivity().finish();
					} else{
						// progressShow is already false at this point, so the request in modifyPwd
						// runs without a loading dialog.
						modifyPwd();
					}
				}
			}
		}
	};
	
	private void submit() {
		String pwd_old = et_old_pwd.getText().toString();
		newPwd = et_new_pwd.getText().toString();
		String pwd_enter = et_enter_new_pwd.getText().toString();
		// This check fires only when both old and new are empty; a single empty field passes on to
		// the later checks.
		if (ResponseChecker.isEmpty(pwd_old) && ResponseChecker.isEmpty(newPwd)) {
			Toast.makeShort(mcontext, getString(R.string.new_is_null));
			return;
		}
		if (Utils.isWeakPassword(newPwd)) {
			Toast.makeShort(mcontext, R.string.pwd_format_explain);
			return;
		}
		// The mismatch is tested only for a non-empty new password.
		if (!ResponseChecker.isEmpty(newPwd) && !newPwd.equals(pwd_enter)) {
			Toast.makeShort(mcontext, getString(R.string.pwd_inconsistence));
			return;
		}
		// A new password equal to the old one is refused before anything is sent.
		if (pwd_old.equals(newPwd)) {
			Toast.makeShort(mcontext, getString(R.string.input_old_new_pwd));
			return;
		}
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));
		// The confirmation field is sent as the new password; when newPwd is non-empty, the check
		// above makes the two equal. The username comes from the deviceVO looked up in setUpView.
		DevicesManage.getInstance().modifyPwd(DID,deviceVO.getUsername(), pwd_old, pwd_enter);
	}

	@Override
	protected void initView() {
		// Sets mcontext to the activity and opens the default preferences, which hold isLocal and
		// the account name that modifyPwd uses.
		session = PreferenceManager.getDefaultSharedPreferences(mcontext = getActivity());
		hideRightOperate();
		tv_page_title.setText(getString(R.string.set_security));
		et_old_pwd = (EditText) getView().findViewById(R.id.et_old_pwd);
		et_new_pwd = (EditText) getView().findViewById(R.id.et_new_pwd);
		et_enter_new_pwd = (EditText) getView().findViewById(R.id.et_enter_new_pwd);
		et_old_pwd.setTypeface(Typeface.DEFAULT);
		et_new_pwd.setTypeface(Typeface.DEFAULT);
		et_enter_new_pwd.setTypeface(Typeface.DEFAULT);
		et_new_pwd.setHint(getString(R.string.new_pwd) + ": " + getString(R.string.pwd_format));
		et_enter_new_pwd.setHint(getString(R.string.re_new_pwd) + ": " + getString(R.string.pwd_format));
		mpv_level = (MyPassView) getView().findViewById(R.id.mpv_level);
		mpv_level.setEditextListener(et_new_pwd);
		mpv_level_enter = (MyPassView) getView().findViewById(R.id.mpv_level_enter);
		mpv_level_enter.setEditextListener(et_enter_new_pwd);
		btn_submit = (Button) getView().findViewById(R.id.btn_security_submit);
		btn_submit.setOnClickListener(this);
		isLocal = session.getBoolean("isLocal", false);
	}
	
	/**
	 * Puts newPwd into the in-memory device entry, then posts a JSON body to the web service. The
	 * body carries the device id, app key, stored account, DID, username, new password and alias.
	 * The database is not written on this path.
	 */
	@SuppressLint("HandlerLeak")
	public void modifyPwd(){
		StringBuffer sb = new StringBuffer().append("http://erp.service.example:8080/p6s/api/mgr/userDevice/modify");
		String account = session.getString("account", "");
		JSONObject paramBody = new JSONObject();
		DeviceVO deviceVO = FList.getInstance().getDeviceVOById(DID);
		deviceVO.setPassword(newPwd);
		FList.getInstance().update(deviceVO);
		try {
			paramBody.accumulate("id", deviceVO.getId());
			paramBody.accumulate("sn", AppConfig.appKey);
			paramBody.accumulate("account", account);
			paramBody.accumulate("did", DID);
			paramBody.accumulate("username", deviceVO.getUsername());
			paramBody.accumulate("pwd", newPwd);
			paramBody.accumulate("alias", deviceVO.getName());
		} catch (Exception e) {}
		HttpOperate.send(new Handler() {
			@Override
			public void handleMessage(Message msg) {
				// Replies that arrive after the fragment is detached are dropped, since getString
				// throws on a fragment that is not attached.
				if (!isAdded()) {
					return;
				}
				if (progressShow) {
					progressShow = false;
					pd.dismiss();
				}
				// A what of -1 marks a failed request and shows the server error message.
				if(msg.what == -1){
					Toast.makeShort(mcontext, getString(R.string.server_data_exception));
					return;
				}
				String response = msg.obj.toString();
				try {
					JSONObject result = new JSONObject(response);
					String code = result.getString("code");
					String body = result.getString("data");
					// Only code 0 with data 1 counts as success. Any other response, or a parse
					// error, leaves the screen open with no message.
					if("0".equals(code) && "1".equals(body)){
						Toast.makeShort(mcontext, getString(R.string.modify_device_pwd_success));
						getActivity().finish();
					}
				} catch (Exception e) {}
			}
		}, sb.toString(), 2, paramBody.toString());
	}

	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.btn_security_submit:
			submit();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_security, container, false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRegFilter){
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_MODIFY_PWD");
		// Registered on the activity; onDestroy unregisters it only when isRegFilter is set.
		PublicFunction.registerNotExported(getActivity(), receiver, filter);
	}

	@Override
	protected void setUpView() {
		regFilter();
		DID = getArguments().getString("DID");
		// The cached device is looked up once here, after DID is read from the fragment arguments.
		deviceVO = FList.getInstance().getDeviceVOById(DID);
	}
}
