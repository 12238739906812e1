/*
 * Builds the byte frame for a discovery broadcast: a 16-byte header followed by the payload, with
 * integers stored low byte first. toBytes reads the public fields each time it is called, so the
 * packet can be changed between sends.
 */
package com.welteren.gcd10000.core.discovery;

import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.Arrays;

public class BroadcastPacket {
    public int command;
    public byte[] payload;
    public int length;

    public BroadcastPacket() {
    }

    public int getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    public int getLength() {
        return length;
    }

    public BroadcastPacket(int c, byte[] bytes, int len) {
        command = c;
        payload = bytes;
        length = len;
    }

    public void setCommand(int c) {
        command = c;
    }

    public void setLength(int len) {
        length = len;
    }

    public void setPayload(byte[] bytes) {
        payload = bytes;
    }

    /**
     * Returns null if length or command is negative. Otherwise the frame is 16 + length bytes, so
     * a length of 4 gives a 20-byte array.
     */
    public byte[] toBytes() {
        if (length < 0) {
            return null;
        }
        if (command < 0) {
            return null;
        }
        int total = 16 + length;
        byte[] data = new byte[total];
        // 使用0填充数组
        Arrays.fill(data, (byte) 0);
        // 写入header
        byte[] temp = intToBytes(ConstantsCore.COMMAND_SYNC_CODE);
        System.arraycopy(temp, 0, data, 0, 4);
        // Only the low 16 bits of the command are kept, at offsets 4 and 5. Bytes 6 to 11 are
        // always zero.
        data[4] = (byte) (command);
        data[5] = (byte) (command >>> 8);
        // With a null payload, the length field at offsets 12 to 15 stays zero even when length is
        // positive, and the trailing bytes stay zero.
        if (payload != null) {
            temp = intToBytes(this.length);
            System.arraycopy(temp, 0, data, 12, 4);
            System.arraycopy(payload, 0, data, 16, this.length);
        }
        return data;
    }

    public static final byte[] intToBytes(int x) {
        byte[] bytes = new byte[4];

        bytes[0] = (byte) x;
        bytes[1] = (byte) (x >>> 8);
        bytes[2] = (byte) (x >>> 16);
        bytes[3] = (byte) (x >>> 24);
        return bytes;
    }


}
