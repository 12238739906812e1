/*
 * Shared preference keys and result codes for the push module; the codes are the Message.what
 * values posted to callers' handlers.
 */
package com.velleno.pushcore;

public class PushConstants {
	public final static String    SUB_LIST   = "sub_list";
	/**
	 * PushManager stores the push token under this key in default SharedPreferences, and uses it
	 * as the Bundle key on a cached-token success.
	 */
	public static final String TOKEN_SAVE_NAME = "sub_token";
	public static final String WIPN_CHK_ERROR_INFO = "chk_error";

	public static final int INIT_SUCCESS = 1003;
	public static final int INIT_FAIL = 1004;
	public static final int CHK_SUCCESS = 1005;
	public static final int CHK_TOKEN_DISABLE = 1006;
	public static final int CHK_NO_SUBER = 1007;
	public static final int CHK_ERROR = 1008;
	public static final int CHK_TOKEN_INVALID = 1009;
	public static final int SUB_ERROR = 1001;
	public static final int SUB_SUCCESS = 1002;
}
