/*
 * Builds the personal settings page. initView binds each row, hides rows according to stored flags
 * and local mode, and registers this fragment as click listener for all rows; setUpView does
 * nothing. onClick routes each row id to a screen, a web page, the version dialog or the logout
 * confirmation. Both logging out and entering the demo center disconnect every device in FList on
 * a background thread. Logout also removes stored credentials and clears the device list before
 * returning to the login screen.
 */
package com.solvitix.iphome.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.activity.APPUpgradeActivity;
import com.solvitix.iphome.activity.AboutUsActivity;
import com.solvitix.iphome.activity.AccountInfoActivity;
import com.solvitix.iphome.activity.DemoCenterActivity;
import com.solvitix.iphome.activity.HelpActivity;
import com.solvitix.iphome.activity.LoginActivity;
import com.solvitix.iphome.activity.PushMessageActivity;
import com.solvitix.iphome.activity.SetActivity;
import com.solvitix.iphome.activity.WebVideoActivity;
import com.solvitix.iphome.data.SessionManager;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.HashMap;

public class MyFragment extends BaseFragment implements View.OnClickListener {

	private static final String TAG = MyFragment.class.getSimpleName();
	
	AlertDialog dialog;
	/**
	 * Default shared preferences, loaded in initView and later used by logout to remove keys, so
	 * logout depends on initView having run.
	 */
	private SharedPreferences session;
	
	private LinearLayout ll_account_set;
	/**
	 * When true, the account, logout and push-message rows are hidden at the end of initView.
	 */
	private boolean isLocal = false;

	private TextView tv_account_set;
	private LinearLayout ll_about_us;
	private LinearLayout ll_version_info;
	private TextView tv_version_info;
	private LinearLayout ll_logout;
	private TextView tv_logout;
	private LinearLayout ll_demo_center;
	private TextView tv_demo_center;
	private LinearLayout ll_dd_mall;
	private TextView tv_dd_mall;

	private LinearLayout ll_app_upgrade;
	private TextView tv_cur_version;
	
	private LinearLayout ll_push_message;
	private TextView tv_push_message;
	public TextView tv_push_msg;
	
	private TextView tv_set;
	private LinearLayout ll_set;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my, container, false);
	}

	@Override
	protected void initView() {
		hideLeftOperate();
		hideRightOperate();
		
		tv_page_title.setText(getString(R.string.my));
		
		// The preference defaults to false, so an unset value shows the account rows.
		session = PreferenceManager.getDefaultSharedPreferences(getActivity());
		isLocal = session.getBoolean("isLocal", false);
		
		ll_account_set = (LinearLayout) getView().findViewById(R.id.ll_account_set);
		tv_account_set = (TextView) getView().findViewById(R.id.tv_account_set);
		
		ll_about_us = (LinearLayout) getView().findViewById(R.id.ll_about_us);
		
		ll_version_info = (LinearLayout) getView().findViewById(R.id.ll_version_info);
		tv_version_info = (TextView) getView().findViewById(R.id.tv_version_info);
		// The version row and its label start hidden, though a click listener is still registered
		// on the row below.
		ll_version_info.setVisibility(View.GONE);
		tv_version_info.setVisibility(View.GONE);

		ll_push_message = (LinearLayout) getView().findViewById(R.id.ll_push_message);
		tv_push_message = (TextView) getView().findViewById(R.id.tv_push_message);
		tv_push_msg = (TextView) getView().findViewById(R.id.tv_push_msg);
		
		ll_app_upgrade = (LinearLayout) getView().findViewById(R.id.ll_app_upgrade);
		tv_cur_version = (TextView) getView().findViewById(R.id.tv_cur_version);
		// The version appears twice: after the label string here, and alone in verstion_textview.
		tv_cur_version.setText(getString(R.string.current_version)+Utils.getVersion(getContext()));
		
		TextView verstion_textview = (TextView) getView().findViewById(R.id.verstion_textview);
		verstion_textview.setText(Utils.getVersion(getContext()));
		
		ll_set = (LinearLayout) getView().findViewById(R.id.ll_set);
		tv_set = (TextView) getView().findViewById(R.id.tv_set);
		// The settings row and its label start hidden as well.
		ll_set.setVisibility(View.GONE);
		tv_set.setVisibility(View.GONE);
		
		ll_demo_center = (LinearLayout) getView().findViewById(R.id.ll_demo_center);
		tv_demo_center = (TextView) getView().findViewById(R.id.tv_demo_center);
		
		boolean status = SessionManager.getInstance().getBooleanValue(getActivity(), "demoCenterHide", false);

		if(status){
			ll_demo_center.setVisibility(View.GONE);
			tv_demo_center.setVisibility(View.GONE);
		}
		ll_demo_center.setVisibility(View.GONE);
		tv_demo_center.setVisibility(View.GONE);
		ll_dd_mall = (LinearLayout) getView().findViewById(R.id.ll_dd_mall);
		tv_dd_mall = (TextView) getView().findViewById(R.id.tv_dd_mall);
		
		// The ddmall flag can only make the mall row visible; when it is false, the row keeps the
		// visibility set in the layout.
		boolean dignity = SessionManager.getInstance().getBooleanValue(getActivity(), "ddmall", false);
		if(dignity){
			ll_dd_mall.setVisibility(View.VISIBLE);
			tv_dd_mall.setVisibility(View.VISIBLE);
		}
		
		ll_logout = (LinearLayout) getView().findViewById(R.id.ll_logout);
		tv_logout = (TextView) getView().findViewById(R.id.tv_logout);
		
		ll_account_set.setOnClickListener(this);
		ll_about_us.setOnClickListener(this);
		ll_version_info.setOnClickListener(this);
		ll_logout.setOnClickListener(this);
		ll_demo_center.setOnClickListener(this);
		ll_dd_mall.setOnClickListener(this);
		ll_push_message.setOnClickListener(this);
		ll_app_upgrade.setOnClickListener(this);
		ll_set.setOnClickListener(this);
		// Runs after the listeners are set, so these rows keep their listeners but cannot be
		// tapped while gone.
		if (isLocal) {
			ll_account_set.setVisibility(View.GONE);
			tv_account_set.setVisibility(View.GONE);
			ll_logout.setVisibility(View.GONE);
			tv_logout.setVisibility(View.GONE);
			ll_push_message.setVisibility(View.GONE);
			tv_push_message.setVisibility(View.GONE);
		}
	}

	@Override
	protected void setUpView() {
		
	}

	@SuppressLint("ShowToast")
	@Override
	public void onClick(View v) {
		
		// A tap inside the fast-double-click window is dropped before its id is checked.
		if (Utils.isFastDoubleClick()) {
			return;
		}
		
		int id = v.getId();
		if (id == R.id.ll_account_set) {

			Intent intent = new Intent(getActivity(), AccountInfoActivity.class);
			startActivityForResult(intent, 1000);
			
		} else if (id == R.id.ll_about_us) {
			// 启动关于我们
			if (Utils.g_current_oem == Utils.g_oem_iphome) {
				// An iphome value of the OEM setting in Utils opens the help screen; any other
				// value opens the about-us screen.
				Intent intent = new Intent(getActivity(), HelpActivity.class);
				startActivity(intent);
			} else {
				Intent intent = new Intent(getActivity(), AboutUsActivity.class);
				startActivity(intent);
			}

		} else if (id == R.id.ll_version_info) {
			// 展示版本信息
			versionData();
		} else if (id == R.id.ll_dd_mall) {
			
			Intent intentDaflm = new Intent(getActivity(), WebVideoActivity.class);
			intentDaflm.putExtra("url", "http://www.mall.example/wap/");
			intentDaflm.putExtra("title", getString(R.string.dd_mall));
			startActivity(intentDaflm);
		} else if (id == R.id.ll_demo_center) {
			
			
			// If the stored object_logo equals either of two specific values, the demo center
			// opens as a web page and returns early, leaving devices connected.
			String objectLogo = SessionManager.getInstance().getStringValue(getActivity(), "object_logo");
			if (!ResponseChecker.isEmpty(objectLogo) && "c365".equals(objectLogo)) {
				
				Intent intentC365 = new Intent(getActivity(), WebVideoActivity.class);
				intentC365.putExtra("url", "http://live.demo.example");
				intentC365.putExtra("title", getString(R.string.demo_center));
				startActivity(intentC365);
				return;
				
			} else if (!ResponseChecker.isEmpty(objectLogo) && "P6S".equals(objectLogo)) {
				Intent intentC365 = new Intent(getActivity(), WebVideoActivity.class);
				intentC365.putExtra("url", "http://live.demo.example");
				intentC365.putExtra("title", getString(R.string.demo_center));
				startActivity(intentC365);
				return;
				
			}
			
			// Otherwise every device id in FList is passed to one disconnect call on a worker
			// thread, so the UI thread does not wait for it before the demo center opens.
			new Thread(new Runnable() {
				@Override
				public void run() {
					
					HashMap map = FList.getInstance().map();
					if (map.size() > 0) {
						// The map keys serve as device ids; an empty map skips the call.
						String[] did = (String[]) map.keySet().toArray(new String[0]);
						// 关闭直播
						DevicesManage devManage = DevicesManage.getInstance();
						devManage.disconnectDevice(did);
					}
				}
			}).start();
			
			Intent intent = new Intent(getActivity(), DemoCenterActivity.class);
			// Started through the host activity, so the result for request code 3 reaches the
			// activity's onActivityResult, not this fragment's.
			getActivity().startActivityForResult(intent, 3);
		} else if (id == R.id.ll_logout) {
			logout();
		} else if (id == R.id.ll_push_message) {
			startActivity(new Intent(getActivity(), PushMessageActivity.class));
		} else if (id == R.id.ll_app_upgrade) {
			startActivity(new Intent(getActivity(), APPUpgradeActivity.class));
		} else if (id == R.id.ll_set) {
			startActivity(new Intent(getActivity(), SetActivity.class));
		}
	}
	

	private void logout() {
		
		String hit = getString(R.string.logout_alert_info);
		// The listener reads the dialog field only when a button is clicked, after Utils.dialog
		// has returned and the field is set. Only btn_ok logs out, and every press that passes the
		// double-click guard ends by dismissing the dialog.
		dialog = Utils.dialog(getActivity(), getString(R.string.alert_info), hit, false, new View.OnClickListener() {

			@Override
			public void onClick(View button) {

				if (Utils.isFastDoubleClick()) {
					return;
				}

				int id = button.getId();
				switch (id) {
					case R.id.btn_ok:
						// Each removal commits on its own, writing synchronously before the next
						// one. Together they drop the stored user id, cid, password and
						// third-party login values.
						session.edit().remove("USER_ID").commit();
						session.edit().remove("cid").commit();
						session.edit().remove("password").commit();
						session.edit().remove("thridId").commit();
						session.edit().remove("thridName").commit();
						
						// Disconnecting and clearing FList run on a worker thread. The login
						// screen starts and the host activity finishes right away, without waiting
						// for that thread.
						new Thread(new Runnable() {
							@Override
							public void run() {
								
								HashMap map = FList.getInstance().map();
								if (map.size() > 0) {
									String[] did = (String[]) map.keySet().toArray(new String[0]);
									// 关闭直播
									DevicesManage devManage = DevicesManage.getInstance();
									devManage.disconnectDevice(did);
								}

								FList.getInstance().clear();
							}
						}).start();
						
						startActivity((new Intent(getActivity(), LoginActivity.class)));
						getActivity().finish();
						break;
				}

				// Reached after any button, including after the host activity has been asked to
				// finish.
				dialog.dismiss();
			}
		});
	}

	private void versionData() {
		
		
		// Shows only the string from Utils.getVersion; the single listener dismisses the dialog
		// for any button.
		dialog = Utils.dialog(getActivity(), getString(R.string.version_info), Utils.getVersion(getContext()), true, new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
	}
}
