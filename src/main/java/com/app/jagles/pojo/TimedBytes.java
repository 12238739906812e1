/*
 * Pairs a byte array with the wall-clock time at which the pair was built, so getElapsedTime gives
 * how many milliseconds have passed since then.
 */
package com.app.jagles.pojo;

public class TimedBytes {

    private byte[] data;
    private long startTime;

    public TimedBytes(byte[] data) {
        this.data = data;
        startTime = System.currentTimeMillis();
    }

    public byte[] getData() {
        return data;
    }

    public long getElapsedTime() {
        return System.currentTimeMillis() - startTime;
    }
}
