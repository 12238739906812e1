/*
 * Stand-in for the camera maker's native parser of H.264/H.265 sequence parameter sets
 * (HWH265_GetWidth_APIs), which cannot be had. It reads the frame rule of the stand-in network: an
 * H.264 payload (codec 0x4e) is the picture's width and height as two little-endian u16, then an I420
 * picture of that size. getSpsInfoFromFrame and h264ParseSequenceParameterSet report that size (and
 * that the picture is not interlaced); a payload that does not hold such a picture is not parsed
 * (-1). H.265 parameter sets are never parsed: the stand-in network sends none.
 */
package com.p2p.h265_api;

public class HWH265_GetWidth_APIs {
	public static final int ERROR_NOT_PARSED = -1;

	public static int getSpsInfoFromFrame(byte[] frame, int frameLen, int[] spsInfo, int codecId) {
		if (codecId != 0x4e || !holdsPicture(frame, frameLen)) {
			return ERROR_NOT_PARSED;
		}
		spsInfo[0] = u16(frame, 0);
		spsInfo[1] = u16(frame, 2);
		spsInfo[2] = 0;
		return 0;
	}

	public static int h264ParseSequenceParameterSet(byte[] frame, Integer height, int[] size, Integer width) {
		if (!holdsPicture(frame, frame == null ? 0 : frame.length)) {
			return ERROR_NOT_PARSED;
		}
		size[0] = u16(frame, 0);
		size[1] = u16(frame, 2);
		return 0;
	}

	public static int h265ParseSequenceParameterSet(byte[] frame, Integer height, int[] size, Integer width) {
		return ERROR_NOT_PARSED;
	}

	private static boolean holdsPicture(byte[] frame, int frameLen) {
		if (frame == null || frameLen < 4 || frameLen > frame.length) {
			return false;
		}
		int width = u16(frame, 0), height = u16(frame, 2);
		return width > 0 && height > 0 && frameLen >= 4 + width * height * 3 / 2;
	}

	private static int u16(byte[] frame, int offset) {
		return (frame[offset] & 0xff) | (frame[offset + 1] & 0xff) << 8;
	}
}
