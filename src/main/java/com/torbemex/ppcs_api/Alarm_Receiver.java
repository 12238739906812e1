/*
 * On each broadcast, it sends a start request by action name to a service in this app, tagged with
 * the current time in milliseconds as a startId string.
 */
package com.torbemex.ppcs_api;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * 推送服务的定时唤醒：ZWDPSService 在等待推送时设置的闹钟到时后，重新拉起推送服务
 */
public class Alarm_Receiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		Intent service = new Intent();
		service.setAction("com.torbemex.ppcs_api.ZWDPSService.START_SERVICE");
		// Restricting the intent to this package lets startService accept it, since newer Android
		// rejects implicit service intents.
		service.setPackage(context.getPackageName());
		service.putExtra("startId", "" + System.currentTimeMillis());
		context.startService(service);
	}
}
