/*
 * Shows a device's SD card details and lets the user format the card, sending requests through
 * DevicesManage and getting the replies as broadcasts. setUpView registers the receiver, shows a
 * loading dialog, asks for the card info and starts a five-second timeout thread. The receiver
 * fills in the name, sizes and status and stores the card token. The format button opens a
 * confirmation dialog and sends the format request only once a token has arrived; a successful
 * format reply closes the activity. The receiver, the timeout thread and the click handler share
 * the progressShow flag and the pd dialog.
 */
package com.solvitix.iphome.fragment.device;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import app.common.util.text.check.ResponseChecker;

import com.solvitix.iphome.R;
import com.solvitix.iphome.fragment.BaseFragment;
import com.solvitix.iphome.utils.Utils;
import com.welteren.core.utils.PublicFunction;
import com.welteren.core.utils.Toast;
import com.welteren.gcd10000.core.global.DevicesManage;

import java.text.DecimalFormat;

public class SDCardSetFragment extends BaseFragment implements View.OnClickListener {
	private static final String STATUS_READ_WRITE = "rw";
	private static final String STATUS_READ_ONLY = "ro";
	private static final String STATUS_FORMATTING = "formatting";
	/**
	 * Set once the receiver is registered, so onDestroy unregisters only a receiver that was
	 * actually added.
	 */
	private boolean isRegFilter = false;
	/**
	 * True while the loading dialog pd is up; the receiver and the timeout thread both check it
	 * before dismissing pd.
	 */
	private boolean progressShow = false;
	/**
	 * Start time of the timeout wait in loadFailed, in milliseconds; zero means the wait has not
	 * started.
	 */
	private long timelong = 0;
	private TextView tv_sdcard_name, tv_sdcard_total, tv_sdcard_available, tv_sdcard_status;
	private Button btn_sdcard_submit;
	private Context mcontext;
	private AlertDialog dialog;
	private ProgressDialog pd;
	/**
	 * Card token from a successful info reply; while it is empty, the format request is refused.
	 */
	private String sdcard_token;
	private String DID;
	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context arg0, Intent arg1) {
			String action = arg1.getAction();
			// Any reply except the device capability broadcast ends the loading state, so the
			// dialog closes whether the reply succeeded or failed.
			if (progressShow && !"com.welteren.gcd10000.RET_DEVICECAP".equals(action)) {
				progressShow = false;
				pd.dismiss();
			}
			if ("com.welteren.gcd10000.RET_GET_SDCARD_INFO".equals(action)) {// 获取SD卡信息
				String status = arg1.getStringExtra("result");
				if ("ok".equals(status)) {
					sdcard_token = arg1.getStringExtra("sdcard_token");
					String sdcard_name = arg1.getStringExtra("sdcard_name");
					String total = arg1.getStringExtra("total");
					String available = arg1.getStringExtra("available");
					String status_sdcard = arg1.getStringExtra("status");
					// total and available must be integer strings; dividing by 1024 gives the
					// megabyte figure.
					float totalMb = Integer.parseInt(total)/1024f;
					float availableMb = Integer.parseInt(available)/1024f;
					DecimalFormat df = new DecimalFormat("0");
					String totalText = df.format(totalMb) + " MB";
					String availableText = df.format(availableMb) + " MB";
					df = new DecimalFormat("0.00");
					// Sizes of 102.4 MB or more switch to gigabytes with two decimals. For
					// example, a total of 2048000 gives 2000 MB and is shown as 1.95 GB, while
					// 51200 stays as 50 MB.
					if (totalMb >= 102.4) {
						totalText = df.format(totalMb / 1024) + " GB";
					}
					if (availableMb >= 102.4) {
						availableText = df.format(availableMb / 1024) + " GB";
					}
					tv_sdcard_name.setText(sdcard_name);
					tv_sdcard_total.setText(totalText);
					tv_sdcard_available.setText(availableText);
					// Known status codes map to localized text; any other value is shown as
					// received.
					if (STATUS_READ_WRITE.equals(status_sdcard)) {
						status_sdcard = getString(R.string.sdcard_status_rw);
					} else if (STATUS_READ_ONLY.equals(status_sdcard)) {
						status_sdcard = getString(R.string.sdcard_status_ro);
					} else if (STATUS_FORMATTING.equals(status_sdcard)) {
						status_sdcard = getString(R.string.sdcard_status_formatting);
					}
					tv_sdcard_status.setText(status_sdcard);
				} else if ("failed".equalsIgnoreCase(status)) {
					Toast.makeShort(mcontext, getString(R.string.sdcard_get_failed));
				} else {
					Utils.errorMessage(mcontext, status);
				}
			}
			else if ("com.welteren.gcd10000.RET_FORMAT_SDCARD".equals(action)) {// 格式化SD卡
				String result = arg1.getStringExtra("result");
				if ("ok".equals(result)) {
					Toast.makeShort(mcontext, getString(R.string.sdcard_format_success));
					// After a successful format the hosting activity is closed instead of the
					// details being refreshed.
					getActivity().finish();
				} else {
					Toast.makeShort(mcontext, getString(R.string.sdcard_format_failed));
				}
			}
			else if ("com.welteren.gcd10000.RET_GET_SDCARD_FORMATTING_PROCESS".equals(action)) {// 获取格式化SD卡进度和状态
				String result = arg1.getStringExtra("result");
				if ("ok".equals(result)) {
					Toast.makeShort(mcontext, getString(R.string.sdcard_format_success));
					getActivity().finish();
				} else {
					Toast.makeShort(mcontext, getString(R.string.sdcard_format_failed));
				}
			}
		}
	};
	
	/**
	 * Polls every 100 ms on a background thread. Once more than 5000 ms have passed since timelong
	 * and the loading dialog is still up, it reports a failed read and dismisses the dialog. If a
	 * reply has already cleared progressShow, the thread just exits without a message.
	 */
	private void loadFailed() {
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					while (true) {
						long currtime = System.currentTimeMillis();
						if (timelong == 0) {
							timelong = currtime;
						}
						if (currtime -timelong > 5000) {
							if (progressShow) {
								Toast.makeShort(mcontext, getString(R.string.sdcard_get_failed));
								pd.dismiss();
							}
							break;
						} else {
							Thread.sleep(100);
						}
					}
				}catch(Exception e) {}
			}
		}).start();
	}
	
	@Override
	protected void initView() {
		mcontext = getActivity();
		tv_page_title.setText(getString(R.string.set_sdcard));
		tv_sdcard_name = (TextView) getView().findViewById(R.id.tv_sdcard_name);
		tv_sdcard_total = (TextView) getView().findViewById(R.id.tv_sdcard_total);
		tv_sdcard_available = (TextView) getView().findViewById(R.id.tv_sdcard_available);
		tv_sdcard_status = (TextView) getView().findViewById(R.id.tv_sdcard_status);
		btn_sdcard_submit = (Button) getView().findViewById(R.id.btn_sdcard_submit);
		btn_sdcard_submit.setOnClickListener(this);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.fragment_set_sdcard, container, false);
		return v;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(isRegFilter){
			getActivity().unregisterReceiver(receiver);
		}
	}
	
	/**
	 * Puts all four reply actions on one filter; isRegFilter lets onDestroy undo this.
	 */
	public void regFilter() {
		isRegFilter = true;
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_DEVICECAP");
		filter.addAction("com.welteren.gcd10000.RET_GET_SDCARD_INFO");//获取SD卡信息
		filter.addAction("com.welteren.gcd10000.RET_FORMAT_SDCARD");//格式化SD卡
		filter.addAction("com.welteren.gcd10000.RET_GET_SDCARD_FORMATTING_PROCESS");//获取格式化SD卡进度和状态
		PublicFunction.registerNotExported(mcontext, receiver, filter);
	}

	@Override
	protected void setUpView() {
		// The receiver must be registered before the info request goes out so the reply is not
		// missed. progressShow is set before the dialog appears so the first reply dismisses it.
		regFilter();
		progressShow = true;
		pd = Utils.loading(mcontext, getString(R.string.loading));	
		// The device id comes from the fragment arguments under DID and is reused by the format
		// request.
		DID = getArguments().getString("DID");
		DevicesManage.getInstance().getSDcardInfo(DID);
		loadFailed();
	}

	

	@Override
	public void onClick(View v) {
		if(Utils.isFastDoubleClick()){
			return;
		}
		switch (v.getId()) {
		case R.id.btn_sdcard_submit:
			dialog = Utils.dialog(getActivity(), getString(R.string.sdcard_format),getString(R.string.sdcard_comfirm_format), false, new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if(Utils.isFastDoubleClick()){
						return;
					}
					if (v.getId() == R.id.btn_ok) {
						// Without a token from a successful info reply the request is refused, and
						// the early return skips dismiss, so the confirmation dialog stays open.
						if (ResponseChecker.isEmpty(sdcard_token)) {
							Toast.makeLong(mcontext, getString(R.string.sdcard_notget_info));
							return;
						}
						progressShow = true;
						pd = Utils.loading(mcontext, getString(R.string.loading));	
						DevicesManage.getInstance().formatSDcard(DID);
					}
					// Both cancel and a completed OK close the confirmation dialog here.
					dialog.dismiss();
				}
			});			
			break;
		default:
			break;
		}
	}
}
