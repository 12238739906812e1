/*
 * FIFO of VideoNodeByProtocol frames using the same trimming rule as the other video buffers: when
 * full, it drops the head and the frames before the next frame with frametype 1. Only offer runs
 * without the object lock. tempNodes is shared scratch space that offer empties after each trim.
 */
package com.welteren.gcd10000.core.device;

import android.util.Log;

import com.welteren.gcd10000.core.entity.VideoNodeByProtocol;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.ArrayList;
import java.util.List;

public class UnsynchronizedVideoProtocolBuffer {

    public int capacity = 60;
    private List<VideoNodeByProtocol> nodes;
    private List<VideoNodeByProtocol> tempNodes = new ArrayList<>();

    public UnsynchronizedVideoProtocolBuffer(int capacity) {
        this.nodes = new ArrayList<>();
        this.capacity = capacity;
    }

    public int getSize() {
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

    /**
     * Not synchronized, so no other offer, poll or clear may run at the same time. The test is
     * size >= capacity, so with capacity 60 the trim starts at the sixtieth queued node.
     */
    public void offer(VideoNodeByProtocol node) {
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
