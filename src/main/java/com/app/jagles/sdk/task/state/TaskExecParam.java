package com.app.jagles.sdk.task.state;

/**
 * 任务运行参数
 */
public class TaskExecParam {

    /**
     * 是否中断
     */
    public boolean bbreak = false;

    /**
     * 是否同步执行
     */
    public boolean sync = true;

    /**
     * 是否跳过该任务
     */
    public boolean skip = false;

    /**
     * 延时
     */
    public long delayTime = 0;

    /**
     * 任务执行参数
     */
    public Object[] objects = null;

}
