/*
 * Stand-in for the camera maker's native parser of H.264/H.265 sequence parameter sets
 * (HWH265_GetWidth_APIs), which cannot be had. It parses nothing: each call answers that no
 * parameter set was read and leaves the output arrays as they were.
 */
package com.p2p.h265_api;

public class HWH265_GetWidth_APIs {
	public static final int ERROR_NOT_PARSED = -1;

	public static int getSpsInfoFromFrame(byte[] frame, int frameLen, int[] spsInfo, int codecId) {
		return ERROR_NOT_PARSED;
	}

	public static int h264ParseSequenceParameterSet(byte[] frame, Integer height, int[] size, Integer width) {
		return ERROR_NOT_PARSED;
	}

	public static int h265ParseSequenceParameterSet(byte[] frame, Integer height, int[] size, Integer width) {
		return ERROR_NOT_PARSED;
	}
}
