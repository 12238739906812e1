/*
 * Stand-in for the push-notification client library (DPS_API) of the camera maker's push server,
 * which cannot be had. No push server is reachable here: initializing records the call but nothing
 * is sent, no token is ever granted, receiving ends at once with a time-out and no notification, and
 * the last sign of life from the server dates back to initialization.
 */
package com.torbemex.ppcs_api;

public class DPS_API {
	public static final int ERROR_DPS_SUCCESSFUL = 0;
	public static final int ERROR_DPS_NOT_INITIALIZED = -1;
	public static final int ERROR_DPS_ALREADY_INITIALIZED = -2;
	public static final int ERROR_DPS_TIME_OUT = -3;

	private static long initializedAt;

	public static synchronized int DPS_Initialize(String serverHost, int serverPort, String key, int flags) {
		if (initializedAt != 0) return ERROR_DPS_ALREADY_INITIALIZED;
		initializedAt = System.currentTimeMillis();
		return ERROR_DPS_SUCCESSFUL;
	}

	public static synchronized int DPS_DeInitialize() {
		if (initializedAt == 0) return ERROR_DPS_NOT_INITIALIZED;
		initializedAt = 0;
		return ERROR_DPS_SUCCESSFUL;
	}

	/** No server grants a token: the buffer stays as given. */
	public static synchronized int DPS_TokenAcquire(byte[] token, int size) {
		return initializedAt == 0 ? ERROR_DPS_NOT_INITIALIZED : ERROR_DPS_TIME_OUT;
	}

	public static int DPS_RecvNotify(String token, byte[] buffer, int[] size, int timeoutMs) {
		if (size != null && size.length > 0) size[0] = 0;
		synchronized (DPS_API.class) {
			return initializedAt == 0 ? ERROR_DPS_NOT_INITIALIZED : ERROR_DPS_TIME_OUT;
		}
	}

	/** Seconds since the server was last heard from: never, so since initialization. */
	public static synchronized int DPS_GetLastAliveTime(int[] seconds) {
		if (initializedAt == 0) return ERROR_DPS_NOT_INITIALIZED;
		seconds[0] = (int) ((System.currentTimeMillis() - initializedAt) / 1000);
		return ERROR_DPS_SUCCESSFUL;
	}
}
