/*
 * Synchronized FIFO of copied byte chunks. offer, poll and clear keep totalBytes and count in step
 * with the list.
 */
package com.welteren.gcd10000.core.device;

import java.util.LinkedList;

public class RawDataBuffer {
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
     * Copies the first len bytes, so len must not exceed buffer.length. New chunks are refused
     * only once totalBytes is above MAX_BYTES, so a total of exactly 64 KiB still accepts one more
     * chunk of any size.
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
