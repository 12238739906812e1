/*
 * Android service that, when created, copies the app key, username and password from the
 * application's manifest meta-data into static AppConfig fields, along with the telephony device
 * software version. onBind returns null, so the service can be started but not bound. Any
 * exception while loading is logged and swallowed, so fields not yet assigned keep their previous
 * values.
 */
package com.welteren.erp.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.IBinder;
import android.telephony.TelephonyManager;
import android.util.Log;

import app.config.AppConfig;

public class WelterenService extends Service {

	private final static String logTag = WelterenService.class.getSimpleName();

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	@SuppressLint("HandlerLeak")
	public void onCreate() {
		super.onCreate();
		Log.i(logTag, "mothed:onCreate");
		
		try {
			ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			
			TelephonyManager tMgr =(TelephonyManager)getSystemService(TELEPHONY_SERVICE);
			
			AppConfig.appKey = appInfo.metaData.getString("WELTEREN_APPKEY");
			AppConfig.username = appInfo.metaData.getString("WELTEREN_USERNAME");
			// Read with get and String.valueOf rather than getString, so a value the manifest
			// stored as a number still becomes text; a missing key yields the text "null".
			AppConfig.password = String.valueOf(appInfo.metaData.get("WELTEREN_PASSWORD"));
			// Assigned last, so a failure in the meta-data lookups above skips it.
			AppConfig.deviceVersion = tMgr.getDeviceSoftwareVersion();
			
		} catch (Exception e) {
			Log.e(logTag, e.toString(), e);
		}
	}

	@Override
	public void onDestroy() {
		Log.i(logTag, "mothed:onDestroy");
		super.onDestroy();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		Log.i(logTag, "mothed:onStartCommand");
		return super.onStartCommand(intent, flags, startId);
	}
}
