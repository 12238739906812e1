/*
 * Stand-in for the P2P connection library's Java face (PPCS_APIs), which cannot be had. It stands for the
 * stand-in network: the cameras that the settings file stubs/camera/cameras.json lists (the folder is named by
 * the system property iphome.cameras) can be reached, each answered by a StandInCamera, one in AP mode only from its
 * hotspot (a session to it ends when the phone leaves that); any other id answers that the device is not online. A
 * session keeps one byte stream per channel from the camera to the app (0 commands, 1 media, 3 talk, 4 files); what
 * the app writes goes to the camera. Reads block up to their timeout and answer -3 (time out) with what came so
 * far; a closed session answers -11 (invalid handle).
 * The first start of the library after its end (PPCS_Initialize after PPCS_DeInitialize) finds the cameras in the
 * state that the settings file gives.
 */
package com.p2p.pppp_api;

import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

public class PPCS_APIs {
	public static final int ERROR_PPCS_SUCCESSFUL = 0;
	public static final int ERROR_PPCS_NOT_INITIALIZED = -1;
	public static final int ERROR_PPCS_ALREADY_INITIALIZED = -2;
	public static final int ERROR_PPCS_TIME_OUT = -3;
	public static final int ERROR_PPCS_INVALID_ID = -4;
	public static final int ERROR_PPCS_DEVICE_NOT_ONLINE = -6;
	public static final int ERROR_PPCS_INVALID_SESSION_HANDLE = -11;

	private static boolean initialized;
	private static final Map<Integer, Session> sessions = new HashMap<>();
	private static int nextHandle;

	public static synchronized int PPCS_Initialize(byte[] parameter) {
		if (initialized) return ERROR_PPCS_ALREADY_INITIALIZED;
		StandInCamera.resetAll();
		initialized = true;
		return ERROR_PPCS_SUCCESSFUL;
	}

	public static synchronized int PPCS_DeInitialize() {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		for (Session session : sessions.values()) session.close();
		sessions.clear();
		initialized = false;
		return ERROR_PPCS_SUCCESSFUL;
	}

	/** Breaks the connection attempts under way; here every attempt ends at once. */
	public static int PPCS_Connect_Break() {
		return initialized ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_NOT_INITIALIZED;
	}

	public static int PPCS_Connect(String did, byte bEnableLanSearch, int udpPort) {
		return connect(did);
	}

	public static int PPCS_ConnectByServer(String did, byte bEnableLanSearch, int udpPort, String serverString) {
		return connect(did);
	}

	private static synchronized int connect(String did) {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		if (did == null || did.trim().isEmpty()) return ERROR_PPCS_INVALID_ID;
		StandInCamera camera = StandInCamera.find(did);
		if (camera == null || !camera.reachable()) return ERROR_PPCS_DEVICE_NOT_ONLINE;
		int handle = nextHandle++;
		sessions.put(handle, new Session(did, camera));
		return handle;
	}

	private static synchronized Session session(int handle) {
		Session session = sessions.get(handle);
		if (session != null && !session.camera.reachable()) session.close(); // the camera is no longer on the phone's network
		return session != null && session.open ? session : null;
	}

	public static int PPCS_Check(int sessionHandle, st_PPCS_Session sessionInfo) {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		return session(sessionHandle) != null ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_INVALID_SESSION_HANDLE;
	}

	public static synchronized int PPCS_Close(int sessionHandle) {
		if (!initialized) return ERROR_PPCS_NOT_INITIALIZED;
		Session session = sessions.remove(sessionHandle);
		if (session == null) return ERROR_PPCS_INVALID_SESSION_HANDLE;
		session.close();
		return ERROR_PPCS_SUCCESSFUL;
	}

	public static int PPCS_Read(int sessionHandle, byte channel, byte[] data, int[] size, int timeoutMs) {
		Session session = session(sessionHandle);
		if (session == null || channel < 0 || channel >= session.toApp.length) {
			size[0] = 0;
			return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
		}
		return session.toApp[channel].read(data, size, timeoutMs);
	}

	public static int PPCS_Write(int sessionHandle, byte channel, byte[] data, int size) {
		Session session = session(sessionHandle);
		if (session == null) return initialized ? ERROR_PPCS_INVALID_SESSION_HANDLE : ERROR_PPCS_NOT_INITIALIZED;
		session.camera.receive(channel, data, size);
		return size;
	}

	/** One session to a camera: the streams from the camera, one per channel, and the camera's end of it. */
	static final class Session {
		final Pipe[] toApp = {new Pipe(), new Pipe(), new Pipe(), new Pipe(), new Pipe()};
		final StandInCamera.Link camera;
		volatile boolean open = true;

		Session(String did, StandInCamera camera) {
			this.camera = camera.link(did, toApp);
		}

		void close() {
			open = false;
			camera.close();
		}
	}

	/** The bytes of one channel on their way to the app, in the order they were sent. */
	static final class Pipe {
		private final ArrayDeque<byte[]> chunks = new ArrayDeque<>();
		private int offset, size;

		synchronized void send(byte[] bytes) {
			chunks.add(bytes);
			size += bytes.length;
			notifyAll();
		}

		synchronized int size() {
			return size;
		}

		synchronized void clear() {
			chunks.clear();
			offset = size = 0;
		}

		/** Copies up to size[0] bytes, waiting up to timeoutMs for all of them; size[0] becomes the count copied. */
		synchronized int read(byte[] data, int[] count, int timeoutMs) {
			long end = System.currentTimeMillis() + timeoutMs;
			int wanted = Math.min(count[0], data.length);
			for (long left = timeoutMs; size < wanted && left > 0; left = end - System.currentTimeMillis()) {
				try {
					wait(left);
				} catch (InterruptedException e) {
					break;
				}
			}
			int copied = 0;
			while (copied < wanted && !chunks.isEmpty()) {
				byte[] chunk = chunks.peek();
				int n = Math.min(wanted - copied, chunk.length - offset);
				System.arraycopy(chunk, offset, data, copied, n);
				copied += n;
				offset += n;
				if (offset == chunk.length) {
					chunks.poll();
					offset = 0;
				}
			}
			size -= copied;
			count[0] = copied;
			return copied == wanted ? ERROR_PPCS_SUCCESSFUL : ERROR_PPCS_TIME_OUT;
		}
	}
}
