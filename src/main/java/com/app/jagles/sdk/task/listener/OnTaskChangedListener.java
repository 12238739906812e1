/*
 * Callbacks a task owner implements to hear of a step's changes, errors and timeouts, each keyed
 * by that step's DeviceSetupTag.
 */
package com.app.jagles.sdk.task.listener;

import com.app.jagles.sdk.dev.DeviceSetupTag;

public interface OnTaskChangedListener {

    /**
     * 任务变化时调用
     */
    void onTaskChanged(DeviceSetupTag tag, Object obj, boolean flag);

    /**
     * 任务错误时调用
     */
    void onTaskError(DeviceSetupTag tag, Object obj);

    /**
     * 任务超时时调用
     */
    boolean onTaskTimeout(DeviceSetupTag tag, Object obj, long timeCount);
}
