/*
 * Synchronized FIFO of byte-array chunks with a running byte total. offer copies the caller's
 * bytes, so the caller's buffer can be reused right away.
 */
package com.welteren.gcd10000.core.device;

import java.util.LinkedList;

public class RawDataQueue {
    public final static int MAX_BYTES = 64 * 1024;
    int totalBytes = 0;
    int count = 0;
    LinkedList<byte[]> chunks = new LinkedList<byte[]>();

    public int getTotalBytes() {
        return totalBytes;
    }

    public int getCount() {
        return count;
    }

    public synchronized boolean isEmpty() {
        return chunks.isEmpty();
    }

    public synchronized byte[] poll() {
        if (chunks.isEmpty()) {
            return null;
        }
        byte[] chunk = chunks.removeFirst();
        totalBytes -= chunk.length;
        count--;
        return chunk;
    }

    public synchronized void clear() {
        if (!chunks.isEmpty())
            chunks.clear();
        totalBytes = 0;
        count = 0;
    }

    /**
     * The chunk is refused only when the total is already over MAX_BYTES, so one chunk can
     * overshoot. At 65000 bytes, a 2000-byte offer is accepted and the total becomes 67000. Later
     * offers are dropped until poll brings the total back to 65536 or below.
     */
    public synchronized void offer(byte[] buffer, int len) {
        if (totalBytes > MAX_BYTES) {
            return;
        }
        totalBytes += len;
        count++;
        byte[] chunk = new byte[len];
        System.arraycopy(buffer, 0, chunk, 0, len);
        chunks.addLast(chunk);
    }
}
