package com.welteren.core.utils;

import org.apache.commons.codec.binary.Base64;

/**
 * Base64编码解码
 */
public class Base64Util 
{
    /**
     * BASE64 编码
     * @param data 待编码字节
     * @return String
     */
    public static String encode(final byte[] data)
    {
    	byte[] buffer = Base64.encodeBase64(data);
    	return new String(buffer);
    }
    
    /**
     * Base64Util 解码
     * @param data 待解码字节
     * @return byte[]
     */
    public static byte[] decode(final byte[] data)
    {
    	return Base64.decodeBase64(data);
    }

}
