/*
 * Synchronized FIFO of VideoNodeByLocalPlayBack frames for local playback. When it is full, it
 * discards frames from the head up to the next frame whose header frametype is 1, so decoding
 * resumes there. tempNodes is reused scratch space and is cleared after every trim.
 */
package com.welteren.gcd10000.core.device;

import android.util.Log;

import com.welteren.gcd10000.core.entity.VideoNodeByLocalPlayBack;
import com.welteren.gcd10000.core.global.ConstantsCore;

import java.util.ArrayList;
import java.util.List;

public class VideoPlaybackNodeBuffer {

    public int capacity = 60;
    private List<VideoNodeByLocalPlayBack> nodes;
    private List<VideoNodeByLocalPlayBack> tempNodes = new ArrayList<>();

    public VideoPlaybackNodeBuffer(int capacity) {
        this.nodes = new ArrayList<>();
        this.capacity = capacity;
    }

    public synchronized int getSize() {
        return nodes.size();
    }

    public synchronized boolean isEmpty() {
        return nodes.isEmpty();
    }

    public synchronized VideoNodeByLocalPlayBack poll() {
        if (nodes.isEmpty()) {
            return null;
        }
        VideoNodeByLocalPlayBack node = nodes.get(0);
        nodes.remove(node);
        return node;
    }

    public synchronized void clear() {
        if (!nodes.isEmpty()) {
            nodes.clear();
        }
    }

    public synchronized void offer(VideoNodeByLocalPlayBack node) {
        // 如果缓冲区已经满了,清空非关键帧的缓存
        if (nodes.size() >= capacity) {
            Log.e("test_node", "buffer is over " + nodes.size());
            nodes.remove(0);
            for (VideoNodeByLocalPlayBack buffer : nodes) {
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
