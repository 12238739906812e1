/*
 * Turns device setting replies into broadcasts. getInstance creates one shared instance and stores
 * the context in the static mcontext. retResult decodes the reply bytes, pulls out the JSON
 * "result" field, maps the command code to an action string, and broadcasts result and DID through
 * that context.
 */
package com.welteren.gcd10000.core;

import android.content.Context;
import android.content.Intent;

import com.solvitix.iphome.utils.MyLog;
import com.welteren.gcd10000.core.P2PInterface.IReceiveSettingListener;
import com.welteren.gcd10000.core.global.ConstantsOperate;

import org.json.JSONException;
import org.json.JSONObject;

public class ReceiveSettingListener extends SettingListener implements IReceiveSettingListener {
	private static ReceiveSettingListener receiveManager;

	/**
	 * Only the first caller's context is kept; later calls get the existing instance and their
	 * context argument is ignored.
	 */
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
		// Decoded with the platform default charset; if JSON parsing fails, result stays the raw
		// decoded text.
		String result = new String(content);

		try {
			JSONObject contentObj = new JSONObject(result);
			// optString gives an empty string when the reply has no "result" key.
			result = contentObj.optString("result");
		} catch (JSONException e) {
			MyLog.e(ReceiveSettingListener.class.getSimpleName(), e.getMessage(), e);
		}

		// A cmd not listed here leaves actionStr empty, and the intent is still sent with that
		// empty action.
		switch (cmd) {
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_UNLOCK:
			actionStr = "com.welteren.gcd10000.RET_SET_UNLOCK";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_UNGATE:
			actionStr = "com.welteren.gcd10000.RET_SET_UNGATE";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_DOOR:
			actionStr = "com.welteren.gcd10000.RET_SET_DOOR";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_SET_CAM:
			actionStr = "com.welteren.gcd10000.RET_SET_CAM";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_VERSION:
			actionStr = "com.welteren.gcd10000.RET_GET_OXT_VERSION";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_LED_STATUS:
			actionStr = "com.welteren.gcd10000.RET_OXT_LED_STATUS";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_OXT_START_MEASUREMENT:
			actionStr = "com.welteren.gcd10000.RET_OXT_START_MEASUREMENT";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_OXT_STOP_MEASUREMENT:
			actionStr = "com.welteren.gcd10000.RET_OXT_STOP_MEASUREMENT";
			break;
		case ConstantsOperate.eZWP2P_CMD.eZWP2P_CMD_GET_OXT_SYSTEM_STATUS:
			actionStr = "com.welteren.gcd10000.RET_GET_OXT_SYSTEM_STATUS";
			break;
		}

		intent.setAction(actionStr);
		intent.putExtra("result", result);
		intent.putExtra("DID", did);
		mcontext.sendBroadcast(intent);
	}

}
