/*
 * Stand-in for the client library (DPS_API) of the camera maker's DPS push server, which cannot be
 * had. It talks HTTP to the push server stand-in (stubs/server/push) at the host and port given to
 * DPS_Initialize (the setting iphome.dpsServer points the host at this machine): a token is granted by
 * the server, and DPS_RecvNotify waits, up to its time-out, for the next message of a token. Without the
 * server, the token stays empty and receiving ends with a time-out.
 */
package com.torbemex.ppcs_api;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public class DPS_API {
	public static final int ERROR_DPS_SUCCESSFUL = 0;
	public static final int ERROR_DPS_NOT_INITIALIZED = -1;
	public static final int ERROR_DPS_ALREADY_INITIALIZED = -2;
	public static final int ERROR_DPS_TIME_OUT = -3;

	private static String server;
	private static long lastAlive;

	public static synchronized int DPS_Initialize(String serverHost, int serverPort, String key, int flags) {
		if (server != null) return ERROR_DPS_ALREADY_INITIALIZED;
		server = "http://" + serverHost + ":" + serverPort;
		lastAlive = System.currentTimeMillis();
		return ERROR_DPS_SUCCESSFUL;
	}

	public static synchronized int DPS_DeInitialize() {
		if (server == null) return ERROR_DPS_NOT_INITIALIZED;
		server = null;
		return ERROR_DPS_SUCCESSFUL;
	}

	/** Writes the granted token into the buffer (NUL-ended when it is shorter). */
	public static int DPS_TokenAcquire(byte[] token, int size) {
		byte[] granted = get("/DPS/token", 10000);
		if (granted == null) return server == null ? ERROR_DPS_NOT_INITIALIZED : ERROR_DPS_TIME_OUT;
		System.arraycopy(granted, 0, token, 0, Math.min(granted.length, Math.min(size, token.length)));
		return ERROR_DPS_SUCCESSFUL;
	}

	public static int DPS_RecvNotify(String token, byte[] buffer, int[] size, int timeoutMs) {
		byte[] message;
		try {
			message = get("/DPS/recv?token=" + URLEncoder.encode(token, "UTF-8") + "&timeout=" + timeoutMs, timeoutMs + 10000);
		} catch (java.io.UnsupportedEncodingException e) {
			message = null;
		}
		if (message == null || message.length == 0) {
			size[0] = 0;
			return server == null ? ERROR_DPS_NOT_INITIALIZED : ERROR_DPS_TIME_OUT;
		}
		size[0] = Math.min(message.length, Math.min(size[0], buffer.length));
		System.arraycopy(message, 0, buffer, 0, size[0]);
		return ERROR_DPS_SUCCESSFUL;
	}

	/** Seconds since the server last answered. */
	public static synchronized int DPS_GetLastAliveTime(int[] seconds) {
		if (server == null) return ERROR_DPS_NOT_INITIALIZED;
		seconds[0] = (int) ((System.currentTimeMillis() - lastAlive) / 1000);
		return ERROR_DPS_SUCCESSFUL;
	}

	/** The body of the server's answer (empty for "no content"), or null when it cannot be had. */
	private static byte[] get(String path, int timeoutMs) {
		String base;
		synchronized (DPS_API.class) {
			base = server;
		}
		if (base == null) return null;
		try {
			HttpURLConnection connection = (HttpURLConnection) new URL(base + path).openConnection();
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(timeoutMs);
			int code = connection.getResponseCode();
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			if (code == 200) {
				InputStream in = connection.getInputStream();
				byte[] buf = new byte[1440];
				for (int n; (n = in.read(buf)) > 0; ) out.write(buf, 0, n);
				in.close();
			}
			connection.disconnect();
			synchronized (DPS_API.class) {
				lastAlive = System.currentTimeMillis();
			}
			return code == 200 || code == 204 ? out.toByteArray() : null;
		} catch (Exception e) {
			return null;
		}
	}
}
