/*
 * Synchronized FIFO that stores LocalAudioNode references, not copies, and counts their audioData
 * bytes against MAX_BYTES.
 */
package com.welteren.gcd10000.core.device;

import com.welteren.gcd10000.core.entity.LocalAudioNode;

import java.util.LinkedList;

public class AudioNodeQueue {

    public final static int MAX_BYTES = 64 * 1024;
    int totalBytes = 0;
    int count = 0;
    LinkedList<LocalAudioNode> nodes = new LinkedList<>();

    public synchronized int getTotalBytes() {
        return totalBytes;
    }

    public synchronized int getSize() {
        return nodes.size();
    }

    public synchronized boolean isEmpty() {
        return nodes.isEmpty();
    }

    public synchronized LocalAudioNode poll() {
        if (nodes.isEmpty()) {
            return null;
        }
        LocalAudioNode node = nodes.removeFirst();
        // Subtracts the audioData length as it is at poll time. The total stays correct only if a
        // queued node's array is not replaced.
        totalBytes -= node.audioData.length;
        count--;
        return node;
    }

    public synchronized void clear() {
        if (!nodes.isEmpty())
            nodes.clear();
        totalBytes = 0;
        count = 0;
    }

    /**
     * The node is refused only when the total already exceeds MAX_BYTES, so the last accepted node
     * can push the total past the limit.
     */
    public synchronized void offer(LocalAudioNode node) {
        if (totalBytes > MAX_BYTES) {
            return;
        }
        totalBytes += node.audioData.length;
        count++;
        nodes.addLast(node);
    }
}
