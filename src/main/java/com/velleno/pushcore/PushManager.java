/*
 * Obtains a push token, reports the outcome to a caller's Handler, and routes subscription
 * requests to AiPNSDK or WiPNSDK based on the device ID's first dash-separated segment. init first
 * checks for a token cached in default SharedPreferences. If none is usable, it fetches a DPS
 * token from WiPNSDK or a Firebase instance ID token, depending on initMode, and saves the result
 * under TOKEN_SAVE_NAME. subOrUnSub reads that saved token back and returns -1 without it, so init
 * must have succeeded first. The class also fetches a product list over HTTP to read a sub key,
 * and splits FCM push message strings into body, payload and file URL.
 */
package com.velleno.pushcore;

import com.welteren.core.utils.HttpOperate;
import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;

import com.solvitix.iphome.utils.MyLog;
import com.welteren.core.utils.Base64Util;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GoogleApiAvailability;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.InstanceIdResult;
import com.velleno.pushcore.aipn.AiPNSDK;
import com.velleno.utils.xml.P2PV2;
import com.velleno.utils.xml.XmlUtils;

import java.io.UnsupportedEncodingException;
import java.util.List;

import org.json.JSONObject;

public class PushManager {

	public static final String INIT_MODE_HUAWEI = "Huawei";
	public static final String INIT_MODE_FCM = "fcm";
	public static final String INIT_MODE_DPS = "dps";
	public static final String INIT_MODE_BOTH = "both";
	public static final String SUB_KEY_DEFAULT = "ABCD5efg5";
	public static final int INIT_IOTB_CHANNEL = 0;
	public static final int INIT_URM_CHANNEL = 10000;
	/**
	 * Comparison is case-insensitive; init sends any value other than "dps" or "fcm" down the
	 * "both" path.
	 */
	private String initMode = INIT_MODE_BOTH;
	private String fcm_token = "";

	private Handler targetHandler;
	private static PushManager instance;
	public String serviceClassName = "";
	public String serviceIntentString = "";
	private int notiImgRes = 0;
	private int notiTitleRes = 0;
	private int notiContentRes = 0;
	private static boolean isHuaweiSupport = false;
	/**
	 * Stays true once Play services has been found available, so later fcmInit calls skip the
	 * availability query.
	 */
	private static boolean isGoogleSupport = false;

	private boolean checkGoogleServiceEnable(Context cxt) {
		GoogleApiAvailability availability = GoogleApiAvailability.getInstance();
		int resultCode = availability.isGooglePlayServicesAvailable(cxt);
		if (resultCode != ConnectionResult.SUCCESS) {
			return false;
		}
		isGoogleSupport = true;
		return true;
	}

	/**
	 * If Play services is unavailable, INIT_FAIL is posted only in "both" mode. In "fcm" mode the
	 * method returns without sending msg, and "both" does not fall back to DPS on this path.
	 */
	private void fcmInit(final Context context, final SharedPreferences prefs, final Message msg, final String initmode){
		PushLog.i("PushManager", "init fcm");
		if(!isGoogleSupport && !checkGoogleServiceEnable(context)){
			PushLog.d("PushManager", "isGoogleSupport..." + isGoogleSupport);
			if(INIT_MODE_BOTH.equalsIgnoreCase(initmode)){
				msg.what = PushConstants.INIT_FAIL;
				msg.sendToTarget();
			}
			return;
		}
		initFCMToken(context, prefs,msg, initmode);
	}

	/**
	 * Points both SDK singletons at the same app name and token and tags them "DPS". The last
	 * prepare call decides what getAGName reports.
	 */
	private void dpsPrepare(final Context context, String packageName, String token) {
		WiPNSDK.getInstance().gAPP_Name = packageName;
		WiPNSDK.getInstance().sub_token = token;
		WiPNSDK.getInstance().AG_Name = "DPS";

		AiPNSDK.getInstance().g_APPName = packageName;
		AiPNSDK.getInstance().sub_token = token;
		AiPNSDK.getInstance().AG_Name = "DPS";
	}

	/**
	 * Same as dpsPrepare but tagged "FCM", and it also hands the context to AiPNSDK.
	 */
	private void fcmPrepare(final Context context, String packageName, String token) {
		AiPNSDK.m_context = context;
		WiPNSDK.getInstance().gAPP_Name = packageName;
		WiPNSDK.getInstance().sub_token = token;
		WiPNSDK.getInstance().AG_Name = "FCM";

		AiPNSDK.getInstance().g_APPName = packageName;
		AiPNSDK.getInstance().sub_token = token;
		AiPNSDK.getInstance().AG_Name = "FCM";
	}

	/**
	 * Sends msg exactly once: INIT_SUCCESS after saving the token and starting the DPS service, or
	 * INIT_FAIL if the token is empty.
	 */
	private void dpsInit(final Context context, final SharedPreferences prefs, final Message msg){
		String token = initDPSToken();
		if (token != null && token.length() > 0) {
			msg.what = PushConstants.INIT_SUCCESS;
			prefs.edit().putString(PushConstants.TOKEN_SAVE_NAME, token).apply();
			startDPSService(context);
		} else {
			msg.what = PushConstants.INIT_FAIL;
		}
		msg.sendToTarget();
	}

	/**
	 * The token arrives through Task listeners, so init returns before any message is posted; the
	 * callbacks send msg later.
	 */
	private void initFCMToken(final Context context, final SharedPreferences prefs, final Message msg, final String initmode){
		PushLog.d("PushManager", "initFCMToken...");
		Task<InstanceIdResult> instanceIdResultTask = FirebaseInstanceId.getInstance().getInstanceId();
		instanceIdResultTask.addOnSuccessListener(new OnSuccessListener<InstanceIdResult>() {
			@Override
			public void onSuccess(InstanceIdResult instanceIdResult) {
				fcm_token = instanceIdResult.getToken();
				PushLog.d("PushManager", "fcm token is: " + fcm_token);

				// An empty FCM token counts as failure. In "both" mode it falls through to DPS
				// with the same msg, so still only one message reaches the handler.
				if (fcm_token != null && fcm_token.length() != 0){
					prefs.edit().putString(PushConstants.TOKEN_SAVE_NAME, fcm_token).apply();
					msg.what = PushConstants.INIT_SUCCESS;
					msg.sendToTarget();
				}else{
					if(INIT_MODE_BOTH.equalsIgnoreCase(initmode)){
						dpsInit(context, prefs, msg);
					}else {
						msg.what = PushConstants.INIT_FAIL;
						msg.sendToTarget();
					}
				}
			}
		});
		instanceIdResultTask.addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(@NonNull Exception e) {
				e.printStackTrace();
				PushLog.d("PushManager", "fcm token error...");
				if(INIT_MODE_BOTH.equalsIgnoreCase(initmode)){
					dpsInit(context, prefs, msg);
				}else {
					msg.what = PushConstants.INIT_FAIL;
					msg.sendToTarget();
				}
			}
		});
	}

	/**
	 * Returns the WiPNSDK token as is, with "" for an empty one; dpsInit treats both null and ""
	 * as failure.
	 */
	private String initDPSToken() {
		String token = WiPNSDK.getInstance().getDPSToken();
		if (token.length() > 0) {
			return token;
		} else {
			return "";
		}
	}

	/**
	 * Lazily creates the single shared instance, checking again under the class lock so two racing
	 * threads do not both construct one.
	 */
	public static PushManager getInstance() {
		if (instance == null){
			synchronized (PushManager.class) {
				if (instance == null)
					instance = new PushManager();
			}
		}
		return instance;
	}

	private PushManager() {
	}

	/**
	 * Stores the handler on the singleton and obtains one Message that every branch below fills in
	 * and sends.
	 */
	public void init(Context context, Handler handler) {
		getInstance().targetHandler = handler;
		Message msg = handler.obtainMessage();
		final SharedPreferences	prefs	= PreferenceManager.getDefaultSharedPreferences(context);
		String token = prefs.getString(PushConstants.TOKEN_SAVE_NAME, "");
		// Only tokens longer than 60 characters are taken as FCM tokens (subOrUnSub uses the same
		// split) and reported straight away. This is the only success path that attaches the token
		// in a Bundle. Shorter cached tokens are fetched again.
		if(token.length() > 60){
			PushLog.i("PushManager", "init fcm: "+token);
			msg.what = PushConstants.INIT_SUCCESS;
			Bundle bundle = new Bundle();
			bundle.putString(PushConstants.TOKEN_SAVE_NAME, token);
			msg.setData(bundle);
			msg.sendToTarget();
		}else{
			if(INIT_MODE_DPS.equalsIgnoreCase(initMode)){
				PushLog.i("PushManager", "init fcm 333");
				dpsInit(context, prefs, msg);
			}else if(INIT_MODE_FCM.equalsIgnoreCase(initMode)){
				PushLog.i("PushManager", "init fcm 444");
				fcmInit(context, prefs, msg, INIT_MODE_FCM);
			}else{
				PushLog.i("PushManager", "init fcm 555");
				fcmInit(context, prefs, msg, INIT_MODE_BOTH);
			}
		}
	}

	/**
	 * The explicit action plus setPackage limits delivery to a service inside this app; the
	 * startId extra carries the current time in milliseconds.
	 */
	private void startDPSService(Context context){
		Intent intent = new Intent();
		intent.setAction("com.torbemex.ppcs_api.ZWDPSService.START_SERVICE");
		intent.setPackage(context.getPackageName());
		intent.putExtra("startId",""+System.currentTimeMillis());
		// From API 26, starting a service from the background requires startForegroundService.
		if (Build.VERSION.SDK_INT >= 26) {
			context.startForegroundService(intent);
		} else {
			context.startService(intent);
		}
	}

	public void setReceiveService(String serviceClassName, String serviceIntentString){
		this.serviceClassName = serviceClassName;
		this.serviceIntentString = serviceIntentString;
	}

	/**
	 * Returns -1 when no token is stored, otherwise 0 once the request has been handed to an SDK;
	 * the real outcome goes to handler asynchronously.
	 */
	public int subOrUnSub(Context context, Handler handler, String appName, String did, boolean bSub, String extStr, String msg) {
		final SharedPreferences	prefs	= PreferenceManager.getDefaultSharedPreferences(context);
		String token = prefs.getString(PushConstants.TOKEN_SAVE_NAME, "");
		if(token.length() > 60){
			// The 60-character split matches init: a longer token configures both SDKs for FCM,
			// and a shorter non-empty one for DPS.
			fcmPrepare(context, appName, token);
		}else{
			if(token.length() > 0){
				dpsPrepare(context, appName, token);
			}else{
				PushLog.d("push_", "token is null --- not init");
				return -1;
			}
		}
		// The message text is sent Base64-encoded from its UTF-8 bytes; if encoding throws, the
		// raw text is passed on.
		try {
			msg = Base64Util.encode(msg.getBytes("UTF-8"));
		} catch (UnsupportedEncodingException e) {
			MyLog.e("PushManager", e.getMessage(), e);
		}

		// For example, "IOTB-000123-ABCDE" gives "IOTB" and goes to AiPNSDK on channel 0, and a
		// "URM…" ID uses channel 10000. Everything else goes to WiPNSDK, which receives neither
		// extStr nor msg. Here "IOTB" only has to appear somewhere in the segment, whereas
		// enablePush requires it as a prefix.
		String type = did.split("-")[0];
		if(type != null && type.contains("IOTB")){
			AiPNSDK.getInstance().subOrUnSub(handler, did, extStr, bSub, INIT_IOTB_CHANNEL, msg);
		}else if(type != null && type.startsWith("URM")){
			AiPNSDK.getInstance().subOrUnSub(handler, did, extStr, bSub, INIT_URM_CHANNEL,msg);
		}else{
			WiPNSDK.getInstance().subOrUnSub(handler, did, bSub);
		}
		return 0;
	}

	/**
	 * Routes the same way as subOrUnSub, but passes no channel number to AiPNSDK.
	 */
	public int checkSubscribe(Handler handler, String extStr, String token, String deviceBindTag, String did) {

		String type = did.split("-")[0];
		if(type != null && (type.contains("IOTB") || type.startsWith("URM"))){
			return AiPNSDK.getInstance().checkSubscribe(handler, extStr, token, deviceBindTag, did);
		}else{
			return WiPNSDK.getInstance().checkSubscribe(handler, extStr, token, deviceBindTag, did);
		}
	}

	/**
	 * Always passes true to enable; IOTB and URM prefixes choose the AiPNSDK channel, as in
	 * subOrUnSub.
	 */
	public int enablePush(String token, String tag, String extstr, String did){
		String type = did.split("-")[0];
		if(type != null && type.startsWith("IOTB")){
			return AiPNSDK.getInstance().enablePush(token, tag, extstr, did, true, INIT_IOTB_CHANNEL);
		}else if(type != null && type.startsWith("URM")){
			return AiPNSDK.getInstance().enablePush(token, tag, extstr, did, true, INIT_URM_CHANNEL);
		}else{
			return WiPNSDK.getInstance().enablePush(token, tag, extstr, did, true);
		}
	}

	/**
	 * Reflects whichever of dpsPrepare or fcmPrepare ran last, or whatever WiPNSDK held before
	 * either ran.
	 */
	public String getAGName() {
		return WiPNSDK.getInstance().AG_Name;
	}

	/**
	 * Matches serviceName against the full class name of each running service reported by
	 * ActivityManager, stopping at the first hit.
	 */
	public static boolean isServiceExisted(Context context,String serviceName){

		boolean isExisted = false;
		ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);

		List<ActivityManager.RunningServiceInfo> serviceInfos = manager
				.getRunningServices(Integer.MAX_VALUE);

		if(serviceInfos == null || serviceInfos.size()==0){
			return false;
		}
		for(int i = 0;i<serviceInfos.size();i++){
			String contentServiceName = serviceInfos.get(i).service.getClassName();
			if(contentServiceName.equals(serviceName)){
				isExisted = true;
				break;
			}
		}
		return isExisted;
	}

	public void setPushLogLevel(int level){
		PushLog.setLevel(level);
	}

	/**
	 * Makes a blocking network call, so callers must stay off the main thread.
	 */
	public String checkDidValidAndSubKey(String ProductList_URL){
		String keyResponse = HttpOperate.executeHttpPost(ProductList_URL, HttpOperate.METHOD_GET);
		List<P2PV2> p2Pv2s = XmlUtils.parseP2p(keyResponse);
		P2PV2 p2pv2 = null;
		// The loop does not break, so if several entries have id "1", the last one wins.
		for(int i=0;i < p2Pv2s.size(); i++) {
			if("1".equals(p2Pv2s.get(i).id)) {
				p2pv2 = p2Pv2s.get(i);
			}
		}
		// The device counts as valid only when that entry's uuid contains '#'. The sub key is
		// returned only then and only if non-empty; otherwise "" is returned.
		if(p2pv2 != null){
			String uuid = p2pv2.uuid;
			if(uuid != null && uuid.contains("#")) {
				String subKey = p2pv2.SubKey;
				if(subKey != null && subKey.length() > 0) {
					return subKey;
				}
			}
		}
		return "";
	}

	/**
	 * Applies the same lookup and '#' rule as checkDidValidAndSubKey, but returns only the
	 * validity.
	 */
	public boolean checkDidValid(String ProductList_URL){
		String keyResponse = HttpOperate.executeHttpPost(ProductList_URL, HttpOperate.METHOD_GET);
		List<P2PV2> p2Pv2s = XmlUtils.parseP2p(keyResponse);
		P2PV2 p2pv2 = null;
		for(int i=0;i < p2Pv2s.size(); i++) {
			if("1".equals(p2Pv2s.get(i).id)) {
				p2pv2 = p2Pv2s.get(i);
			}
		}
		if(p2pv2 != null){
			String uuid = p2pv2.uuid;
			if(uuid != null && uuid.contains("#")) {
				return true;
			}
		}
		return false;
	}

	public boolean isSupportSub(String did){
		return true;
	}

	public String getInitMode() {
		return initMode;
	}

	/**
	 *
	 * @param initMode can use "dps" "fcm" both
	 */
	public void setInitMode(String initMode) {
		// Read only by init, so a change affects the next init call.
		this.initMode = initMode;
	}

	public int getNotiImgRes() {
		return notiImgRes;
	}

	public void setNotiImgRes(int notiImgRes) {
		this.notiImgRes = notiImgRes;
	}

	public int getNotiTitleRes() {
		return notiTitleRes;
	}

	public void setNotiTitleRes(int notiTitleRes) {
		this.notiTitleRes = notiTitleRes;
	}

	public int getNotiContentRes() {
		return notiContentRes;
	}

	public void setNotiContentRes(int notiContentRes) {
		this.notiContentRes = notiContentRes;
	}

	//get device sub_key different with above interface [checkDidValidAndSubKey or checkDidValid]
	public String getDeviceSubKey(String ProductList_URL){
		String keyResponse = HttpOperate.executeHttpPost(ProductList_URL, HttpOperate.METHOD_GET);
		List<P2PV2> p2Pv2s = XmlUtils.parseP2p(keyResponse);
		P2PV2 p2pv2 = null;
		for(int i=0;i < p2Pv2s.size(); i++) {
			if("1".equals(p2Pv2s.get(i).id)) {
				p2pv2 = p2Pv2s.get(i);
			}
		}
		// Unlike checkDidValidAndSubKey, this ignores uuid and returns null rather than "" when no
		// key is found.
		if(p2pv2 != null){
			String subKey = p2pv2.SubKey;
			if(subKey != null && subKey.length() > 0) {
				return p2pv2.SubKey;
			}
		}
		return null;
	}

	public String getVersion() {
		return "1.0.2" + "_" + "210105";
	}

	public static boolean isIsHuaweiSupport() {
		return isHuaweiSupport;
	}

	public static void setIsHuaweiSupport(boolean isHuaweiSupport) {
		PushManager.isHuaweiSupport = isHuaweiSupport;
	}

	/**
	 * Returns the index just past the '}' that closes the object opening at start, or -1 if it
	 * never closes. Braces inside string literals are ignored, and a backslash skips the next
	 * character. Example: for {"k":"}"} from index 0, the quoted '}' at 6 is skipped, depth
	 * returns to 0 at index 8, and 9 is returned.
	 */
	private static int findJsonEnd(String s, int start) {
		int depth = 0;
		boolean inStr = false;
		for (int i = start; i < s.length(); i++) {
			char c = s.charAt(i);
			if (inStr) {
				if (c == '\\') {
					i++;
				} else if (c == '"') {
					inStr = false;
				}
			} else if (c == '"') {
				inStr = true;
			} else if (c == '{') {
				depth++;
			} else if (c == '}' && --depth == 0) {
				return i + 1;
			}
		}
		return -1;
	}

	/**
	 * Returns {body, Sub_payload, filePath}. Any missing marker, bad index or JSON error lands in
	 * the catch and yields three empty strings.
	 */
	public static String[] parseFCMPush(String pushMsg){
		String payload = "";
		if (pushMsg != null && pushMsg.length() > 0) {
			try {
				int bdIndex = pushMsg.indexOf("payload=");
				// By default the payload ends at the first comma in the whole message. For
				// {payload={"a":1,"b":2}, body=hi} that would cut it to {"a":1, so a JSON payload
				// is instead cut at its matching brace.
				int backIndex = pushMsg.indexOf(",");
				if (bdIndex >= 0 && pushMsg.startsWith("{", bdIndex + 8)) {
					int jsonEnd = findJsonEnd(pushMsg, bdIndex + 8);
					if (jsonEnd > 0) {
						backIndex = jsonEnd;
					}
				}
				int sbIndex = pushMsg.indexOf("body=");
				// The body runs from after "body=" up to, but not including, the last '}' in the
				// message; "hi" in the example above.
				int ebIndex = pushMsg.lastIndexOf("}");
				String body = pushMsg.substring(sbIndex+5, ebIndex);
				payload = pushMsg.substring(bdIndex + 8, backIndex);
				String Sub_payload = "";
				String filePath = "";

				// Only a payload that mentions Sub_payload is parsed as JSON; any other payload is
				// returned whole as Sub_payload.
				if(payload.contains("Sub_payload")){			//包含Sub_Payload
					JSONObject SpsJsonObject = new JSONObject(payload);
					Sub_payload = SpsJsonObject.optString("Sub_payload");   //是string类型
					JSONObject spsJson = null;
					try{
						// SPS is optional; getJSONObject throws when it is absent, and that is
						// swallowed, leaving filePath empty.
						spsJson = SpsJsonObject.getJSONObject("SPS");  //保存大文件
					}catch(Exception e){
					}

					String serverip = "";
					String filename = "";
					int filesize = 0;
					if(spsJson != null){
						String DLInfo = spsJson.optString("DLInfo");
						filename = spsJson.optString("FileName");
						filesize = spsJson.optInt("FileSize");
						String[] ip = DLInfo.split("P");
						if(filename != null && filename.length()>0 && ip != null && ip.length>1){
							serverip = ip[1];
							filePath = "http://" + serverip + "/" +filename;
						}
					}
				}else{
					Sub_payload = payload;
				}
				return new String[] {body, Sub_payload, filePath};

			} catch (Exception e) {
				MyLog.e("fcm", "Error json parser:" + e.toString());
				return new String[] {"", "", ""};
			}
		}
		return new String[] {"", "", ""};
	}
}
