/*
 * Shows the accounts one device is shared with and the permissions each account holds, and lets
 * the user add, change or remove those shares. setUpView asks the server for the list of the
 * device named in the arguments. mGetHandler fills deviceList and deviceMap, which maps each
 * account to a comma-separated string of codes 1–4, and makes the first entry the current one.
 * Grid taps change the current entry, and getViewAuth turns its codes into a label. The add/modify
 * dialog and the delete confirmation post JSON to the server, and their handlers update the same
 * list, map and position fields. setUpView reads mcontext, session and gv_list_grid, which only
 * initView assigns, so initView has to run first.
 */
package com.solvitix.iphome.fragment.device;

import com.welteren.core.utils.HttpOperate;
import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.AdapterView.OnItemLongClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.config.AppConfig;
import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.adapter.ShareAdapter;
import com.solvitix.iphome.adapter.ShareAdapter.ShareVO;
import com.solvitix.iphome.entity.DeviceVO;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.global.FList;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备授权
 */
public class ShareSetFragment extends BaseFragment implements OnClickListener ,OnItemClickListener, OnItemLongClickListener{

	private GridView gv_list_grid;
	private ShareAdapter shareAdapter;
	private TextView tv_share_auth;
	private TextView tv_share_cancel;
	private ImageView iv_share_auth;

	/**
	 * Set just before each request starts the loading dialog pd; the handlers dismiss pd only
	 * while this is true, so pd is dismissed once per request.
	 */
	private boolean progressShow = false;
	private ProgressDialog pd;
	private String DID ;
	private DeviceVO deviceVO;
	/**
	 * Permission codes of the current account as digits 1–4 joined by commas, e.g. "1,2,3,4"; it
	 * starts as "1", which is preview only.
	 */
	private String authority = "1";
	private String authText = "";
	private String shareAccount;
	/**
	 * Account of the current grid entry; onClick copies it into shareAccountDel before a delete,
	 * and the modify dialog sends it as the account being changed.
	 */
	private String shareAccountPosition = "";
	/**
	 * Sent as shareAccount in the remove request; when empty, that key is left out of the JSON.
	 */
	private String shareAccountDel = "";
	/**
	 * Index in deviceList of the current account; mDelHandler removes the entry at this index.
	 */
	private int sharePosition = 0;
	private List<ShareVO> deviceList = new ArrayList<ShareVO>();
	/**
	 * Account to permission string, kept beside deviceList so that selecting an entry can show its
	 * permissions without a request.
	 */
	private Map<String, String> deviceMap = new HashMap<String, String>();
	AlertDialog dialog;
	private InputMethodManager inputManager;
	private SharedPreferences session;
	private Context mcontext;
	/**
	 * Chooses between the add and modify endpoints in viewAddDialog, and in mAddHandler decides
	 * whether a new ShareVO is appended.
	 */
	private boolean isModify = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.fragment_set_share, container, false);
		return view;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Checks for each digit with contains, so the label order is always preview, playback, alarm,
	 * talk whatever the input order; for example "3,1" gives the preview label, a comma, then the
	 * alarm label. A comma is added only when text is already non-empty, and a string with none of
	 * the digits gives "".
	 */
	private String getViewAuth(String value) {
		String text = "";
		if (value.contains("1")) {
			text = getActivity().getString(R.string.device_share_preview);
		}
		if (value.contains("2")) {
			if (!ResponseChecker.isEmpty(text)) {
				text += ",";
			}
			text += getActivity().getString(R.string.device_share_playback);
		}
		if (value.contains("3")) {
			if (!ResponseChecker.isEmpty(text)) {
				text += ",";
			}
			text += getActivity().getString(R.string.device_share_alarm);
		}
		if (value.contains("4")) {
			if (!ResponseChecker.isEmpty(text)) {
				text += ",";
			}
			text += getActivity().getString(R.string.device_share_talk);
		}

		return text;
	}

	/**
	 * Sends clicks on the permission rows to onClick, which toggles the selected state of each
	 * row's first child.
	 */
	private void operateBtn(View... btns) {
		for (View btn : btns) {
			btn.setOnClickListener(this);
		}
	}
	/**
	 * With no shared accounts, only a toast is shown and no confirmation dialog opens.
	 */
	private void operateDel() {
		if (deviceList.isEmpty()) {
			Toast.makeShort(mcontext, getString(R.string.device_share_account_nothing));
			return;
		}
		String confirmTip = getString(R.string.device_share_remove_account);
		dialog = Utils.dialog(mcontext, confirmTip,
				getString(R.string.delete_device_ok), false, new OnClickListener() {

					@Override
					public void onClick(View v) {
						// The same listener gets both dialog buttons; only btn_ok sends the
						// removal, and any click then dismisses the dialog at the end of this
						// method.
						final int id = v.getId();
						if (id == R.id.btn_ok) {
							String delUrl = "http://share.example:8080/p6s/api/mgr/shareDev/removeShare";
							JSONObject delJson = new JSONObject();
							try {
								String account=session.getString("account","");
								delJson.accumulate("sn", AppConfig.appKey);
								delJson.accumulate("account", account);
								if (!ResponseChecker.isEmpty(shareAccountDel)) {
									delJson.accumulate("shareAccount", shareAccountDel);
								}
								delJson.accumulate("did", DID);
							} catch (Exception e) {}

							progressShow = true;
							pd=Utils.loading(mcontext, getString(R.string.loading));
							HttpOperate.send(mDelHandler, delUrl, 1,delJson.toString());
						}

						dialog.dismiss();
					}
				});
	}

	/**
	 * Serves both adding a share and changing one, depending on isModify, and pre-selects the
	 * permission rows from authority.
	 */
	@SuppressLint("HandlerLeak")
	private void viewAddDialog() {
		dialog = new AlertDialog.Builder(mcontext).create();
		// Content is replaced by the inflated layout further down; an EditText is set as the view
		// before show() so the Android AlertDialog window is set up for text input and the soft
		// keyboard can later open for etAccount.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		EditText layoutEt = new EditText(mcontext);
		dialog.setView(layoutEt);
		dialog.show();

		View layout = View.inflate(mcontext, R.layout.dialog_share_account_layout, null);
		TextView tvTitleName=(TextView) layout.findViewById(R.id.tv_title_name);
		RelativeLayout layoutAccount = (RelativeLayout) layout.findViewById(R.id.rl_share_account);
		final EditText etAccount = (EditText) layout.findViewById(R.id.et_share_account);
		etAccount.setTypeface(Typeface.DEFAULT);
		// In modify mode the account field is hidden, because the account comes from
		// shareAccountPosition when OK is pressed.
		if (isModify) {
			String modifyTip = getString(R.string.device_share_modify_account);
			tvTitleName.setText(modifyTip);
			layoutAccount.setVisibility(View.GONE);
		}
		final LinearLayout ll_preview = (LinearLayout) layout.findViewById(R.id.ll_preview);
		final LinearLayout ll_playback = (LinearLayout) layout.findViewById(R.id.ll_playback);
		final LinearLayout ll_alarm = (LinearLayout) layout.findViewById(R.id.ll_alarm);
		final LinearLayout ll_talk = (LinearLayout) layout.findViewById(R.id.ll_talk);
		operateBtn(ll_preview, ll_playback, ll_alarm, ll_talk);
		// Each row's first child shows a permission as selected when authority contains that row's
		// digit.
		if(authority.contains("1")){
			ll_preview.getChildAt(0).setSelected(true);
		}
		if (authority.contains("2")) {
			ll_playback.getChildAt(0).setSelected(true);
		}
		if (authority.contains("3")) {
			ll_alarm.getChildAt(0).setSelected(true);
		}
		if (authority.contains("4")) {
			ll_talk.getChildAt(0).setSelected(true);
		}

		Button btnOk = (Button) layout.findViewById(R.id.btn_ok);
		btnOk.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				shareAccount = etAccount.getText().toString();
				if (isModify) {
					shareAccount = shareAccountPosition;
				}

				boolean isPreview = ll_preview.getChildAt(0).isSelected();
				boolean isPlayback = ll_playback.getChildAt(0).isSelected();
				boolean isAlarm = ll_alarm.getChildAt(0).isSelected();
				boolean isTalk = ll_talk.getChildAt(0).isSelected();

				// Both checks return early, leaving the dialog open so the user can correct the
				// input.
				if (ResponseChecker.isEmpty(shareAccount)) {
					Toast.makeShort(mcontext, getString(R.string.device_share_account_null));
					return;
				}

				if (!isPreview && !isPlayback && !isAlarm && !isTalk) {
					Toast.makeShort(mcontext, getString(R.string.device_share_auth_option));
					return;
				}

				// Builds the comma list by appending each chosen digit and a comma after any
				// non-empty result; with all four rows selected the trace gives "1", "1,", "1,2",
				// "1,2,", "1,2,3", "1,2,3,", "1,2,3,4". getViewAuth only looks for digits, so the
				// separators do not affect the label.
				authority = "";
				authority = isPreview ? "1" : authority;
				authority = ResponseChecker.isEmpty(authority) ? authority : authority + ",";
				authority = isPlayback ? authority + "2" : authority;
				authority = ResponseChecker.isEmpty(authority) ? authority : authority + ",";
				authority = isAlarm ? authority + "3" : authority;
				authority = ResponseChecker.isEmpty(authority) ? authority : authority + ",";
				authority = isTalk ? authority + "4" : authority;
				// The label is updated before the server replies, and the same authority value is
				// stored in deviceMap on success.
				authText = getViewAuth(authority);
				tv_share_auth.setText(authText);

				String addUrl = "http://share.example:8080/p6s/api/mgr/shareDev/addShare";
				if (isModify) {
					addUrl = "http://share.example:8080/p6s/api/mgr/shareDev/modifyShare";
				}
				String account=session.getString("account","");
				JSONObject addJson = new JSONObject();
				try {
					addJson.accumulate("sn", AppConfig.appKey);
					addJson.accumulate("account", account);
					addJson.accumulate("shareAccount", shareAccount);
					addJson.accumulate("did", deviceVO.getDid());
					addJson.accumulate("username", deviceVO.getUsername());
					addJson.accumulate("password", deviceVO.getPassword());
					addJson.accumulate("alias", deviceVO.getName());
					addJson.accumulate("auth", authority);
				} catch (Exception e) {}

				progressShow = true;
				pd=Utils.loading(mcontext, getString(R.string.loading));
				// The reply goes to mAddHandler, which closes the dialog on success only.
				HttpOperate.send(mAddHandler, addUrl, 2,addJson.toString());
			}
		});

		// Cancel only dismisses; fields changed by earlier OK presses keep their values.
		Button btnCancel = (Button) layout.findViewById(R.id.btn_cancel);
		btnCancel.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		dialog.setContentView(layout);

		/*显示软件盘*/
		final Timer timer = new Timer();
		timer.schedule(new TimerTask() {
			@Override
			public void run() {
				inputManager.showSoftInput(etAccount, 1);
				timer.cancel();
			}
		}, 200);
	}

	/**
	 * Success is an empty code or "0". In that case the dialog closes, and the first account added
	 * to an empty list becomes the current one at index 0.
	 */
	@SuppressLint("HandlerLeak")
	Handler mAddHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}

			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String errorMsg = jsonObject.optString("data");

					if (ResponseChecker.isEmpty(code) || "0".equals(code)) {
						boolean isInit = false;
						if (dialog != null) {
							dialog.dismiss();
						}
						if (deviceList.isEmpty()) {
							isInit = true;
							sharePosition = 0;
							shareAccountPosition = shareAccount;
						}
						// In modify mode the list is left as is and only the account's entry in
						// deviceMap is overwritten with the new permissions.
						if (!isModify) {
							deviceList.add(new ShareVO(shareAccount, isInit));
						}
						shareAdapter.update(deviceList);
						deviceMap.put(shareAccount,authority);
					} else {
						// The data field holds the error code: "3" and "4" each show a toast, and
						// any other code is ignored, with the dialog left open.
						if (!ResponseChecker.isEmpty(errorMsg) && "3".equals(errorMsg)) {
							String errorTip = getString(R.string.device_share_account_no_exist);
							Toast.makeShort(mcontext, errorTip);
						}
						if (!ResponseChecker.isEmpty(errorMsg) && "4".equals(errorMsg)) {
							String errorTip = getString(R.string.device_share_account_exists);
							Toast.makeShort(mcontext, errorTip);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * On success, if there is a current account, the entry at sharePosition and its map entry are
	 * removed; if not, the whole list and map are cleared. The first remaining entry then becomes
	 * current.
	 */
	@SuppressLint("HandlerLeak")
	Handler mDelHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}

			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String errorMsg = jsonObject.optString("data");

					if (ResponseChecker.isEmpty(code) || "0".equals(code)) {
						if (!ResponseChecker.isEmpty(shareAccountPosition)) {
							ShareVO vo = deviceList.remove(sharePosition);
							deviceMap.remove(vo.getShareAccount());
						} else {
							deviceList.clear();
							deviceMap.clear();
						}
						shareAdapter.update(deviceList);

						if (!deviceList.isEmpty()) {
							sharePosition = 0;
							ShareVO vo = deviceList.get(sharePosition);
							shareAccountPosition = vo.getShareAccount();
						}

						String tip = getString(R.string.device_share_account_delsuc);
						Toast.makeShort(mcontext, tip);

						if (dialog != null) {
							dialog.dismiss();
						}
					} else {
						// Error code "1" maps to a parameter error and "2" to the pull_nothing
						// text; other codes show nothing.
						if (!ResponseChecker.isEmpty(errorMsg) && "1".equals(errorMsg)) {
							String errorTip = getString(R.string.param_error);
							Toast.makeShort(mcontext, errorTip);
						}
						if (!ResponseChecker.isEmpty(errorMsg) && "2".equals(errorMsg)) {
							String errorTip = getString(R.string.pull_nothing);
							Toast.makeShort(mcontext, errorTip);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	/**
	 * Each entry of the data array is appended to deviceList, with its auth string in deviceMap.
	 * The first entry becomes current: its permissions go into authority and the label, and it is
	 * set as the target for both modify and delete.
	 */
	@SuppressLint("HandlerLeak")
	Handler mGetHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {

			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}

			switch (msg.what) {
			case 1:
				String response = msg.obj.toString();
				try {
					JSONObject jsonObject = new JSONObject(response);
					String code = jsonObject.optString("code");
					String errorMsg = jsonObject.optString("data");

					if (ResponseChecker.isEmpty(code) || "0".equals(code)) {
						JSONArray jsonArray = jsonObject.optJSONArray("data");
						for (int i = 0; i < jsonArray.length(); i++) {
							JSONObject vo = jsonArray.optJSONObject(i);
							String auth = vo.optString("auth");
							String account = vo.optString("shareAccount");

							boolean isInit = false;
							if (i==0) {
								authority = auth;

								isInit = true;
								sharePosition = i;
								shareAccountPosition = account;
								shareAccountDel = account;
							}
							deviceList.add(new ShareVO(account, isInit));
							deviceMap.put(account,auth);
						}
						shareAdapter.update(deviceList);
						authText = getViewAuth(authority);
						tv_share_auth.setText(authText);
					} else {
						if (!ResponseChecker.isEmpty(errorMsg) && "1".equals(errorMsg)) {
							String errorTip = getString(R.string.param_error);
							Toast.makeShort(mcontext, errorTip);
						}
						// Error code "2" shows the device_share_nothing text, and "1" a parameter
						// error.
						if (!ResponseChecker.isEmpty(errorMsg) && "2".equals(errorMsg)) {
							String errorTip = getString(R.string.device_share_nothing);
							Toast.makeShort(mcontext, errorTip);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				break;
			}
		}
	};

	@Override
	public void onClick(View v) {
		// Clicks that come too quickly after the previous one are ignored, so the same dialog or
		// request is not started twice.
		if (Utils.isFastDoubleClick()) return;
		int btnId = v.getId();
		// Editing permissions needs a current account, so an empty list only shows a toast.
		if (btnId == R.id.tv_share_auth || btnId == R.id.iv_share_auth) {
			if (deviceList.isEmpty()) {
				Toast.makeShort(mcontext, getString(R.string.device_share_account_nothing));
				return;
			}
			isModify = true;
			viewAddDialog();
		} else if (btnId == R.id.tv_share_cancel) {//删除授权
			shareAccountDel = shareAccountPosition;
			operateDel();
		} else if (btnId == R.id.right_operate) {
			isModify = false;
			viewAddDialog();
		} else if (btnId == R.id.ll_preview || btnId == R.id.ll_playback
				|| btnId == R.id.ll_set || btnId == R.id.ll_alarm
				|| btnId == R.id.ll_talk) {
			View image = ((LinearLayout) v).getChildAt(0);
			boolean selected = image.isSelected();
			image.setSelected(!selected);
		}
	}

	@Override
	protected void initView() {
		// mcontext is assigned inside this call; the dialogs, toasts and setUpView all use it
		// afterwards.
		session = PreferenceManager.getDefaultSharedPreferences(mcontext=getActivity());
		showRightOperate();
		modifyRightImage(R.drawable.tab_add_press);
		right_operate.setOnClickListener(this);
		tv_page_title.setText(getString(R.string.set_share));

		gv_list_grid = (GridView) getView().findViewById(R.id.gv_list_grid);
		tv_share_auth = (TextView) getView().findViewById(R.id.tv_share_auth);
		tv_share_cancel = (TextView) getView().findViewById(R.id.tv_share_cancel);
		iv_share_auth = (ImageView) getView().findViewById(R.id.iv_share_auth);
		tv_share_auth.setOnClickListener(this);
		iv_share_auth.setOnClickListener(this);
		tv_share_cancel.setOnClickListener(this);
		gv_list_grid.setOnItemLongClickListener(this);
		gv_list_grid.setOnItemClickListener(this);
	}

	/**
	 * Makes the tapped entry current and the target for modify and delete, clears the highlight on
	 * every entry so only this one stays highlighted, and shows its permissions from deviceMap.
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		ShareVO vo = deviceList.get(position);
		if (vo != null) {
			sharePosition = position;
			shareAccountPosition = vo.getShareAccount();
			shareAccountDel = vo.getShareAccount();
			for (ShareVO item : deviceList) {
				item.setSelect(false);
			}
			vo.setSelect(true);
			deviceList.set(position, vo);
			shareAdapter.update(deviceList);
			authority = deviceMap.get(vo.getShareAccount());
			authText = getViewAuth(authority);
			tv_share_auth.setText(authText);
		}
	}

	/**
	 * Makes the pressed entry current without changing the highlight, then asks to delete it.
	 * Returning false reports the long press as not consumed.
	 */
	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
		ShareVO vo = deviceList.get(position);
		if (vo != null) {
			sharePosition = position;
			shareAccountPosition = vo.getShareAccount();
			shareAccountDel = vo.getShareAccount();
			operateDel();
		}
		return false;
	}

	@Override
	protected void setUpView() {
		// The device ID comes from the "DID" argument and is used to look up deviceVO, whose login
		// data is sent with every add or modify request.
		Bundle bundle=getArguments();
		DID=bundle.getString("DID");
		deviceVO=FList.getInstance().getDeviceVOById(DID);

		// The adapter and the handlers share the same deviceList instance, and each change is
		// passed on through update.
		shareAdapter = new ShareAdapter(mcontext, deviceList);
		gv_list_grid.setAdapter(shareAdapter);

		inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

		authText = getString(R.string.device_share_preview);
		String getUrl = "http://share.example:8080/p6s/api/mgr/shareDev/getShare";
		String account=session.getString("account","");
		JSONObject jsonValue = new JSONObject();
		try {
			jsonValue.accumulate("sn", AppConfig.appKey);
			jsonValue.accumulate("account", account);
			jsonValue.accumulate("did", DID);
		} catch (Exception e) {}

		progressShow = true;
		pd=Utils.loading(mcontext, getString(R.string.loading));
		// The loading dialog stays up until mGetHandler receives the reply.
		HttpOperate.send(mGetHandler, getUrl, 1, jsonValue.toString());
	}

}
