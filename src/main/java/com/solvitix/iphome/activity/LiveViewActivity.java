/*
 * Shows a live video stream for one device channel in a Monitor view. onCreate takes the device id
 * and channel from the intent and registers a receiver for open and close stream results. It then
 * binds the Monitor to that device and channel, registers it as a frame listener with
 * DevicesManage and opens the stream with mode "5". onDestroy unregisters the Monitor, closes the
 * stream, resets the Monitor and unregisters the receiver.
 */
package com.solvitix.iphome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.solvitix.iphome.R;
import com.solvitix.iphome.utils.MyLog;
import com.welteren.gcd10000.core.device.custom.Monitor;
import com.welteren.gcd10000.core.global.DevicesManage;
import com.welteren.core.utils.PublicFunction;

public class LiveViewActivity extends BaseActivity implements View.OnClickListener {
	private Monitor mMonitor; // 监控画面
	private String curDid = "";
	/**
	 * -1 means no channel, the same value clearMonitor writes back to the Monitor.
	 */
	private int curChanel = -1;

	private boolean isRecording = false;
	public int quality = 1;

	private void clearMonitor(Monitor mMonitor) {
		mMonitor.setDID("");
		mMonitor.setMchannel(-1);
	}

	private void closeStream(String did, String channel) {
		DevicesManage.getInstance().closeVideoStream(did, channel);
	}

	private void openStream(String did, String channel, String modetype,
			String decpwd) {
		DevicesManage.getInstance().openVideoStream(did, channel, modetype,
				null);
	}

	private BroadcastReceiver receiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String did = "";

			String Action = intent.getAction();
			String result = intent.getStringExtra("result");
			did = intent.getStringExtra("DID");
			// Broadcasts carrying another device's id are ignored; broadcasts with a null or empty
			// id are still handled.
			if (did != null && did.length() > 0) {
				if (!did.equals(curDid)) {
					return;
				}
			}
			switch (Action) {
			case "com.welteren.gcd10000.RET_OPENSTREAM":
				// The toast shows the text from the broadcast's result extra.
				Toast.makeText(LiveViewActivity.this, "open stream result: " + result,
						Toast.LENGTH_SHORT).show();
				break;
			case "com.welteren.gcd10000.RET_CLOSESTREAM":
				Toast.makeText(LiveViewActivity.this, "close stream result: " + result,
						Toast.LENGTH_SHORT).show();
				break;
			}
		}
	};

	private void regFileter() {
		IntentFilter filter = new IntentFilter();
		filter.addAction("com.welteren.gcd10000.RET_OPENSTREAM");
		filter.addAction("com.welteren.gcd10000.RET_CLOSESTREAM");
		PublicFunction.registerNotExported(this, receiver, filter);
	}

	// 监控画面
	private void setMonitor(String did, int channel, Monitor mMonitor) {
		mMonitor.setDID(did);
		MyLog.e("dev_", channel + "");
		mMonitor.setMchannel(channel);
	}

	private void regMonitor(String did, int channel, Monitor mMonitor) {
		DevicesManage.getInstance().regAVListener(did, channel, mMonitor);
	}

	private void unRegMonitor(String did, int channel, Monitor mMonitor) {
		DevicesManage.getInstance().unregAVListener(did, channel, mMonitor);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_live);

		initTitleView();
		showLeftOpreate();
		tv_page_title.setText("Live");

		mMonitor = (Monitor) findViewById(R.id.live_monitor);

		curDid = getIntent().getStringExtra("DID");
		curChanel = getIntent().getIntExtra("channel", 0);
		regFileter();
		setMonitor(curDid, curChanel, mMonitor);
		regMonitor(curDid, curChanel, mMonitor);
		// The channel number is turned into a string because the stream calls take channels as
		// text.
		openStream(curDid, curChanel + "", "5", "");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		// Teardown uses the device and channel stored in onCreate, so both must still hold the
		// values used to open the stream.
		unRegMonitor(curDid, curChanel, mMonitor);
		closeStream(curDid, curChanel + "");
		clearMonitor(mMonitor);
		if (receiver != null) {
			unregisterReceiver(receiver);
		}
	}
}
