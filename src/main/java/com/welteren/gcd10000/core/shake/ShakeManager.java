/*
 * Process-wide singleton that starts and stops the LAN search thread. Handler, search time and
 * address are read only when shaking builds a new thread, so they must be set before it is called.
 * shaking and stopShaking both lock the instance, so a second shaking while a thread is held
 * returns false.
 */
package com.welteren.gcd10000.core.shake;

import android.os.Handler;

/**
 * 摇一摇（局域网设备搜索）管理：保存搜索设置，最多持有一个 ShakeThread；
 * 线程结束时也会调用 stopShaking，之后可再次搜索
 */
public class ShakeManager {

	private static ShakeManager manager;
	private ShakeThread shakeThread;
	private Handler handler;
	private long searchTime = 10000;
	private String address;

	private ShakeManager() {
	}

	public static synchronized ShakeManager getInstance() {
		if (manager == null) {
			manager = new ShakeManager();
		}
		return manager;
	}

	public void setHandler(Handler handler) {
		this.handler = handler;
	}

	/** 搜索时长（毫秒），每秒广播一次 */
	public void setSearchTime(long searchTime) {
		this.searchTime = searchTime;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	/** 开始搜索；已在搜索时返回 false */
	public synchronized boolean shaking() {
		if (shakeThread != null) {
			return false;
		}
		shakeThread = new ShakeThread(handler);
		shakeThread.setHandler(handler);
		shakeThread.setBroadcastInterval(searchTime);
		// With no address set, setTargetAddress is not called on the new thread.
		if (address != null) {
			shakeThread.setTargetAddress(address);
		}
		shakeThread.start();
		return true;
	}

	public synchronized void stopShaking() {
		if (shakeThread != null) {
			shakeThread.stopShake();
			// Dropping the reference frees the slot, so the next shaking call can start a fresh
			// thread.
			shakeThread = null;
		}
	}
}
