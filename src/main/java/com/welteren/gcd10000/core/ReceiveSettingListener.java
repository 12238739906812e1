package com.welteren.gcd10000.core;

import android.content.Context;
import android.content.Intent;

import com.solvitix.iphome.utils.MyLog;
import com.welteren.gcd10000.core.P2PInterface.IReceiveSettingListener;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveSettingListener extends SettingListener implements IReceiveSettingListener {
	private static ReceiveSettingListener receiveManager;

	public static ReceiveSettingListener getInstance(Context context) {
		synchronized (ReceiveSettingListener.class) {
			if (null == receiveManager) {
				synchronized (ReceiveSettingListener.class) {
					mcontext = context;
					receiveManager = new ReceiveSettingListener();
				}
			}
			return receiveManager;
		}
	}

	private ReceiveSettingListener() {

	}

	@Override
	public void retResult(String did, int cmd, byte[] content) {
		Intent intent = new Intent();
		String actionStr = "";
		String result = new String(content);

		try {
			JSONObject contentObj = new JSONObject(result);
			result = contentObj.optString("result");
		} catch (JSONException e) {
			MyLog.e(ReceiveSettingListener.class.getSimpleName(), e.getMessage(), e);
		}

		switch (cmd) {
		case 2000:
			actionStr = "com.welteren.gcd10000.RET_SET_UNLOCK";
			break;
		case 2001:
			actionStr = "com.welteren.gcd10000.RET_SET_UNGATE";
			break;
		case 2002:
			actionStr = "com.welteren.gcd10000.RET_SET_DOOR";
			break;
		case 2003:
			actionStr = "com.welteren.gcd10000.RET_SET_CAM";
			break;
		case 10100:
			actionStr = "com.welteren.gcd10000.RET_GET_OXT_VERSION";
			break;
		case 10101:
			actionStr = "com.welteren.gcd10000.RET_OXT_LED_STATUS";
			break;
		case 10102:
			actionStr = "com.welteren.gcd10000.RET_OXT_START_MEASUREMENT";
			break;
		case 10103:
			actionStr = "com.welteren.gcd10000.RET_OXT_STOP_MEASUREMENT";
			break;
		case 10104:
			actionStr = "com.welteren.gcd10000.RET_GET_OXT_SYSTEM_STATUS";
			break;
		}

		intent.setAction(actionStr);
		intent.putExtra("result", result);
		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

}
