/*
 * Broadcast actions ZWDPSService sends after parsing, or failing to parse, a push.
 */
package com.torbemex.ppcs_api;

public class DPS_CONSTANTS {
	static private final String pkg = "com.torbemex.ppcs_api.";
	public static final String	PUSH_SUCCESS = pkg + "PUSH_SUCCESS";
	public static final String	PUSH_ERROR = pkg + "PUSH_ERROR";

}
