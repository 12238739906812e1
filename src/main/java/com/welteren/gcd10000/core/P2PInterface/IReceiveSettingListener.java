/*
 * Extends ISettingListener with retResult, a raw-bytes reply carrying a session id and success
 * code.
 */
package com.welteren.gcd10000.core.P2PInterface;

public interface IReceiveSettingListener extends ISettingListener {

    void retResult(String sessionId, int succeed, byte[] data);

}
