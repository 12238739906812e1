/*
 * Holds WeChat and QQ app identifiers as non-final static strings, so other classes can read or
 * reassign them at runtime.
 */
package com.solvitix.iphome.global;

public class ThridConstants {
	// --------------------------微信
	public static String WX_APPSECRET = "YOUR_WX_APPSECRET";
	public static String WX_APPID = "YOUR_WX_APPID";
	public static String WX_RANDOM = "p6s_wx";

	// --------------------------QQ
	public static String QQ_APPID = "YOUR_QQ_APPID";
	public static String QQ_RANDOM = "10000";
}
