/*
 * Builds device search messages by type. Type 100 gives a text request for new devices that
 * carries a sequence number, 101 gives a short request for older devices, optionally addressed to
 * one id, and any other type gives an empty string.
 */
package com.app.jagles.sdk.utils;

import android.text.TextUtils;

public class NVRProtocolUtil
{
    public static final int TYPE_BROADCAST_NEW_DEVICE_BY_WIFI_SCAN = 100;
    public static final int TYPE_BROADCAST_OLD_DEVICE_BY_WIFI_SCAN = 101;

    public static String getString(int type, Object... args)
    {
        switch (type)
        {
        default:
            return "";
        case 100://0x64
            // args[0] must be an Integer here; a missing argument or one of another type throws.
            return getWifiScanDeviceInfo(((Integer) args[0]).intValue());

        case 101://0x65
            if ((args == null) || (args.length <= 0))
                return getWifiScanDeviceInfo(null);

            return getWifiScanDeviceInfo((String) args[0]);
        }
    }

    /**
     * 生成新设备的搜索报文
     *
     * @param cSeq CSeq
     * @return 搜索报文
     */
    private static String getWifiScanDeviceInfo(int cSeq)
    {
        // Content-Length must match the 13-character body at the end, so the two change together.
        return "SEARCH * HDS/1.1\r\nCSeq:" + cSeq + "\r\n" + "Client-ID:CeCOlDpmTuzViBQDgbrPgFkfnyyzNabc\r\n" + "Accept-Type:text/HDP\r\n" + "Content-Length:13\r\n" + "X-Search-Type:NVR\r\n" + "{\"Ver\":\"1.1\"}";
    }

    /**
     * 生成旧设备的搜索报文
     *
     * @param eseeId UID
     * @return 搜索报文
     */
    private static String getWifiScanDeviceInfo(String eseeId)
    {
        return (TextUtils.isEmpty(eseeId)) ? "SEARCH" + "DEV" : "SEARCHJA" + eseeId + "&";
    }
}
