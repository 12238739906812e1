/*
 * Stand-in for the P2P connection library's Java face (PPCS_APIs), which cannot be had. It stands for a
 * network with no camera on it: the library initializes, every connection attempt answers that the
 * device is not online, and no session ever exists, so check, read, write and close answer that the
 * session handle is invalid. Nothing is sent anywhere.
 */
package com.p2p.pppp_api;

public class PPCS_APIs {
	public static final int ERROR_PPCS_SUCCESSFUL = 0;
	public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
	public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
	public static final int ERROR_PPCS_TIME_OUT = -3;
	public static final int ERROR_PPCS_INVALID_ID = -4;
	public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
	public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

	private static boolean initialized;

	public static synchronized int PPCS_Initialize(byte[] parameter) {
		if (initialized) return ERROR_PPCS_ALREADY_INITIALIZED;
		initialized = true;
		return ERROR_PPCS_SUCCESSFUL;
	}

	public static synchronized int PPCS_DeInitialize() {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		initialized = false;
		return ERROR_PPCS_SUCCESSFUL;
	}

	/** Breaks the connection attempts under way; here every attempt has already ended. */
	public static int PPCS_Connect_Break() {
		return initialized ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_NOT_INITIALIZED;
	}

	public static int PPCS_Connect(String did, byte bEnableLanSearch, int udpPort) {
		return connect(did);
	}

	public static int PPCS_ConnectByServer(String did, byte bEnableLanSearch, int udpPort, String serverString) {
		return connect(did);
	}

	private static int connect(String did) {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		if (did == null || did.trim().isEmpty()) return ERROR_PPCS_INVALID_ID;
		return ERROR_PPCS_DEVICE_NOT_ONLINE;
	}

	public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
		return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
	}

	public static int PPCS_Close(int sessionHandle) {
		return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
	}

	public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
		if (size != null && size.length > 0) size[0] = 0;
		return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
	}

	public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
		return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
	}
}
