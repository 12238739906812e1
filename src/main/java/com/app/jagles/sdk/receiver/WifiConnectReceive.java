/*
 * Wraps the system WifiManager, fetched once from the application context, to toggle, reconnect
 * and scan Wi-Fi. The scan methods return 0, or a negative code naming the precondition that
 * failed.
 */
package com.app.jagles.sdk.receiver;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.app.jagles.sdk.utils.GPSUtil;
import com.app.jagles.sdk.utils.PermissionUtil;

public class WifiConnectReceive extends JAWifiReceiverAbs {
	
	protected Context mContext;
	private WifiManager mWifiManager;
	
	public WifiConnectReceive(Context context) {
		super();
		this.mContext = context;
		mWifiManager = (WifiManager) mContext.getApplicationContext()
				.getSystemService(Context.WIFI_SERVICE);
	}

	public void init() {
		
	}
	
	public void release() {
		
	}
	
	public boolean enableWifi() {
		return mWifiManager.setWifiEnabled(true);
	}
	
	public boolean disconnect() {
		return mWifiManager.disconnect();
	}
	
	public void reconnect() {
		mWifiManager.reconnect();
	}
	
	public boolean isWifiEnabled() {
		return mWifiManager.isWifiEnabled();
	}
	
	public WifiManager getWifiManager() {
		return mWifiManager;
	}
	
	/**
	 * Checks only the location permission and never enables Wi-Fi or requests anything: -2 if the
	 * permission is missing, else 0.
	 */
	public int tryScan() {
		if(!PermissionUtil.isHasLocationPermission(mContext)) {
			return -2;
		}
		mWifiManager.startScan();
		return 0;
	}
	
	/**
	 * Checks in order: Wi-Fi on (enabled here, -1 if that fails), location permission (requested,
	 * then -2), and location services on API 23 and later (-3). A return of 0 ignores the scan
	 * call's own result.
	 */
	public int startScan() {
		if(!mWifiManager.isWifiEnabled()) {
			if(!mWifiManager.setWifiEnabled(true)) {
				return -1;
			}
		}
		if(!PermissionUtil.isHasLocationPermission(mContext)){
			PermissionUtil.requestLocationPermission(mContext);
			return -2;
		}
		if(Build.VERSION.SDK_INT >= 23){
			if(!GPSUtil.isEnabled(mContext)){
				return -3;
			}
		}
		mWifiManager.startScan();
		return 0;
	}
}
