/*
 * Stand-in for WiPNSDK, the push subscription client of the camera maker's push server, which cannot
 * be had. No push server is reachable here: no DPS token is granted, and every subscribe, check and
 * enable request fails, reported to the caller's handler with the same codes that AiPNSDK uses
 * (SUB_ERROR, CHK_ERROR) and returned as -1.
 */
package com.velleno.pushcore;

import android.os.Handler;
import android.os.Message;

public class WiPNSDK {
	private static final WiPNSDK instance = new WiPNSDK();
	public String gAPP_Name = "";
	public String sub_token = "";
	public String AG_Name = "";

	public static WiPNSDK getInstance() {
		return instance;
	}

	public String getDPSToken() {
		return "";
	}

	public void subOrUnSub(Handler handler, String did, boolean subscribe) {
		if (handler != null) {
			Message.obtain(handler, PushConstants.SUB_ERROR).sendToTarget();
		}
	}

	public int checkSubscribe(Handler handler, String agName, String appName, String token, String did) {
		if (handler != null) {
			Message.obtain(handler, PushConstants.CHK_ERROR).sendToTarget();
		}
		return -1;
	}

	public int enablePush(String token, String tag, String extStr, String did, boolean enable) {
		return -1;
	}
}
