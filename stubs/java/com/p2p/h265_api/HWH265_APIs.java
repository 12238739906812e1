/*
 * Stand-in for the camera maker's native H.265 decoder (HWH265_APIs), which cannot be had. It has no
 * decoder: creating one fails, decoding yields no picture, deleting finds nothing to free.
 */
package com.p2p.h265_api;

public class HWH265_APIs {
	public static final int ERROR_NO_DECODER = -1;

	public static int createWithChannel(int channel, int width, int height) {
		return ERROR_NO_DECODER;
	}

	public static int decodeAU(int channel, byte[] frame, int frameLen, byte[] yuvBuf, int yuvSize, int[] decodeInfo) {
		return ERROR_NO_DECODER;
	}

	public static int delete(int channel) {
		return ERROR_NO_DECODER;
	}
}
