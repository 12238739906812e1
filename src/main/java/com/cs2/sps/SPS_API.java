/*
 * Declares native upload bindings and loads the SPS_API library at class initialization.
 */
package com.cs2.sps;

import android.util.Log;

public class SPS_API {
	
	public native static void CS2_SPS_Initialize();

	public native static void CS2_SPS_DeInitialize();

	public native static int CS2_SPS_Upload(String serverAddr, String account, String password, String did,
			int port, String remoteDir, String remoteFileName, String contentType, int contentLength, byte[] data,
			int dataSize);

	static {
		try {
			System.loadLibrary("SPS_API");
			Log.v("", "SPS_API loaded!");
		} catch (UnsatisfiedLinkError e) {
			System.out.println("!!!!!!!!!  loadLibrary(SPS_API), Error:" + e.getMessage());
		}
	}

}
