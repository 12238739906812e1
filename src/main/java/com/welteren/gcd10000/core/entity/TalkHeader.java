/*
 * Builds an outgoing talk packet: a 76-byte zero-filled header holding the sync code, codec id and
 * audio length as little-endian ints, followed by the audio bytes.
 */
package com.welteren.gcd10000.core.entity;

import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.Arrays;

public class TalkHeader {

	private int sync_code = 0xff0001a7;
	private int codec_id = ConstantsCore.ZWP2P_CODECID.AUDIO_G711U;
	
	private int length;
	private String reseved;

	public int getCodec_id() {
		return codec_id;
	}

	/**
	 * Layout is bytes 0-3 sync code, 4-7 codec id, 8-11 audio length, 12-75 zero, and audio from
	 * byte 76. With null audioData the length field stays 0, but the buffer is still 76 +
	 * audioDataLength bytes.
	 */
	public byte[] getData(byte[] audioData, int audioDataLength) {
		byte[] b = new byte[76 + audioDataLength];
		Arrays.fill(b, (byte) 0);
		System.arraycopy(intToByteArray_Little(getSync_code()), 0, b, 0, intToByteArray_Little(getSync_code()).length);
		System.arraycopy(intToByteArray_Little(getCodec_id()), 0, b, 4, intToByteArray_Little(getCodec_id()).length);
		if (audioData != null) {
			System.arraycopy(intToByteArray_Little(audioDataLength), 0, b, 8, intToByteArray_Little(audioDataLength).length);
			System.arraycopy(audioData, 0, b, 76, audioDataLength);
		}
		return b;
	}

	public int getLength() {
		return length;
	}

	public String getReseved() {
		return reseved;
	}

	public int getSync_code() {
		return sync_code;
	}

	public void setCodec_id(int codec_id) {
		this.codec_id = codec_id;
	}

	public void setLength(int length) {
		this.length = length;
	}

	public void setReseved(String reseved) {
		this.reseved = reseved;
	}

	public void setSync_code(int sync_code) {
		this.sync_code = sync_code;
	}

	/**
	 * int转换为四个字节，低字节在前
	 */
	private static final byte[] intToByteArray_Little(int value) {
		// Puts the lowest byte first, so 0x01020304 becomes 04 03 02 01.
		return new byte[] { (byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24) };
	}
}
