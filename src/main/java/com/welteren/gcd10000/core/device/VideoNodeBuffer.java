/*
 * Synchronized FIFO of VideoNode frames. When it is overfull, it drops frames from the front up to
 * the next frame whose header frametype is 1, so the consumer restarts at that frame. tempNodes is
 * scratch space for this trim and is emptied after each use.
 */
package com.welteren.gcd10000.core.device;

import android.util.Log;

import com.welteren.gcd10000.core.entity.VideoNode;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.ArrayList;
import java.util.List;

public class VideoNodeBuffer {

    public int capacity = 60;
    private List<VideoNode> nodes;
    private List<VideoNode> tempNodes = new ArrayList<>();

    public VideoNodeBuffer(int capacity) {
        this.nodes = new ArrayList<>();
        this.capacity = capacity;
    }

    public synchronized int getSize() {
        return nodes.size();
    }

    public synchronized boolean isEmpty() {
        return nodes.isEmpty();
    }

    public synchronized VideoNode poll() {
        if (nodes.isEmpty()) {
            return null;
        }
        VideoNode node = nodes.get(0);
        nodes.remove(node);
        return node;
    }

    public synchronized void clear() {
        if (!nodes.isEmpty()) {
            nodes.clear();
        }
    }

    public synchronized void offer(VideoNode node) {
        // 如果缓冲区已经满了,清空非关键帧的缓存
        if (nodes.size() > capacity) {
            Log.e("test_node", "buffer is over " + nodes.size());
            nodes.remove(0);
            for (VideoNode buffer : nodes) {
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
