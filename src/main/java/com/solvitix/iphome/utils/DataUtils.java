/*
 * Turns a handler message that carries a JSON reply into the text of the reply's "data" member.
 */
package com.solvitix.iphome.utils;

import android.content.Context;
import android.os.Message;

import com.solvitix.iphome.R;
import com.welteren.core.utils.Toast;

import org.json.JSONObject;

/**
 * 服务器应答处理: 应答为 {"code":..,"data":..}, 返回 data 的文本
 * (错误码, 或成功时的数据); 应答无法读取时提示并返回 null
 */
public class DataUtils {

	public static String alert(Context context, Message msg) {
		try {
			// what equal to -1, a null obj, unparsable JSON and a missing "data" key all end at
			// the toast and a null return.
			if (msg.what != -1 && msg.obj != null) {
				return new JSONObject(msg.obj.toString()).getString("data");
			}
		} catch (Exception e) {
			MyLog.e("DataUtils", e.toString(), e);
		}
		Toast.makeShort(context, context.getString(R.string.server_data_exception));
		return null;
	}
}
