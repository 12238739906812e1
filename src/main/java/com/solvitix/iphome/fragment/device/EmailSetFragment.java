/*
 * Shows and edits a device's email alert settings. setUpView registers a broadcast receiver, shows
 * a loading dialog and starts a one-second timer whose first tick asks DevicesManage for the
 * settings of device DID. A get-setting reply cancels the timer and fills the form through
 * initEmailInfo. If no reply comes, the timer closes the dialog, shows an unsupported-device toast
 * and finishes the activity. Submitting runs setEmailInfo, which checks the form and sends the
 * settings as two JSON strings; the set-setting reply then either shows the error or finishes the
 * activity.
 */
package com.solvitix.iphome.fragment.device;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Base64;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.FieldUtils;
import com.welteren.core.utils.Toast;
import com.welteren.core.utils.ValidateUtil;
import com.welteren.gcd10000.core.entity.EmailVO;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class EmailSetFragment extends BaseFragment implements View.OnClickListener {

	private Context mcontext;
	/**
	 * Holds the settings last received from the device, or the ones last built for sending.
	 */
	private EmailVO email;

	private LinearLayout ll_content;
	private ImageView iv_enable;
	private ImageView iv_auth_enable;
	private ImageView iv_attach_snapshot;

	private EditText et_host;
	private EditText et_port;
	private EditText et_security;

	private EditText et_sender_addr;
	private EditText et_sender_psw;

	private EditText et_receiver1;
	private EditText et_receiver2;
	private EditText et_receiver3;

	private EditText et_interval;
	private Button btn_email_submit;

	private ProgressDialog pd;

	/**
	 * Device id read from the fragment arguments in setUpView; every get and set request is
	 * addressed with it.
	 */
	private String DID;
	private Timer timerClose;

	/**
	 * Set once the receiver is registered, so onDestroy only unregisters a receiver that was
	 * actually registered; unregistering an unregistered receiver throws IllegalArgumentException.
	 */
	private boolean isRegFilter = false;

	/**
	 * True while the loading dialog is up. Both the receiver and the timeout clear it before
	 * dismissing, so whichever runs first is the only one that dismisses.
	 */
	private boolean progressShow = false;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// Any matching broadcast ends the loading state, whether it is a get or a set reply.
			if (progressShow) {
				progressShow = false;
				pd.dismiss();
			}

			String action = intent.getAction();
			if ("com.welteren.gcd10000.RET_GET_EMAIL_SETTING".equals(action)) {
				// A reply arrived, so the timeout must not later close the screen.
				if (timerClose != null) {
					timerClose.cancel();
				}
				email = (EmailVO) intent.getSerializableExtra("email");
				initEmailInfo(email);
			} else if ("com.welteren.gcd10000.RET_SET_EMAIL_SETTING".equals(action)) {
				String result = intent.getStringExtra("result");
				// Any result other than exactly "ok" is passed to Utils.errorMessage, and the
				// screen stays open so the user can correct the form.
				if (!"ok".equals(result)) {
					Utils.errorMessage(mcontext, result);
					return;
				}
				Toast.makeShort(mcontext, getString(R.string.email_modify_success));
				getActivity().finish();
			}
		}
	};

	/**
	 * Countdown of timer ticks: 5 marks the first tick, and 0 means the reply has timed out.
	 */
	private int longest = 5;
	@SuppressLint("HandlerLeak")
	Handler mHandler = new Handler() {
		public void handleMessage(Message message) {
			Toast.makeShort(mcontext, getString(R.string.device_unsupport));
		}
	};

	private void initBtnOperate(ImageView... views) {
		for (ImageView v : views) {
			v.setOnClickListener(this);
		}
	}

	/**
	 * Each flag counts as on only when it is non-empty and Boolean.parseBoolean accepts it
	 * (case-insensitive "true"), so a value like "1" or "yes" shows as off. The content panel
	 * follows the enable flag.
	 */
	private void initEmailInfo(EmailVO email) {
		String enable = email.getEnable();
		if (!ResponseChecker.isEmpty(enable) && Boolean.parseBoolean(enable)) {
			iv_enable.setSelected(true);
			ll_content.setVisibility(View.VISIBLE);
		} else {
			iv_enable.setSelected(false);
			ll_content.setVisibility(View.GONE);
		}

		String auth_enable = email.getAuth_enable();
		if (!ResponseChecker.isEmpty(auth_enable) && Boolean.parseBoolean(auth_enable)) {
			iv_auth_enable.setSelected(true);
		} else {
			iv_auth_enable.setSelected(false);
		}

		String attach_snapshot = email.getAttach_snapshot();
		if (!ResponseChecker.isEmpty(attach_snapshot) && Boolean.parseBoolean(attach_snapshot)) {
			iv_attach_snapshot.setSelected(true);
		} else {
			iv_attach_snapshot.setSelected(false);
		}

		String host = email.getHost();
		String port = email.getPort();
		String security = email.getSecurity();

		String sender_addr = email.getSender_addr();
		String sender_psw = email.getSender_psw();

		String receiver_1 = email.getReceiver_1();
		String receiver_2 = email.getReceiver_2();
		String receiver_3 = email.getReceiver_3();

		String interval = email.getInterval();

		et_host.setText(host);
		et_port.setText(port);
		et_security.setText(security);

		et_sender_addr.setText(sender_addr);
		et_sender_psw.setText(sender_psw);

		et_receiver1.setText(receiver_1);
		et_receiver2.setText(receiver_2);
		et_receiver3.setText(receiver_3);
		et_interval.setText(interval);
	}

	private void setEmailInfo() {
		boolean enable = iv_enable.isSelected();
		boolean auth_enable = iv_auth_enable.isSelected();
		boolean attach_snapshot = iv_attach_snapshot.isSelected();
		String host = et_host.getText().toString();
		String port = et_port.getText().toString();
		String sender_addr = et_sender_addr.getText().toString();
		String sender_psw = et_sender_psw.getText().toString();
		String security = et_security.getText().toString();

		String receiver1 = et_receiver1.getText().toString();
		String receiver2 = et_receiver2.getText().toString();
		String receiver3 = et_receiver3.getText().toString();

		String interval = et_interval.getText().toString();

		// Checks run in form order, and the first failure shows one toast and returns without
		// sending anything.
		if (ResponseChecker.isEmpty(host)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_host)));
			return;
		}

		if (ResponseChecker.isEmpty(port)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_port)));
			return;
		}

		if (ResponseChecker.isEmpty(sender_addr)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_sender_addr)));
			return;
		} else {
			boolean isMatch = ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", sender_addr);
			if (!isMatch) {
				Toast.makeShort(mcontext, getString(R.string.email_format_error, getString(R.string.email_sender_addr)));
				return;
			}
		}

		if (ResponseChecker.isEmpty(sender_psw)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_sender_psw)));
			return;
		}

		if (ResponseChecker.isEmpty(security)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_security)));
			return;
		}

		// At least one receiver is required. Any receiver that is filled in must also match the
		// address pattern.
		if (ResponseChecker.isEmpty(receiver1) && ResponseChecker.isEmpty(receiver2) && ResponseChecker.isEmpty(receiver3)) {
			Toast.makeShort(mcontext, getString(R.string.email_receiver_least));
			return;
		}

		if (!ResponseChecker.isEmpty(receiver1)) {
			boolean isMatch = ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", receiver1);
			if (!isMatch) {
				Toast.makeShort(mcontext, getString(R.string.email_format_error, getString(R.string.email_receiver1)));
				return;
			}
		}

		if (!ResponseChecker.isEmpty(receiver2)) {
			boolean isMatch = ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", receiver2);
			if (!isMatch) {
				Toast.makeShort(mcontext, getString(R.string.email_format_error, getString(R.string.email_receiver2)));
				return;
			}
		}

		if (!ResponseChecker.isEmpty(receiver3)) {
			boolean isMatch = ValidateUtil.check("^\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*$", receiver3);
			if (!isMatch) {
				Toast.makeShort(mcontext, getString(R.string.email_format_error, getString(R.string.email_receiver3)));
				return;
			}
		}

		if (ResponseChecker.isEmpty(interval)) {
			Toast.makeShort(mcontext, getString(R.string.email_field_required, getString(R.string.email_interval)));
			return;
		}

		byte[] bytes = sender_psw.getBytes();
		// Base64.DEFAULT wraps lines and ends the output with a newline, so the device receives
		// the encoded text with that trailing line break.
		sender_psw = Base64.encodeToString(bytes, Base64.DEFAULT);
		// The boolean flags go to EmailVO as "true"/"false" strings, in the same form that
		// initEmailInfo parses.
		email = new EmailVO(String.valueOf(enable), host, port, String.valueOf(auth_enable), security, sender_addr, sender_psw, receiver1, receiver2, receiver3, String.valueOf(attach_snapshot), interval);
		try {
			JSONObject parentJson = new JSONObject();

			// attach_snapshot and interval are sent separately from the other fields
			JSONObject childJson = FieldUtils.convertJsonByBean(email);
			// remove returns the removed value, so the two fields end up in parentJson and are no
			// longer in childJson.
			Object object = childJson.remove("attach_snapshot");
			String attach_snapshot_value = object.toString();
			Object object2 = childJson.remove("interval");
			String interval_value = object2.toString();

			parentJson.accumulate("attach_snapshot", attach_snapshot_value);
			parentJson.accumulate("interval", interval_value);

			// childJson carries the remaining fields and parentJson the two moved ones. The
			// outcome arrives later as a RET_SET_EMAIL_SETTING broadcast.
			DevicesManage.getInstance().setEmailSetting(DID, childJson.toString(), parentJson.toString());
		} catch (Exception e) {
		}
	}

	// Requests the settings on the first tick and gives up after five seconds without a reply.
	private void timeOutLoadOperate() {
		timerClose = new Timer("time_out_load_operate");
		timerClose.schedule(new TimerTask() {

			@Override
			public void run() {
				// The post-decrement compares before subtracting, so the request goes out only on
				// the first tick (5 becomes 4).
				if (longest-- == 5) {
					DevicesManage.getInstance().getEmailSetting(DID);
				}

				// Ticks at 0, 1, 2, 3 and 4 seconds take the count from 5 to 0, so the timeout
				// fires on the fifth tick, about four seconds after scheduling. The count is reset
				// to 5 for any later timer.
				if (longest == 0) {
					longest = 5;
					timerClose.cancel();
					if (progressShow) {
						progressShow = false;
						pd.dismiss();
					}
					mHandler.sendMessage(new Message());
					getActivity().finish();
				}
			}
		}, 0, 1 * 1000);
	}

	@Override
	protected void initView() {
		mcontext = getActivity();
		hideRightOperate();
		tv_page_title.setText(getString(R.string.set_email));

		ll_content = (LinearLayout) getView().findViewById(R.id.ll_content);
		iv_enable = (ImageView) getView().findViewById(R.id.iv_enable);
		iv_auth_enable = (ImageView) getView().findViewById(R.id.iv_auth_enable);
		iv_attach_snapshot = (ImageView) getView().findViewById(R.id.iv_attach_snapshot);
		// The selected state of these three icons is the stored value of each flag; setEmailInfo
		// reads it on submit.
		initBtnOperate(iv_enable, iv_auth_enable, iv_attach_snapshot);

		et_host = (EditText) getView().findViewById(R.id.et_host);
		et_port = (EditText) getView().findViewById(R.id.et_port);
		et_security = (EditText) getView().findViewById(R.id.et_security);
		et_sender_addr = (EditText) getView().findViewById(R.id.et_sender_addr);
		et_sender_psw = (EditText) getView().findViewById(R.id.et_sender_psw);
		et_receiver1 = (EditText) getView().findViewById(R.id.et_receiver1);
		et_receiver2 = (EditText) getView().findViewById(R.id.et_receiver2);
		et_receiver3 = (EditText) getView().findViewById(R.id.et_receiver3);
		et_interval = (EditText) getView().findViewById(R.id.et_interval);
		btn_email_submit = (Button) getView().findViewById(R.id.btn_email_submit);
		btn_email_submit.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		// Taps that come too quickly after the previous one are dropped, which keeps the form from
		// being submitted twice.
		if (Utils.isFastDoubleClick()) {
			return;
		}

		switch (view.getId()) {
		case R.id.iv_enable:
			boolean enable = iv_enable.isSelected();
			// The content panel is hidden when email is switched off and shown when it is switched
			// on, matching initEmailInfo.
			if (enable) {
				ll_content.setVisibility(View.GONE);
			} else {
				ll_content.setVisibility(View.VISIBLE);
			}
			iv_enable.setSelected(!enable);
			break;
		case R.id.iv_auth_enable:
			boolean auth_enable = iv_auth_enable.isSelected();
			iv_auth_enable.setSelected(!auth_enable);
			break;
		case R.id.iv_attach_snapshot:
			boolean attach_snapshot = iv_attach_snapshot.isSelected();
			iv_attach_snapshot.setSelected(!attach_snapshot);
			break;
		case R.id.btn_email_submit:
			setEmailInfo();
			break;
		default:
			break;
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_set_email, container, false);
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Cancelling here stops a pending tick from finishing the activity or sending a request
		// after the fragment is gone.
		if (timerClose != null) {
			timerClose.cancel();
		}
		if (isRegFilter) {
			getActivity().unregisterReceiver(receiver);
		}
	}

	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
		filter.addAction("com.welteren.gcd10000.RET_GET_EMAIL_SETTING");
		filter.addAction("com.welteren.gcd10000.RET_SET_EMAIL_SETTING");
		// From API 33 the receiver is registered as not exported, so broadcasts from other apps
		// are not delivered to it.
		if (Build.VERSION.SDK_INT >= 33) {
			mcontext.registerReceiver(receiver, filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mcontext.registerReceiver(receiver, filter);
		}
	}

	@Override
	protected void setUpView() {
		// The receiver is registered before the timer starts, because the first tick sends the
		// request at once and the reply must not be missed.
		regFilter();
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));

		Bundle args = getArguments();
		// DID has to be set before timeOutLoadOperate, since the first tick uses it.
		DID = args.getString("DID");
		timeOutLoadOperate();
	}
}
