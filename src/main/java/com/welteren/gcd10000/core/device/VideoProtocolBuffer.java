/*
 * Synchronized FIFO of VideoNodeByProtocol frames. The constructor replaces the default capacity
 * of 300. When full, it sheds frames from the head up to the next frame with frametype 1, keeping
 * the queue starting at such a frame. tempNodes holds the frames to drop and is cleared after each
 * trim.
 */
package com.welteren.gcd10000.core.device;

import android.util.Log;

import com.welteren.gcd10000.core.entity.VideoNodeByProtocol;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.ArrayList;
import java.util.List;

public class VideoProtocolBuffer {

    public int capacity = 300;
    private List<VideoNodeByProtocol> nodes;
    private List<VideoNodeByProtocol> tempNodes = new ArrayList<>();

    public VideoProtocolBuffer(int capacity) {
        this.nodes = new ArrayList<>();
        this.capacity = capacity;
    }

    public synchronized int getSize() {
        return nodes.size();
    }

    public synchronized boolean isEmpty() {
        return nodes.isEmpty();
    }

    public synchronized VideoNodeByProtocol poll() {
        if (nodes.isEmpty()) {
            return null;
        }
        VideoNodeByProtocol node = nodes.get(0);
        nodes.remove(node);
        return node;
    }

    public synchronized void clear() {
        if (!nodes.isEmpty()) {
            nodes.clear();
        }
    }

    public synchronized void offer(VideoNodeByProtocol node) {
        // 如果缓冲区已经满了,清空非关键帧的缓存
        if (nodes.size() >= capacity) {
            Log.e("test_node", "buffer is over " + nodes.size());
            nodes.remove(0);
            for (VideoNodeByProtocol buffer : nodes) {
                if (buffer.m_header.frametype == ConstantsCore.ZWP2P_FRAMETYPE.FRAMETYPE_I) { // 1代表关键帧
                    break;
                }
                tempNodes.add(buffer);
            }
            nodes.removeAll(tempNodes);
            tempNodes.clear();
            nodes.add(node);
        } else {
            // 如果缓冲区未满，将数据添加到缓冲区末尾
            nodes.add(node);
        }
    }
}
