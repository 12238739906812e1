/*
 * Reads and builds the talk header, whose first three 4-byte ints are the sync code, the codec id
 * and the payload length, inside a 76-byte header.
 */
package com.welteren.gcd10000.core.entity;

import com.welteren.core.utils.PublicFunction;
import com.welteren.gcd10000.core.global.ConstantsCore;

/**
 * 对讲的头
 * 
 * @ClassName: SpeakHeader
 */
public class SpeakHeader {

	public static final int LEN_HEAD = 76;

	public int sync_code; // 同步码
	
	public int codec_id; // 编码类型

	
	public int media_length; // 媒体数据长度
	
	
	public SpeakHeader(){}
	
	public int getMedia_length()
	{
		return media_length;
	}

	/**
	 * Reads three ints at offsets 0, 4 and 8; null input leaves every field unchanged.
	 */
	public void setData(byte[] bytes)
	{
		if(bytes != null)
		{
			sync_code = PublicFunction.byteToInt(bytes,0);
			codec_id = PublicFunction.byteToInt(bytes,4);
			media_length = PublicFunction.byteToInt(bytes,8);
		}
	}
	public SpeakHeader(int sc,int cid,int ml)
	{
		sync_code = ConstantsCore.AV_SYNC_CODE;
		codec_id = cid;
		media_length = ml;
	}

}
