/*
 * Stand-in for WiPNSDK, the push subscription client of the camera maker's push server, which cannot
 * be had. It sends the same commands as AiPNSDK (ACT, Token, AG, APPName, DID, CH) as HTTP to the push
 * server stand-in (stubs/server/push) at the setting iphome.aipnServer, takes DPS tokens from the DPS
 * server through DPS_API, and reports a subscription to the caller's handler with AiPNSDK's codes (SUB_SUCCESS,
 * SUB_ERROR). Without the server every request fails (-1).
 */
package com.velleno.pushcore;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.torbemex.ppcs_api.DPS_API;
import com.velleno.pushcore.aipn.AiPNSDK;
import com.welteren.core.utils.HttpOperate;

import org.json.JSONObject;

public class WiPNSDK {
	private static final WiPNSDK instance = new WiPNSDK();
	private static final String server = System.getProperty("iphome.aipnServer", "");
	public String gAPP_Name = "";
	public String sub_token = "";
	public String AG_Name = "";

	public static WiPNSDK getInstance() {
		return instance;
	}

	public String getDPSToken() {
		DPS_API.DPS_Initialize(AiPNSDK.g_dpsServer, AiPNSDK.g_dpsPort, AiPNSDK.g_dpsKey, 0);
		byte[] token = new byte[48];
		DPS_API.DPS_TokenAcquire(token, token.length);
		int length = 0;
		while (length < token.length && token[length] != 0) length++;
		return new String(token, 0, length);
	}

	public void subOrUnSub(Handler handler, String did, boolean subscribe) {
		JSONObject answer = send(subscribe ? "Subscribe" : "UnSubscribe", sub_token, AG_Name, gAPP_Name, did);
		if (handler != null) {
			Message msg = Message.obtain(handler, answer.optInt("RET", -1) == 1 ? PushConstants.SUB_SUCCESS : PushConstants.SUB_ERROR);
			Bundle data = new Bundle();
			data.putString("sub_token", sub_token);
			data.putString("sub_did", did);
			msg.setData(data);
			msg.sendToTarget();
		}
	}

	/** Named by PushManager.checkSubscribe, which nothing calls: the server's answer code alone. */
	public int checkSubscribe(Handler handler, String agName, String appName, String token, String did) {
		return send("ChkSubscribe", token, agName, appName, did).optInt("RET", -1);
	}

	public int enablePush(String agName, String appName, String token, String did, boolean enable) {
		return send(enable ? "EnablePush" : "DisablePush", token, agName, appName, did).optInt("RET", -1);
	}

	private static JSONObject send(String action, String token, String agName, String appName, String did) {
		try {
			JSONObject command = new JSONObject().put("ACT", action).put("Token", token).put("AG", agName)
					.put("APPName", appName).put("DID", did).put("CH", 0);
			String answer = HttpOperate.post(server + "/AiPN/sendto.php", command.toString());
			return answer == null ? new JSONObject() : new JSONObject(answer);
		} catch (Exception e) {
			return new JSONObject();
		}
	}
}
