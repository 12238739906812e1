/*
 * Integer codes for task control commands, numbered 0 through 4: begin, start, stop, set speed and
 * end.
 */
package com.p2p.protocol.common;

public class ETaskControl {
    /**
     * 开始
     */
    public static final int ETBEGIN = 0;
    /**
     * 启动
     */
    public static final int ETSTART = 1;
    /**
     * 停止
     */
    public static final int ETSTOP = 2;
    /**
     * 设置速度
     */
    public static final int ETSETSPEED = 3;
    /**
     * 结束
     */
    public static final int ETEND = 4;
}
