/*
 * Settings screen built on SingleSettingActivityV2. It publishes string keys for device, channel,
 * playback and file-path data and three action names for thumb, screenshot and record, and it
 * calls its receiver-registration step once in onCreate.
 */
package com.solvitix.iphome.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.app.jagles.sdk.activity.setting.SingleSettingActivityV2;

public class WifiKitDeviceSettingActivity extends SingleSettingActivityV2{

	/**
	 * Public constants, so other classes can put and read values under the same names.
	 */
	public static final String KEY_DEVICE_SN = "device_sn";
	public static final String KEY_DEVICE_NICK = "device_nick";
	public static final String KEY_CHANNEL_COUNT = "channel_count";
	public static final String KEY_CONNECTED_CHANNEL_COUNT = "connected_channel_count";
	public static final String KEY_CONNECT_ID = "connect_id";
	public static final String KEY_CONNECT_VERIFY = "connect_verify";

	public static final String KEY_PLAYBACK_TYPE = "playback_type";

	public static final String KEY_THUMB_PATH = "thumb_path";
	public static final String KEY_RECORD_PATH = "record_path";
	public static final String KEY_SCREENSHOT_PATH = "screenshot_path";

	public static final String KEY_EXTRA_DEVICE_SN = "extra_device_sn";
	public static final String KEY_EXTRA_CHANNEL_INDEX = "extra_channel_index";
	public static final String KEY_EXTRA_FILE_PATH = "extra_file_path";

	public static final String ACTION_SCREENSHOT_THUMB = "com.app.jagles.action.thumb";
	public static final String ACTION_SCREENSHOT_SCREENSHOT = "com.app.jagles.action.screenshot";
	public static final String ACTION_SCREENSHOT_RECORD = "com.app.jagles.action.record";

	private ActionReceiver mReceiver;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Registration runs after super.onCreate, so the superclass has finished its own setup
		// first.
		registerBroadcastReceive();
	}


	private void registerBroadcastReceive() {
	}

	private void unregisterBroadcastReceive() {
	}

	private class ActionReceiver extends BroadcastReceiver {

		@Override
		public void onReceive(Context context, Intent intent) {
		}
	}
}
