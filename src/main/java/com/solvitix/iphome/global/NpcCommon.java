/*
 * Reads Constants.USER_ID from the default shared preferences; a missing key yields "", and the
 * length check turns that into "-1".
 */
package com.solvitix.iphome.global;

import android.content.Context;
import android.preference.PreferenceManager;

/**
 * 当前用户: 登录后为服务器给的 USER_ID, 未登录(本地设备)为 "-1"
 */
public class NpcCommon {

	public static String getUserID(Context context) {
		String userId = PreferenceManager.getDefaultSharedPreferences(context).getString(Constants.USER_ID, "");
		return userId.length() > 0 ? userId : "-1";
	}
}
