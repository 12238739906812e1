/*
 * Holds a byte count and the time of the last reading, and turns them into a rate on demand; every
 * access holds the instance lock.
 */
package com.welteren.gcd10000.core.entity;

public class CodeRate {
    private long lastLong = 0;
    private int sumSize = 0;

    /**
     * Rate = 1000 * sumSize / 1024 / elapsed ms, in KB per second, e.g. 51200 bytes over 500 ms
     * gives 100; both values are then reset. lastLong starts at 0, so call setLastLong first or
     * the first rate comes out 0.
     */
    public synchronized int getAndSetRate() {
        long currentLong = System.currentTimeMillis();
        int codeRate = 0;
        codeRate = (int) (1000L * sumSize / 1024 / (currentLong - lastLong));
        sumSize = 0;
        lastLong = currentLong;
        return codeRate;
    }

    public synchronized long getLastLong() {
        return lastLong;
    }

    public synchronized int getSumSize() {
        return sumSize;
    }

    public synchronized void setLastLong(long lastLong) {
        this.lastLong = lastLong;
    }

    public synchronized void setSumSize(int sumSize) {
        this.sumSize = sumSize;
    }
}
