/*
 * Runs on the fragment's handler thread. It passes a loaded preset list back to the fragment
 * together with the load task's prefix, orientation flag and device key, unless the fragment was
 * destroyed after the result was posted.
 */
package com.app.jagles.sdk.fragment;

import com.app.jagles.sdk.pojo.DevicePresetListInfo;

class PresetResultPoster implements Runnable {
    final PresetLoadTask task;
    final DevicePresetListInfo info;

    PresetResultPoster(PresetLoadTask task, DevicePresetListInfo info) {
        this.task = task;
        this.info = info;
    }

    @Override
    public void run() {
        if (task.fragment.mDestroyed) {
            return;
        }
        task.fragment.handlePresetResult(info, task.prefix, task.showPTZVertical, task.deviceKey);
    }
}
