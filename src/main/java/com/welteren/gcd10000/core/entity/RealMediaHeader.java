/*
 * Reads and builds the fixed 32-byte header that comes before each real-time media frame: sync
 * code, frame type and number, channel, stream and codec ids, timestamp, reserved bytes and
 * payload length. setData fills the fields from received bytes, and the two value constructors
 * build a header from given values.
 */
package com.welteren.gcd10000.core.entity;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.global.ConstantsCore;

/**
 * 实时媒体头
 * 
 * @ClassName: RealMediaHeader
 */
public class RealMediaHeader {

	public static final int LEN_HEAD = 32;
	/**
	 * Equals 28, the offset at which setData reads media_length.
	 */
	public static final int LENGTH_HEAD = LEN_HEAD - 4;

	public int sync_code; // 同步码
	public int frametype; // I帧标志
	public int frameno; // 帧序号
	public int channel; // 通道号
	public byte stream_id; // 码流类型
	public int codec_id; // 编码类型

	public int tv_sec; // 时间秒
	public int tv_msec; // 毫秒数
	public byte resevered[] = new byte[4]; // 未定义
	public int media_length; // 媒体数据长度

	public RealMediaHeader() {
	}

	public int getFrameno() {
		return frameno;
	}

	public int getMedia_length() {
		return media_length;
	}

	public byte[] getResevered() {
		return resevered;
	}

	public int getTv_msec() {
		return tv_msec;
	}

	public int getTv_sec() {
		return tv_sec;
	}

	/**
	 * Needs at least 32 bytes, read at these offsets: 0 sync, 4 type, 8 frame number, 12-13
	 * channel, 14 stream, 15 codec, 16 seconds, 20 milliseconds, 24-27 reserved, 28 length. Null
	 * input leaves every field unchanged.
	 */
	public void setData(byte[] bytes) {
		if (bytes != null) {
			sync_code = PublicFunction.byteToInt(bytes, 0);
			frametype = PublicFunction.byteToInt(bytes, 4);
			frameno = PublicFunction.byteToInt(bytes, 8);
			channel = PublicFunction.getLong(bytes, 12, 13);
			stream_id = bytes[14];
			// Byte 15 is read as unsigned, so a stored 0x90 arrives as -112 and becomes 144.
			if (bytes[15] < 0) {
				codec_id = bytes[15] + 256;
			} else {
				codec_id = bytes[15];
			}
			tv_sec = PublicFunction.byteToInt(bytes, 16);
			tv_msec = PublicFunction.byteToInt(bytes, 20);
			resevered[0] = bytes[24];
			resevered[1] = bytes[25];
			resevered[2] = bytes[26];
			resevered[3] = bytes[27];
			media_length = PublicFunction.byteToInt(bytes, 28);
		}
	}

	public RealMediaHeader(int ft, int fn, int ch, int cid, int tvs, int tvm,
			int ml) {
		sync_code = ConstantsCore.AV_SYNC_CODE;
		stream_id = 0;
		frametype = ft;
		frameno = fn;
		channel = ch;
		codec_id = cid;
		tv_sec = tvs;
		tv_msec = tvm;
		media_length = ml;
	}

	public RealMediaHeader(int ft, int fn, int flag, int tvs, int tvm, int ml) {
		sync_code = ConstantsCore.AV_SYNC_CODE;
		stream_id = 0;
		frametype = ft;
		frameno = fn;
		channel = 0;
		// A flag of 0 selects codec id 0x4e and any other value selects 0x50; channel is always 0
		// in this form.
		if (flag == 0) {
			codec_id = ConstantsCore.ZWP2P_CODECID.VIDEO_H264;
		} else {
			codec_id = ConstantsCore.ZWP2P_CODECID.VIDEO_H265;
		}
		tv_sec = tvs;
		tv_msec = tvm;
		media_length = ml;
	}

}
